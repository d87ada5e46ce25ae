/*
 * Checks the text form of MaSMTMessage: that an ACLMessage converts to the empty message and that
 * encoding and parsing round-trip every field. It also checks how the parser treats unknown keys,
 * empty values and bad ids, and the arrow layout of print().
 */
package cybedor.message;

import static org.junit.Assert.*;

import org.junit.Test;

import cybedor.agent.MaSMTAbstractAgent;

public class MaSMTMessageTest {

    @Test
    public void messageFromACLMessageIsTheEmptyMessage()
    {
        assertEquals(new MaSMTMessage().toMaSMTString(),new MaSMTMessage(new ACLMessage()).toMaSMTString());
    }

    @Test
    public void stringFormKeepsEveryField()
    {
        MaSMTMessage m=new MaSMTMessage(new MaSMTAbstractAgent("g1","r1",1),new MaSMTAbstractAgent("g2","r2",2),
                                        new MaSMTAbstractAgent("g3","r3",3),"hello","cont","onto","tp","hd");
        MaSMTMessage back=m.toMaSMTMessage(m.toMaSMTString());
        assertEquals(m.toString(),back.toString());
        assertEquals("tp",back.type);
    }

    @Test
    public void parserRules()
    {
        // An empty "hd:" value gives the header "empty" and the unknown key "xx" changes nothing.
        // The result therefore equals a fresh message with only its message and header set.
        MaSMTMessage m=new MaSMTMessage().toMaSMTMessage("xx:1#hd:#me:hi#");
        assertEquals("empty",m.header);
        assertEquals("hi",m.message);
        MaSMTMessage fresh=new MaSMTMessage();
        fresh.message="hi";
        fresh.header="empty";
        assertEquals(fresh.toMaSMTString(),m.toMaSMTString());
        try {
            // A non-numeric id under "si" throws NumberFormatException rather than being skipped.
            m.toMaSMTMessage("si:one#");
            fail();
        } catch(NumberFormatException ex) {}
    }

    @Test
    public void printForm()
    {
        MaSMTMessage m=new MaSMTMessage(new MaSMTAbstractAgent("g","a",4),"hi","h");
        assertEquals("["+m.sender+"] --- hi --> ["+m.reciver+"]",m.print());
    }
}
