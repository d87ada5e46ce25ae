/*
 * Provides the threaded base for agents and manager agents: run calls active once, repeats live
 * with a Settings.MinDelay pause while the live flag holds, then calls end. Incoming messages
 * collect in inQueue and outgoing ones in outQueue, both concurrent queues shared with helper
 * threads. A manager keeps its client managers in the agents array, and the inner message handler
 * thread drains each client's outQueue, routing each message to other clients' inQueues or up to
 * this root's outQueue by its header. Inner TCP threads carry messages between processes as one
 * text line per connection, and received lines are parsed into inQueue.
 */
package cybedor.agent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import cybedor.masmt.Settings;
import cybedor.message.MaSMTMessage;

/** MaSMTRoot is the root class for all of the agents and manager agents. It has some additional features like inMessageQueue,
 * outMessageQueue, delay, waiting times, and etc.
 */
public abstract class MaSMTRoot  extends Thread {

    protected MaSMTAbstractAgent agent;
    /**
     * waitingTime defaults to Settings.delay as read at construction time, so later Settings
     * changes do not reach it; agentCount must not exceed agents.length, since every client loop
     * indexes agents from 0 to agentCount-1.
     */
    protected int waitingTime,agentCount;
    protected boolean live;
    /**
     * inQueue is written by the TCP server thread and by a parent's handler while this thread
     * reads it, so the concurrent queue type lets these run together without locks.
     */
    public Queue<MaSMTMessage> inQueue =new ConcurrentLinkedQueue<MaSMTMessage>();
    public Queue<MaSMTMessage> outQueue =new ConcurrentLinkedQueue<MaSMTMessage> ();
    public MaSMTMessageHandler meshandelr ;
    public MaSMTTCPServer tcps;
    public MaSMTTCPClient tcpc;
    /**
     * Slots start null, and each must hold a manager before the broadcast, activation, count or
     * routing loops run over it, or those loops throw NullPointerException.
     */
    protected MaSMTManager agents[];


    /**
     * With no arguments there is one client slot, and the delay is taken from Settings at this
     * moment.
     */
    public MaSMTRoot()
    {
        agent=new MaSMTAbstractAgent();
        waitingTime=Settings.delay;
        live=true;
        agents=new MaSMTManager[1];
        agentCount=1;
    }

    public MaSMTRoot(MaSMTAbstractAgent abagent,int waitingTime,int clients)
    {
        agent=new MaSMTAbstractAgent(abagent);
        live=true;
        this.waitingTime=waitingTime;
        agents=new MaSMTManager[clients];
        agentCount=clients;
    }

    public MaSMTRoot(MaSMTAbstractAgent abagent,int clients)
    {
        agent=new MaSMTAbstractAgent(abagent);
        live=true;
        waitingTime=Settings.delay;
        agents=new MaSMTManager[clients];
        agentCount=clients;
    }

    public MaSMTRoot(String gp,String role,int id,int clients)
    {
        agent=new MaSMTAbstractAgent(gp,role,id);
        live=true;
        waitingTime=Settings.delay;
        agents=new MaSMTManager[clients];
        agentCount=clients;
    }

    
    public void setAgentGroup(String group)
    {
    agent.group=group;
    }


    public void setAgentRole(String role)
    {
    agent.role=role;
    }

    public void setWaitingTime(int waitingTime)
    {
    this.waitingTime=waitingTime;
    }

    public void setId(int Id)
    {
    agent.id=Id;
    }


    public abstract void active();
    public abstract void live();
    public abstract void end();


    public void setLive(boolean live)
    {
    this.live=live;
    }

    /**
     * Replaces the array with a new empty one, so managers stored earlier are dropped and must be
     * stored again.
     */
    public void setNumberofClients(int clients)
    {
    agentCount=clients;
    agents=new MaSMTManager[agentCount];
    }

    /**
     * Returns the head of inQueue, or null when it is empty, without blocking.
     */
    public MaSMTMessage getMessage()
    {
    if(!inQueue.isEmpty())
        return inQueue.poll();

      return null ;
    }

    /**
     * Blocks until a message arrives, checking every Settings.MaxDelay ms with no timeout; with
     * MaxDelay 100, a message added just after a check waits up to about 100 ms.
     */
    public MaSMTMessage waitForMessage()
    {
    MaSMTMessage m = null;
    boolean exit=false;
     while(!exit)
     {
        if(!inQueue.isEmpty())
        {
            m=inQueue.poll();
            exit=true;
        }
       else
            wait(Settings.MaxDelay);
     }
    return m;
    }

    public void addMessage(MaSMTMessage mes)
    {
    outQueue.add(mes);
    }

    public MaSMTMessage peekMessage()
    {
    return inQueue.peek();
    }

