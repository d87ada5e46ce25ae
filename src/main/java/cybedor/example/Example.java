/*
 * Runs a manager with two clients in one process. A writer queues a "localmanager" message for the
 * reader, and the manager's parser routes it while the clients run. Once they finish, the manager
 * starts a TCP server, sends itself a message over it, prints what arrives and exits.
 */
package cybedor.example;

import cybedor.agent.MaSMTAbstractAgent;
import cybedor.agent.MaSMTManager;
import cybedor.agent.MaSMTRoot;
import cybedor.masmt.Settings;
import cybedor.message.MaSMTMessage;

/** A top manager with two clients: the writer sends a "localmanager" message that the manager routes to the reader;
 * then the manager sends itself a message over TCP. */
public class Example extends MaSMTRoot {

    public Example()
    {
        super("office","manager",0,2);
        agents[0]=new Writer();
        agents[0].setAgentGroup("desk");
        agents[0].setAgentRole("writer");
        agents[0].setId(1);
        agents[1]=new Reader();
        agents[1].setAgentGroup("shelf");
        agents[1].setAgentRole("reader");
        agents[1].setId(2);
    }

    @Override
    public void active()
    {
        // Parsing starts before the clients, so the writer's queued message gets routed.
        // waitUntilTaskComplete returns only after every client has run end().
        activeMessageParsing();
        activeAllClients();
        waitUntilTaskComplete();
        stopMessageParsing();

        activeTCPServer(Settings.port);
        // The server binds in its own thread, so the pause gives it time to bind before the send.
        wait(Settings.MaxDelay);
        sendToTCPServer(new MaSMTMessage(agent,agent,agent,"hello over TCP","empty","greeting","text","tcp"),Settings.port);
        System.out.println("manager got: "+waitForMessage());
        setLive(false);
    }

    @Override
    public void live() {}

    @Override
    public void end()
    {
        System.exit(0);
    }

    static class Writer extends MaSMTManager {
        @Override
        public void active()
        {
            // The reader is found by group and role, so "shelf" and "reader" must match the values
            // set in the constructor.
            addMessage(new MaSMTMessage(agent,new MaSMTAbstractAgent("shelf","reader",2),agent,"hello reader","empty","text","localmanager"));
            setLive(false);
        }

        @Override
        public void live() {}

        @Override
        public void end() {}
    }

    static class Reader extends MaSMTManager {
        @Override
        public void active() {}

        @Override
        public void live()
        {
            MaSMTMessage m=getMessage();
            if(m!=null)
            {
                System.out.println("reader got: "+m.print());
                setLive(false);
            }
        }

        @Override
        public void end() {}
    }

    public static void main(String[] args)
    {
        new Settings();
        new Example().start();
    }
}
