package cybedor.message;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import cybedor.agent.MaSMTAbstractAgent;

/**
 * Plain data holder for one message; every field is public, so the getters and setters are not the
 * only way to change it.
 */
public class MaSMTMessage 
{
    //---------------------------------------------------------------
    // The class describes the type of each message
    //---------------------------------------------------------------
   
    /** role, group and the id of the agent which send the message */
    public MaSMTAbstractAgent sender;  
    
    /** agent which will accept the message */
    public MaSMTAbstractAgent reciver;
    
    /** agent which should answer the message */
    public MaSMTAbstractAgent replyTo;
    
    /** main text of the message */
    public String message;
    
    /** the parameter described the value of message */
    public String content;
    
    /** header of the message */
    public String header;
    
    /** type of the message */
    public String type;  
    
    /** ontology of the message */
    public String ontology;
    
    /** the constructor of message with the given header and text; the content is set to 'empty' */
    public MaSMTMessage(String newheader, String newMessage)
    {
        // Constructors that take no agent create fresh agent objects, so a new message has
        // non-null agents for toMaSMTString and toMaSMTMessage.
        this.sender  = new MaSMTAbstractAgent();
        this.reciver = new MaSMTAbstractAgent();
        this.replyTo = new MaSMTAbstractAgent();
        this.message = newMessage;
        this.content = "empty";
        this.header  = newheader;
        this.type    = "text";
        this.ontology = "none";
    }    
    
    /** constructor, which create empty messagee */
    public MaSMTMessage()
    {
        this.sender  = new MaSMTAbstractAgent();
        this.reciver = new MaSMTAbstractAgent();
        this.replyTo = new MaSMTAbstractAgent();
        this.message = "empty";
        this.content = "empty";
        this.type    = "text";
        this.header  = "default";
        this.ontology = "none";
    }
   
    /** copy constructor */
    public MaSMTMessage(MaSMTMessage mes)
    {
        // Agents are rebuilt through the agent constructor rather than shared by reference; the
        // strings are shared, which is harmless since String is immutable.
        this.sender  = new MaSMTAbstractAgent(mes.sender);
        this.reciver = new MaSMTAbstractAgent(mes.reciver);
        this.replyTo = new MaSMTAbstractAgent(mes.replyTo);
        this.content = mes.content;
        this.type    = mes.type;
        this.header  = mes.header;
        this.message = mes.message;
        this.ontology = mes.ontology;
    }
    
    /** Create message with copies of the sender, receiver and replyTo agents */
    public MaSMTMessage(MaSMTAbstractAgent NewSender,
                        MaSMTAbstractAgent NewReceiver, 
                        MaSMTAbstractAgent NewReplyTo, 
                        String NewMessage, String cont, 
                        String type, String header)
    {
        // Ontology is not assigned in this constructor, so it stays null and toString shows
        // "null".
        this.sender  = new MaSMTAbstractAgent(NewSender);
        this.reciver = new MaSMTAbstractAgent(NewReceiver);
        this.replyTo = new MaSMTAbstractAgent(NewReplyTo);
        this.content = cont;
        this.type    = type;
        this.header  = header;
        this.message = NewMessage;
    }
    
    public MaSMTMessage(ACLMessage mes) {
        this();
    }
    
    /** Create message when the sender and replyTo are empty*/
    public MaSMTMessage(MaSMTAbstractAgent NewReceiver, 
                        String NewMessage, String NewContent, 
                        String type, String head)
    {
        // Ontology stays null here as well.
        this.sender    = new MaSMTAbstractAgent();
        this.replyTo   = new MaSMTAbstractAgent();
        this.reciver   = new MaSMTAbstractAgent(NewReceiver);
        this.message   = NewMessage;
        this.content   = NewContent;
        this.type      = type;
        this.header    = head;
    }
    