    public void setRole(String role)
    {
    agent.role=role;
    }

    public void setAgentStatus(boolean st)
    {
    live=st;
    }

    /**
     * An interrupt ends the sleep early and is only printed, so the interrupt status is cleared.
     */
    public void wait(int ms)
    {
        try{
            Thread.sleep(ms);
        }catch(InterruptedException ex)
        {
            System.out.println("ERROR:"+agent+": "+ex);
        }
    }

    /**
     * Polls every Settings.MaxDelay ms and returns only once getWorkingAgentCount reaches zero.
     */
    public void waitUntilTaskComplete()
    {
         boolean exit=false;
         while(!exit)
         {
            if(getWorkingAgentCount()==0)
                exit=true;
            else
                wait(Settings.MaxDelay);
         }
    }

    /**
     * The live flag is checked only between iterations, so setLive(false) lets the current live()
     * call finish before end() runs; an interrupt during the pause is printed and the loop goes
     * on.
     */
    @Override
    public void run(){

      active();
      while(live)
      {
        try{
            live();
            Thread.sleep(Settings.MinDelay);

        }catch(InterruptedException ex){
            System.out.println("ERROR:"+agent+": "+ex);
        }

      }
      end();

    }
    @Override
    public String toString(){
        return "["+agent+"] " ;
    }

    /**
     * Must run before stopMessageParsing, which dereferences meshandelr.
     */
    public void activeMessageParsing()
    {
    meshandelr=new MaSMTMessageHandler();    
    meshandelr.mes_parser_live=true;
    meshandelr.start();
    }

    public void activeTCPServer(int p)
    {
    tcps=new MaSMTTCPServer(p);
    tcps.start();
    }

    public void activeTCPServer()
    {
    tcps=new MaSMTTCPServer();
    tcps.start();
    }

    /**
     * Each call starts a new thread for one message, and tcpc keeps only the latest one.
     */
    public void sendToTCPServer(MaSMTMessage m,int p)
    {
    tcpc=new MaSMTTCPClient(m,p);
    tcpc.start();

    }

    public void sendToTCPServer(MaSMTMessage m)
    {
    tcpc=new MaSMTTCPClient(m);
    tcpc.start();
    }

    /**
     * Sends a newly constructed MaSMTMessage to Settings.host and Settings.port.
     */
    public void activeTCPClient()
    {
    tcpc=new MaSMTTCPClient();
    tcpc.start();
    }

    public void stopMessageParsing()
    {
    meshandelr.mes_parser_live=false;    
    }

    /**
     * The same message object is added to every client's queue.
     */
    public void broadCastToClients(MaSMTMessage mes)
    {
        for(int i=0;i<agentCount;i++)
           agents[i].inQueue.add(mes);
    }
    public void activeAllClients()
    {
       for(int i=0;i<agentCount;i++)
           agents[i].start();

    }

    /**
     * Returns the plain sum of each client's mode; for example, modes 1, 0 and 1 give 2.
     */
    public int getWorkingAgentCount()
    {
        int count=0;
       for(int i=0;i<agentCount;i++)
            count=count+agents[i].mode;
       return count;
    }

    /**
     * Matches on id alone, so every client with that id gets the message, and a message whose id
     * matches none is dropped.
     */
    public void sendToClient(MaSMTMessage mes)
    {
       for(int i=0;i<agentCount;i++)
           if(agents[i].agent.id==mes.reciver.id)
            agents[i].inQueue.add(mes);
    }



    /**
     * Routing thread for a manager: each pass takes at most one message from each client's
     * outQueue, delivers it, and then sleeps Settings.MinDelay. Headers are compared as exact
     * strings.
     */
    class MaSMTMessageHandler extends Thread{

         public int waitingTime=Settings.delay;
         /**
          * Declared volatile so that a false written by stopMessageParsing on another thread is
          * seen; the loop exits after its current pass.
          */
         public volatile boolean mes_parser_live;

        public MaSMTMessageHandler()
        {

        }


        public void setMes_parser_live(boolean mes_parser_live) {
            this.mes_parser_live = mes_parser_live;
        }


