package cybedor.agent;

/** MaSMTManager is the type of a manager's clients; the library's user extends it and writes active(), live() and end(). */
public abstract class MaSMTManager extends MaSMTRoot {

    /** 1 while the agent works, 0 once its run() has returned after end(); getWorkingAgentCount sums it. */
    public volatile int mode=1;

    @Override
    public void run(){
        super.run();
        mode=0;
    }
}