    /** Create message when the sender and replyTo are empty*/
    public MaSMTMessage(MaSMTAbstractAgent NewReceiver, String NewMessage, String head)
    {
        // Content defaults to "strmes" and ontology stays null.
        this.sender    = new MaSMTAbstractAgent();
        this.replyTo   = new MaSMTAbstractAgent();
        this.reciver   = new MaSMTAbstractAgent(NewReceiver);
        this.message   = NewMessage;
        this.content   = "strmes";
        this.type      = "text";
        this.header    = head;
    }
    
    /** Create message with the given ontology */
    public MaSMTMessage( MaSMTAbstractAgent NewSender, MaSMTAbstractAgent NewReceiver, 
                        MaSMTAbstractAgent NewReplyTo, String NewMessage, String cont, 
                        String onto,   String type, String head) 
    {
        this.sender  = new MaSMTAbstractAgent(NewSender);
        this.reciver = new MaSMTAbstractAgent(NewReceiver);
        this.replyTo = new MaSMTAbstractAgent(NewReplyTo);
        this.content = cont;
        this.type  = type;
        this.header  = head;
        this.message = NewMessage;
        this.ontology = onto;
    }
    
    /***********GET *********/
    
    /***
     * get the reciver of the message
     * @return reciver of the message 
     */
    public MaSMTAbstractAgent getReciver(){
        // Returns the stored agent itself, so changes made through it alter this message.
        return this.reciver;
    }
    
    /***
     * get the reply address of the message. It describes the agent 
     * which should answer the message 
     * @return the reply address of the message
     */
    public MaSMTAbstractAgent getReplyTo(){
        return this.replyTo;
    }
    
    /***
     * get the sender of the message 
     * @return the sender of the message 
     */
    public MaSMTAbstractAgent getSender(){
        return this.sender;    
    }
    
    /***********SET *********/
    
    /** insert the additional content of the message which is different form type.
     * @param content */
    public void setContent(String content) {
        this.content = content;
    }
    
    /** set the main content of the message as the string
     * @param message */
    public void setMessage(String message) {
        this.message = message;
    }
    
    /** set receiver 
     * @param reciver*/
    public void setReciver(MaSMTAbstractAgent reciver) {
        // Stores the given agent itself, unlike the constructors; passing null makes toMaSMTString
        // throw NullPointerException.
        this.reciver = reciver;
    }
    
    /** set the agent which should be answer for the message(not always sender)
     * @param replyTo*/
    public void setReplyTo(MaSMTAbstractAgent replyTo) {
        this.replyTo = replyTo;
    }
    
    /** set the sender of the message
     * @param sender */
    public void setSender(MaSMTAbstractAgent sender) {
        this.sender = sender;
    }
    
    public void setOntology(String ontology)
    {
        this.ontology = ontology;    
    }
    
    public String getOntology()
    {
        return this.ontology;    
    }
    
    /***
     * Get the content in the default string format.
     * Content provides general information about message and can be different 
     * from type.  
     * @return content of the message 
     */
    public String getContent() {
        return content;
    }
    
    /***
     * Get the type in the default string format. 
     * @return type of the message 
     */
    public String getType() {
        return type;
    }
    
    /***
     * Get the header of the message used to pass different information 
     * like message code and so on.  
     * @return header of the message 
     */
    public String getHeader() {
        return header;
    }
      
    /***
     * Setting header of the message used to pass different information 
     * like message code and so on.  
     * header
     */
    public void setHeader(String newHeader) {
        this.header = newHeader;
    }     
    
    /** set the type of the message
     * @param type */
    public void setType(String type) {
        this.type = type;
    }
    
    /** get the content of the message
     * @return  content of the message
     */
    public String getMessage() {
        return message;
    }
    
    /***
     * @return a new empty aclmessage 
     */
    public ACLMessage getACLMessage(){
        return new ACLMessage();
    }
    
