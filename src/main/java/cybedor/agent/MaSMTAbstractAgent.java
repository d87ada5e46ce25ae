/*
 * Holds an agent's address as a group, a role and a numeric id. It can be built as the default
 * ("none", "none", 0), copied from another address, or built from given values, and it has plain
 * accessors and a text form.
 */
package cybedor.agent;

/** MaSMTAbstractAgent is the address of an agent: its group, role and id. */
public class MaSMTAbstractAgent {

    public String group;
    public String role;
    public int id;

    public MaSMTAbstractAgent()
    {
        group="none";
        role="none";
        id=0;
    }

    public MaSMTAbstractAgent(MaSMTAbstractAgent abagent)
    {
        group=abagent.group;
        role=abagent.role;
        id=abagent.id;
    }

    public MaSMTAbstractAgent(String group,String role,int id)
    {
        this.group=group;
        this.role=role;
        this.id=id;
    }

    public String getGroup()
    {
    return group;
    }

    public String getRole()
    {
    return role;
    }

    public int getId()
    {
    return id;
    }

    public void setGroup(String group)
    {
    this.group=group;
    }

    public void setRole(String role)
    {
    this.role=role;
    }

    public void setId(int id)
    {
    this.id=id;
    }

    @Override
    public String toString(){
        // Role comes first: role "reader", group "shelf" and id 2 give "reader@shelf:2".
        return role+"@"+group+":"+id;
    }
}