        @Override
        public void run(){
              MaSMTMessage mes;
              System.out.println(agent+"\t\t\t [RLMP Active]");

           while(mes_parser_live)
           {

                for(int i=0;i<agentCount;i++)
                {
                    mes=agents[i].outQueue.poll();
                    if(mes!=null)
                    {
                      // Goes to every client except the one whose role, group and id all equal the
                      // sender's; for example, a sender with id 2 among clients 1, 2 and 3 that
                      // share its role and group reaches clients 1 and 3.
                      if(mes.header.equals("broadcasttomanagers"))
                      {
                         for(int j=0;j<agentCount;j++)
                            if(!(mes.sender.role.equals(agents[j].agent.role)&&mes.sender.group.equals(agents[j].agent.group)&& mes.sender.id==agents[j].agent.id) )
                            {
                                 agents[j].inQueue.add(mes);
                            }
                      }
                      else if(mes.header.equals("localmanager"))
                      {
                        // Both the role and the group of the receiver must match.
                        for(int j=0;j<agentCount;j++)
                         if(mes.reciver.role.equals(agents[j].agent.role)&&mes.reciver.group.equals(agents[j].agent.group) )
                         {
                               agents[j].inQueue.add(mes);
                         }
                      }
                      else if(mes.header.equals("localmanagergroup"))
                      {
                        for(int j=0;j<agentCount;j++)
                         if(mes.reciver.group.equals(agents[j].agent.group) )
                         {
                               agents[j].inQueue.add(mes);
                         }
                      }
                      else if(mes.header.equals("localmanagerrule"))
                      {
                        for(int j=0;j<agentCount;j++)
                         if(mes.reciver.role.equals(agents[j].agent.role))
                         {
                               agents[j].inQueue.add(mes);
                         }
                      }
                      else if(mes.header.equals("localmanagerruleorgroup"))
                      {
                        // A match on either the role or the group is enough, and a client matching
                        // both still gets one copy.
                        for(int j=0;j<agentCount;j++)
                         if(mes.reciver.role.equals(agents[j].agent.role)||mes.reciver.group.equals(agents[j].agent.group))
                         {
                               agents[j].inQueue.add(mes);
                         }
                      }
                      else
                        outQueue.add(mes);
                        
                    }
                } 
            try{    
                Thread.sleep(Settings.MinDelay);
                }catch(InterruptedException ex){
                System.out.println("ERROR:"+agent+": "+ex);
                }   
        } 

           
        }
    }

    /**
     * Sends one message per thread: it connects, writes toMaSMTString plus a newline, and closes
     * the socket through try-with-resources. An IOException is logged and the thread ends.
     */
    class MaSMTTCPClient extends Thread{

    public MaSMTMessage mes;
    public String host;
    public int port;



    public MaSMTTCPClient()
    {
       mes=new MaSMTMessage();
       port=Settings.port;
       host=Settings.host;
    }

    public MaSMTTCPClient(MaSMTMessage mes,String host,int port)
    {
    this.mes=mes;
    this.host= host;
    this.port=port;
    }

    public MaSMTTCPClient(MaSMTMessage mes,int port)
    {
    this.mes=mes;
    host=Settings.host;
    this.port=port;
    }

    public MaSMTTCPClient(MaSMTMessage mes)
    {
    this.mes=mes;
    host=Settings.host;
    port=Settings.port;
    }

    @Override
    public void run(){
       
       try {
            System.out.println(agent+"\t\t[TCPC Active]"+host+":"+port );
            try(Socket clientSocket = new Socket(host, port)) {
            DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
            String strmes=mes.toMaSMTString();
            // writeBytes writes one byte per char, keeping only its low eight bits.
            outToServer.writeBytes(strmes + '\n');
            }

        } catch (IOException ex) {
            Logger.getLogger(MaSMTRoot.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}

    /**
     * Listens on one port and reads exactly one line per accepted connection, closing the
     * connection afterward; each parsed message goes into this root's inQueue.
     */
    class MaSMTTCPServer extends Thread{

        public int port;

        public MaSMTTCPServer(int port)
        {
            this.port=port;
        }

        public MaSMTTCPServer()
        {
            port=Settings.port;
        }

        @Override
        public void run(){

            try {
                String clientSentence;
                ServerSocket welcomeSocket = new ServerSocket(port);
                System.out.println(agent+"\t\t[TCPS Active]");
                    while(true)
                       {
                       try(Socket connectionSocket = welcomeSocket.accept()) {
                       BufferedReader inFromClient = new BufferedReader(new InputStreamReader(connectionSocket.getInputStream()));
                       clientSentence = inFromClient.readLine();
                       System.out.println(agent+"TCP Server (Received): " + clientSentence);
                       // A client that closes without sending a line gives null, which is skipped.
                       if(clientSentence==null)
                           continue;
                       MaSMTMessage m=new MaSMTMessage().toMaSMTMessage(clientSentence);
                       inQueue.add(m);
                       System.out.println("ADD to inQueue"+m);
                       } catch (NumberFormatException ex) {
                       System.out.println("NET SEVER ERROR"+ex);
                       }
                       }
            }catch (IOException ex) {
            System.out.println("NET SEVER ERROR"+ex);
        }

    }
    }
}