    /***
     * @return the message as '#'-separated "key:value" pairs 
     */
    public String toMaSMTString()
    {
        // Example: sender role "a", group "g", id 3 starts the string with "sr:a#sg:g#si:3#".
        // Every pair, including the last, ends with '#'.
        String mstr = "";
        // Values are written as they are; a '#' or ':' inside one changes how toMaSMTMessage
        // splits the string.
        mstr += "sr:"+sender.getRole( )+"#";
        mstr += "sg:"+sender.getGroup( )+"#";
        mstr += "si:"+sender.getId( )+"#";
        mstr += "rr:"+reciver.getRole( )+"#";
        mstr += "rg:"+reciver.getGroup( )+"#";
        mstr += "ri:"+reciver.getId( )+"#";
        mstr += "tr:"+replyTo.getRole( )+"#";
        mstr += "tg:"+replyTo.getGroup( )+"#";
        mstr += "ti:"+replyTo.getId( )+"#";
        mstr += "on:"+this.getOntology( )+"#";
        mstr += "me:"+this.getMessage( )+"#";
        mstr += "cn:"+this.getContent( )+"#";
        mstr += "hd:"+this.getHeader( )+"#";
        mstr += "tp:"+this.getType( )+"#";
        return mstr;
    }
    
    /**
     * Builds a new message from a string in the toMaSMTString form; this message is neither read
     * nor changed. Pairs with unknown keys are skipped, and fields with no pair keep the
     * no-argument constructor defaults.
     */
    public MaSMTMessage toMaSMTMessage(String mstr){
        MaSMTMessage m = new MaSMTMessage();
        
        // StringTokenizer skips empty tokens, so "##" or a trailing '#' adds no pair.
        StringTokenizer st = new StringTokenizer(mstr,"#");
        String key="empty",value;
        String tstr;
        StringTokenizer st2;
        while(st.hasMoreTokens()){
            tstr = st.nextToken( );
            // Only the first two ':'-separated parts are used; "me:a:b" sets the message to "a".
            st2 = new StringTokenizer(tstr, ":");
            try{
               key = st2.nextToken( );
               value = st2.nextToken( );
            } catch(NoSuchElementException ex){  
                System.out.println("[NO ELEMET]"+ex);
                // A key with no value, as in "hd:", gets the value "empty".
                value = "empty";
            }
            
               switch(key){
                   case "sr":
                       m.sender.setRole(value);
                   break;
                   case "sg":
                       m.sender.setGroup(value);
                   break;
                   case "si":
                       // parseInt throws NumberFormatException for a non-numeric id, including
                       // "empty", and this method does not catch it.
                       m.sender.setId(Integer.parseInt(value));
                   break;
                   case "rr":
                       m.reciver.setRole(value);
                   break;
                   case "rg":
                       m.reciver.setGroup(value);
                   break;
                   case "ri":
                       m.reciver.setId(Integer.parseInt(value));
                   break;
                   case "tr":
                       m.replyTo.setRole(value);
                   break;
                   case "tg":
                       m.replyTo.setGroup(value);
                   break;
                   case "ti":
                       m.replyTo.setId(Integer.parseInt(value));
                   break;
                   case "me":
                       m.setMessage(value);
                   break;
                   case "cn":
                       m.setContent(value);
                   break;
                   case "hd":
                       m.setHeader(value);
                   break;
                   case "tp":
                       m.setType(value);
                   break;
                   case "on":
                       m.setOntology(value);
                   break;
               }
        }
        return m;
    }
    
    /**
     * Short form built from the agents' own toString, shaped as "[sender] --- message -->
     * [receiver]".
     */
    public String print()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(sender);
        sb.append("] --- ").append(message);
        sb.append(" --> [").append(reciver);
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Create basic view of the message. The message contains information about the 
     * agents interact through the message. 
     * @return the string with the information about this messages 
     */
    @Override
    public String toString()
    {
        //builder of the string 
        StringBuilder sb = new StringBuilder();
        sb.append("[Message(");
        sb.append(") from ").append(sender);
        sb.append(" - ");
        sb.append("to ").append(reciver);
        sb.append(" - ");
        sb.append("message - ").append(message);
        sb.append(" - ");
        
        sb.append("replyTo ").append(replyTo);
        sb.append(" - ");
        sb.append("Ontology ").append(ontology);
        sb.append(" - ");
        sb.append("content ").append(content);
        sb.append(" - ");
        sb.append("header ").append(header);
        sb.append("].");
   
        return sb.toString();
    }
    
    
}
