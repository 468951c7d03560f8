package oracle.jbo.script.debug;

import com.sun.jdi.connect.spi.Connection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import oracle.adf.share.ADFContext;

/**
 * Debugs the Groovy scripts of one session. Starting it puts its end of a pipe into the session
 * scope, where SharedMemoryAttachingConnector finds it, and mirrors the session's scripts as a
 * machine that a JDI debugger sees through the JDWP listener.
 */
public class Debugger {
    /**
     * Session scope key of the running debugger; scripts run by the session's threads find it
     * there.
     */
    private static final String SESSION_KEY = Debugger.class.getName();

    /**
     * Marks the threads that serve the debugger. They see no machine, so their own script work is
     * never debugged.
     */
    private static final ThreadLocal<Boolean> mIsDebuggerThread = new ThreadLocal<Boolean>() {
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };

    private final Object mExternalContext;
    private final Object mExternalSession;
    private final boolean mIsHandleNullAsEmptyObject;
    private final GroovyMachineMirror mGroovyMachine = new GroovyMachineMirror();
    private final EventRequestManager mEventRequestManager = new EventRequestManager(mGroovyMachine);
    private final JDWPListener mListener = new JDWPListener(this);
    private Map<String, Object> mSessionScope = null;
    private Connection mConnection = null;
    private Thread mDispatcherThread = null;

    /**
     * @param externalContext the context the listener thread initialises its ADFContext with
     * @param externalSession the session of the thread that calls start, for the listener thread
     * @param handleNullAsEmptyObject whether the debugger is shown null object and string
     *        variables as placeholder objects rather than as null
     */
    public Debugger(Object externalContext, Object externalSession, boolean handleNullAsEmptyObject) {
        mExternalContext = externalContext;
        mExternalSession = externalSession;
        mIsHandleNullAsEmptyObject = handleNullAsEmptyObject;
        // The link back is set before anything starts, so the machine can reach this debugger once
        // it runs.
        mGroovyMachine.setDebugger(this);
    }

    /**
     * Opens the pipe in the calling thread's session, starts the listener thread that waits for
     * a debugger to attach, and starts the mirrored machine. When suspended on startup, the
     * first script statement waits until the debugger resumes the machine.
     */
    public void start(boolean suspendOnStartup) {
        // The scope is taken on the calling thread. The listener thread gets the context and
        // session passed in instead.
        mSessionScope = ADFContext.getCurrent().getSessionScope();
        // The pipe is opened before the listener starts, because the listener runs on it.
        mConnection = SharedMemoryTransportService.startServer();
        Thread listener = new Thread(() -> mListener.run(mConnection, mExternalContext, mExternalSession),
                                     "JDWP Listener");
        // Daemon, so a listener still waiting for a debugger to attach does not keep the JVM
        // alive.
        listener.setDaemon(true);
        listener.start();
        mGroovyMachine.start(suspendOnStartup);
        // Published last, so the session's scripts find this debugger only once its machine has
        // started.
        mSessionScope.put(SESSION_KEY, this);
    }

    /**
     * Scripts of the session run undebugged from now on; a script thread that waits on the
     * debugger goes on, and the connection closes, which ends the listener.
     */
    public void stop() {
        // The two-argument remove takes the key off only while it still maps to this debugger. A
        // newer debugger of the session stays.
        mSessionScope.remove(SESSION_KEY, this);
        mGroovyMachine.dispose();
        if (mDispatcherThread != null) {
            // Interrupting ends the dispatcher's wait in takeEvent.
            mDispatcherThread.interrupt();
        }
        try {
            // Closing ends the listener and the dispatcher's loop. A failure to close is ignored.
            mConnection.close();
        } catch (IOException ex) {
        }
    }

    /**
     * The machine of the debugger that runs for the calling thread's session; null when none
     * runs, and on the debugger's own thread, whose work must not be debugged.
     */
    public static GroovyMachineMirror getCurrentMachine() {
        if (mIsDebuggerThread.get()) {
            return null;
        }
        // The key is looked up in this thread's session scope, so another session's debugger is
        // never found.
        Debugger debugger = (Debugger) ADFContext.getCurrent().getSessionScope().get(SESSION_KEY);
        return debugger != null ? debugger.getGroovyMachine() : null;
    }

    /**
     * Whether a debugger runs for the calling thread's session.
     */
    public static boolean isEnabled() {
        return ADFContext.getCurrent().getSessionScope().get(SESSION_KEY) != null;
    }

    /**
     * Marks the calling thread so that getCurrentMachine returns null on it.
     */
    static void setDebuggerThread() {
        mIsDebuggerThread.set(Boolean.TRUE);
    }

    GroovyMachineMirror getGroovyMachine() {
        return mGroovyMachine;
    }

    EventRequestManager getEventRequestManager() {
        return mEventRequestManager;
    }

    boolean isHandleNullAsEmptyObject() {
        return mIsHandleNullAsEmptyObject;
    }

    /**
     * Sends the published events on a thread of their own, in order, while the listener thread
     * answers commands.
     */
    void startJDWPEventDispatcher(final Connection connection) {
        mDispatcherThread = new Thread(() -> {
            try {
                // takeEvent blocks, so a dispatcher with nothing to send ends only when it is
                // interrupted, even after the connection closes.
                while (connection.isOpen()) {
                    mEventRequestManager.takeEvent().send(connection);
                }
            } catch (InterruptedException | UncheckedIOException ex) {
                // Stopped, or the connection closed under a send.
            }
        }, "JDWP Event Dispatcher");
        mDispatcherThread.setDaemon(true);
        mDispatcherThread.start();
    }
}
