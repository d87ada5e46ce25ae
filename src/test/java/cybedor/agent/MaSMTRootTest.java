/*
 * Tests the agent base class through a small root whose clients record their life-cycle calls. The
 * cases cover one client's call order, the blocking mailbox, delivery to one or all clients, the
 * parser's routing for each header, and the TCP server. Each case has a timeout, so a hang fails
 * the test.
 */
package cybedor.agent;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import cybedor.masmt.Settings;
import cybedor.message.MaSMTMessage;

public class MaSMTRootTest {

    /** A user's agent: records its calls and ends after three live() calls. */
    static class Client extends MaSMTManager {
        final List<String> calls=new ArrayList<String>();
        public void active(){ calls.add("active"); }
        /**
         * Ends after the fourth entry, which is "active" plus three "live", so a full run records
         * five calls with "end" at index 4.
         */
        public void live(){ calls.add("live"); if(calls.size()==4) setLive(false); }
        /**
         * Because of this pause, the check after waitUntilTaskComplete sees "end" only if that
         * call waits for end() to return.
         */
        public void end(){ wait(Settings.MaxDelay); calls.add("end"); }
    }

    static class Root extends MaSMTRoot {
        Root(int clients)
        {
            super("g","root",0,clients);
            for(int i=0;i<clients;i++)
            {
                agents[i]=new Client();
                agents[i].setAgentRole(i%2==0 ? "a" : "b");
                agents[i].setAgentGroup(i<2 ? "g" : "h");
                agents[i].setId(i);
            }
        }
        public void active(){}
        public void live(){}
        public void end(){}
    }

    @Before
    public void settings()
    {
        new Settings();
    }

    /**
     * Polls each client once in index order and joins the indexes that had mail, e.g. "012" when
     * all three did. The poll removes the message, so the next check starts from empty boxes.
     */
    private static String reached(Root root)
    {
        String s="";
        for(int i=0;i<root.agentCount;i++)
            if(root.agents[i].getMessage()!=null)
                s+=i;
        return s;
    }

    @Test(timeout=10000)
    public void lifeCycleRunsActiveThenLiveUntilStoppedThenEnd() throws Exception
    {
        Client c=new Client();
        c.start();
        c.join();
        assertEquals(List.of("active","live","live","live","end"),c.calls);
    }

    @Test(timeout=10000)
    public void mailbox() throws Exception
    {
        Root root=new Root(0);
        assertNull(root.getMessage());
        assertNull(root.peekMessage());
        MaSMTMessage m=new MaSMTMessage();
        // The message arrives from another thread after 200 ms, so waitForMessage must block
        // instead of returning null.
        new Thread(() -> { root.wait(200); root.inQueue.add(m); }).start();
        assertSame(m,root.waitForMessage());
    }

    @Test(timeout=10000)
    public void clients()
    {
        Root root=new Root(3);
        // Only the id picks the client: group "x" and role "y" match none, yet the client with id
        // 1 receives it.
        root.sendToClient(new MaSMTMessage(new MaSMTAbstractAgent("x","y",1),"hi","h"));
        assertEquals("1",reached(root));
        root.broadCastToClients(new MaSMTMessage());
        assertEquals("012",reached(root));

        root.activeAllClients();
        root.waitUntilTaskComplete();
        for(int i=0;i<3;i++)
            assertEquals("end",((Client)root.agents[i]).calls.get(4));
    }

    @Test(timeout=20000)
    public void routingByHeader() throws Exception
    {
        // clients: 0 a/g, 1 b/g, 2 a/h, 3 b/h (the sender); the receiver is a/g
        String[][] rules={{"broadcasttomanagers","012"},{"localmanager","0"},{"localmanagergroup","01"},
                          {"localmanagerrule","02"},{"localmanagerruleorgroup","012"},{"other",""}};
        Root root=new Root(4);
        for(String[] rule : rules)
        {
            root.agents[3].addMessage(new MaSMTMessage(root.agents[3].agent,new MaSMTAbstractAgent("g","a",9),
                                                       root.agents[3].agent,"hi","empty","text",rule[0]));
            root.activeMessageParsing();
            // An empty outbox means the parser has taken the message. Joining its thread then
            // ensures delivery is finished before the boxes are read.
            while(!root.agents[3].outQueue.isEmpty())
                root.wait(Settings.MinDelay);
            root.stopMessageParsing();
            root.meshandelr.join();
            assertEquals(rule[0],rule[1],reached(root));
            // A header that no rule knows reaches no client and is left in the root's own
            // outQueue. A routed message leaves that queue empty.
            assertEquals(rule[0],rule[1].isEmpty(),root.outQueue.poll()!=null);
        }
    }

    @Test(timeout=20000)
    public void tcpMessageArrivesInInQueue() throws Exception
    {
        int port;
        // Binding to port 0 lets the system pick a free port, which is then closed so the server
        // can take it.
        try(ServerSocket s=new ServerSocket(0)) { port=s.getLocalPort(); }
        Root root=new Root(0);
        root.activeTCPServer(port);
        MaSMTMessage m=new MaSMTMessage(new MaSMTAbstractAgent("g","s",1),new MaSMTAbstractAgent("h","r",2),
                                        new MaSMTAbstractAgent(),"hi","empty","text","tcp");
        // the server binds in its own thread: send again until it has taken a message
        while(root.peekMessage()==null)
        {
            root.sendToTCPServer(m,port);
            root.tcpc.join();
            root.wait(Settings.MaxDelay);
        }
        MaSMTMessage got=root.getMessage();
        assertEquals("s@g:1",got.sender.toString());
        assertEquals("r@h:2",got.reciver.toString());
        assertEquals("hi",got.message);
        assertEquals("tcp",got.header);

        // a connection with no line, or with an id that is not a number, is closed and the server goes on
        for(String line : new String[]{"","si:x#\n"})
            try(Socket s=new Socket(Settings.host,port))
            {
                // A read of -1 shows the server closed the connection. The five-second timeout
                // turns a hang into a failure.
                s.setSoTimeout(5000);
                s.getOutputStream().write(line.getBytes());
                s.shutdownOutput();
                assertEquals(-1,s.getInputStream().read());
            }
        // A good message sent after the bad connections still arrives, which shows the server kept
        // accepting.
        root.sendToTCPServer(m,port);
        assertEquals("hi",root.waitForMessage().message);
    }
}
