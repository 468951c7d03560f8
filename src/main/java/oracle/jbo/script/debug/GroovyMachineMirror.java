/*
 * Mirrors Groovy script execution as a small virtual machine that a debugger can inspect, with
 * threads, stacks of frames and frame variable values kept in step with instrumented statements.
 * Starting a thread registers it in a shared concurrent map, makes it the current thread and
 * pushes a frame for java.lang.Thread.run. Statement hooks push, relocate and pop frames on the
 * current thread and publish events through the debugger's event request manager. After
 * publishing, a thread blocks in checkSuspended until it is resumed. setDebugger must run before
 * start, because starting, terminating and every publish dereference mDebugger.
 */
package oracle.jbo.script.debug;

import groovy.lang.Binding;
import groovy.lang.MissingPropertyException;
import groovy.lang.Script;

import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import oracle.jbo.ExprValueSupplier;
import oracle.jbo.script.debug.JDWP.Tag;
import oracle.jbo.script.debug.ObjectManager.ObjectMirror;
import oracle.jbo.script.debug.TypeManager.ClassType;
import oracle.jbo.script.debug.TypeManager.Location;
import oracle.jbo.script.debug.TypeManager.MethodType;
import oracle.jbo.script.debug.TypeManager.MethodType.Variable;

public class GroovyMachineMirror {
    /**
     * Stays null until setDebugger is called.
     */
    Debugger                            mDebugger         = null;
    TypeManager                         mTypeManager      = new TypeManager();
    private ObjectManager               mObjectManager    = new ObjectManager(mTypeManager);
    /**
     * One counter serves all threads, so frame ids are unique across the machine and the first
     * frame gets id 1.
     */
    private AtomicLong                  mFrameID          = new AtomicLong(1);
    /**
     * Keyed by thread id, which is the object id of the java.lang.Thread mirror created for the
     * thread.
     */
    private Map<Long,ThreadMirror>      mThreads          = new ConcurrentHashMap<Long,ThreadMirror>(4);
    /**
     * Field initializers run in textual order, so mObjectManager is already set here; moving this
     * field above it would make getObjectManager return null.
     */
    private long                        mThreadGroupId    = getObjectManager().allocateId();
    /**
     * Reassigned on each thread start to the starting thread, and on terminate to a remaining
     * thread.
     */
    private ThreadMirror                mCurrentThread    = null;
    private volatile boolean            mIsDisposed       = false;

    GroovyMachineMirror() {
    }

    void setDebugger(Debugger debugger) {
        mDebugger = debugger;
    }
    
    
    public ThreadMirror getCurrentThread() {
        return mCurrentThread;
    }
    
    ThreadMirror getThread(long threadId) {
        return mThreads.get(threadId);
    }
    
    TypeManager getTypeManager() {
        return mTypeManager;
    }

    ObjectManager getObjectManager() {
        return mObjectManager;
    }

    /**
     * The daemon thread is registered and becomes current before the VM start event is published,
     * so that event can name it.
     */
    void start(boolean suspendOnStartup) {
        ThreadMirror thread = createThread("ADF Daemon GroovyMachine Thread", true);
        thread.start();
        if(suspendOnStartup) {
            // Only sets the flag; the thread actually blocks when the first script method entry
            // reaches checkSuspended in startStatement.
            thread.suspend();
        }
        mDebugger.getEventRequestManager().publishVMStarted(thread);
    }

    private synchronized boolean isDisposed() {
        return mIsDisposed;
    }

    private synchronized void setDisposed(boolean isDisposed) {
        mIsDisposed = isDisposed;
    }

    /**
     * The flag is set first, so suspend calls made afterwards do nothing, then every waiting
     * thread is released.
     */
    void dispose() {
        setDisposed(true);
        resumeAllThreads();
    }

    /**
     * The thread's id is the id of a new java.lang.Thread object mirror that holds the
     * ThreadMirror, so the id also resolves as an object; the thread is not in mThreads until
     * start is called.
     */
    ThreadMirror createThread(String name, boolean isDaemon) {
        ObjectMirror obj = getObjectManager().newObject("java.lang.Thread", null);
        ThreadMirror thread = new ThreadMirror(obj.getId(), name, mThreadGroupId, isDaemon);
        obj.setTheObject(thread);
        return thread;
    }

    void suspendAllThreads() {
        for(ThreadMirror thread : allThreads()) {
            thread.suspend();
        }
    }
    
    void resumeAllThreads() {
        for(ThreadMirror thread : allThreads()) {
            thread.resume();
        }
    }
    
    /**
     * Returns the live values view of the concurrent map, so iteration is weakly consistent with
     * threads starting or terminating meanwhile.
     */
    Collection<ThreadMirror> allThreads() {
        return mThreads.values();
    }

    long getThreadGroupId() {
        return mThreadGroupId;
    }

    String getThreadGroupName() {
        return "Groovy Machine Thread Group";
    }
    
    public class ThreadMirror {
        private static final byte STATUS_RUNNING = 1;
        
        private final long                  mThreadId;
        private final String                mName;
        private final long                  mThreadGroupId;
        /**
         * The head of the deque is the innermost frame: push, peek and pop all work on the head.
         */
        private Deque<FrameMirror>          mStack          = new LinkedList<FrameMirror>();
        private volatile byte               mStatus         = STATUS_RUNNING;
        private volatile boolean            mIsSuspended    = false;
        private boolean                     mIsDaemon       = false;

        private ThreadMirror(long id, String name, long threadGroupId, boolean isDaemon) {
            mThreadId = id;
            mThreadGroupId = threadGroupId;
            mIsDaemon = isDaemon;
            mName = name;
        }

        long getId() {
            return mThreadId;
        }
        
        long getThreadGroupId() {
            return mThreadGroupId;
        }

        String getName() {
            return mName;
        }

        GroovyMachineMirror getMachine() {
            return GroovyMachineMirror.this;
        }

        Deque<FrameMirror> getStack() {
            return mStack;
        }

        /**
         * Returns null when the stack is empty.
         */
        FrameMirror getCurrentFrame() {
            return mStack.peek();
        }
        
        /**
         * Linear search of this thread's own frames; an id that belongs to another thread's frame
         * gives null.
         */
        FrameMirror getFrame(long frameId) {
            for(FrameMirror frame : mStack) {
                if(frameId == frame.getId()) {
                    return frame;
                }
            }
            return null;
        }
        
        void start() {
            mThreads.put(getId(), this);
            mCurrentThread = this;
            MethodType method = getTypeManager().findClass("java.lang.Thread").getMethod("run");
            // On an empty stack the depth is 1, so this Thread.run frame sits at depth 1 and code
            // index 1, beneath every script frame.
            pushFrame(method, 1);
            mDebugger.getEventRequestManager().publishThreadStartEvent(this);
        }
        
        void terminate() {
            mDebugger.getEventRequestManager().publishThreadDeathEvent(this);
            mThreads.remove(getId());
            // The next current thread is whichever remaining thread the map's iterator yields
            // first.
            mCurrentThread = mThreads.values().iterator().next();
        }

        /**
         * A script name the type manager already knows returns its class with no new event;
         * otherwise the class is prepared and a class prepare event is published, and any failure
         * is printed and rethrown wrapped in a RuntimeException.
         */
        public ClassType prepareScript(String scriptName, Script script, String sourceFileName, ExprValueSupplier valSupplier) {
            ClassType clazz = mTypeManager.findClass(scriptName);
            if(clazz != null) {
                return clazz;
            }
            try {
                clazz = mTypeManager.prepareScript(scriptName, script, sourceFileName, valSupplier);
                mDebugger.getEventRequestManager().publishClassPrepareEvent(this, clazz);
            } catch(Throwable t) {
                t.printStackTrace();
                throw new RuntimeException(t);
            }
            return clazz;
        }
        
        boolean isSuspended() {
            synchronized(this) {
                return mIsSuspended;
            }
        }
                
        void suspend() {
            // Checked under the thread's lock, so a dispose cannot resume the thread between the
            // check and the flag being set.
            synchronized(this) {
                if(isDisposed()) {
                    return;
                }
                mIsSuspended = true;
            }
        }

        /**
         * Only a suspended thread is notified; notify wakes one thread waiting in checkSuspended.
         */
        void resume() {
            synchronized(this) {
                if(mIsSuspended) {
                    mIsSuspended = false;
                    this.notify();
                }
            }
        }

        /**
         * The flag is cleared only by resume, so the loop ends only after a resume; an interrupt
         * is swallowed and the wait is taken up again.
         */
        void checkSuspended() {
            synchronized(this) {
                while(mIsSuspended) {
                    try {
                        this.wait(0);
                    } catch(InterruptedException ie) {
                    }
                }
            }
        }

        private FrameMirror pushFrame(MethodType method, long index) {
            // The depth is the stack size after the push, so the first script frame above
            // Thread.run gets depth 2.
            FrameMirror frame = new FrameMirror(mFrameID.getAndIncrement(), method, getTypeManager().createLocation(method, index, mStack.size() + 1));
            mStack.push(frame);
            return frame;
        }
        
        private FrameMirror popFrame() {
            FrameMirror frame = mStack.pop();
            // destroy resets the frame's variables, which releases the object ids held by its
            // string and object slots.
            frame.destroy();
            return frame;
        }
        
        /**
         * Every call publishes a location event and then blocks if the thread is suspended; method
         * entry lines push a frame, other lines move the current frame.
         */
        void startStatement(MethodType method, int linenum, Binding binding) {
            long index = method.getCodeIndex(linenum);
            if (method.isMethodEntry(linenum)) {
                if(mIsDaemon) {
                    // The daemon thread hands the script execution over to a new execution thread
                    checkSuspended();
                    ThreadMirror thread = createThread("ADF Script Execution GroovyMachine Thread", false);
                    // Suspending before start means the thread start event reports it suspended,
                    // and the next line blocks until the debugger resumes it; after dispose the
                    // suspend is ignored and execution continues at once.
                    thread.suspend();
                    thread.start();
                    thread.checkSuspended();
                    // The rest of the statement runs as the new thread, which pushes the script
                    // frame there; the daemon keeps only its Thread.run frame.
                    thread.startStatement(method, linenum, binding);
                    return;
                }
                FrameMirror frame = pushFrame(method, index);
                // The binding lets getValue read binding variables for this frame.
                frame.setBinding(binding);
            } else {
                FrameMirror frame = getCurrentFrame();
                frame.mLocation = getTypeManager().createLocation(frame.mLocation.getMethod(), index, frame.getLocation().getDepth());
            }
            // Publishing comes before checkSuspended, so a suspend already in place when the event
            // is published stops the thread at this statement.
            mDebugger.getEventRequestManager().publishLocationEvent(this);
            checkSuspended();
        }

        void endStatement(MethodType method, int linenum, boolean isReturn, Binding binding) {
            FrameMirror currentFrame = getCurrentFrame();
            // A stray end for a method that is not on top of the stack, or an end on an empty
            // stack, changes nothing.
            if(currentFrame == null || !currentFrame.getMethod().equals(method)) {
                return;
            }
            // isReturn pops the frame on an explicit return that comes before the method's exit
            // line.
            if (isReturn || method.isMethodExit(linenum)) {
                popFrame();
            }
            // One frame left means only Thread.run remains; for example, after the script frame of
            // a run and script stack is popped, the size drops from 2 to 1 and the thread ends.
            if (mStack.size() == 1) {
                terminate();
            }
        }
        
        /**
         * The catch location is code index 0 at depth 0 of the current method. After the debugger
         * resumes, every frame is popped and destroyed and the thread ends.
         */
        void throwException(Exception exception) {
            // Daemon threads publish no exception events and keep their frames.
            if(mIsDaemon) {
                return;
            }
            // The exception is registered as an object mirror so the event can refer to it by id.
            ObjectMirror exceptionM = getObjectManager().newObject("java.lang.Exception", exception);
            Location loc = getCurrentFrame().mLocation;
            Location catchLocation = getTypeManager().createLocation(loc.getMethod(), 0, 0);
            mDebugger.getEventRequestManager().publishExceptionEvent(this, exceptionM, catchLocation);
            // Frames stay on the stack while the thread is suspended here, so the debugger can
            // still read them.
            checkSuspended();
            // Unlike endStatement, this also pops the Thread.run frame, leaving the stack empty
            // before terminate.
            while(!mStack.isEmpty()) {
                popFrame();
            }
            terminate();
        }
        
        /**
         * Holds one value per method variable: primitives as boxed values, strings and objects as
         * object manager ids.
         */
        class FrameMirror {
            private final long mId;
            private final MethodType mMethod;
            private Location mLocation = null;
            private Binding mBinding = null;
            /**
             * getValue indexes both the variable list and this array by the same slot, while
             * setValue uses var.mSlot, so a variable's mSlot is expected to equal its position in
             * the list.
             */
            private final Object[] mVariableValues;
            
            private FrameMirror(long id, MethodType method, Location location) {
                mId = id;
                mMethod = method;
                mLocation = location;
                mVariableValues = new Object[mMethod.getVariables().size()];
                // Each slot starts at its type's default, and string and object slots start as
                // null.
                initValues();
            }

            private void setBinding(Binding binding) {
                mBinding = binding;
            }

            private void initValues() {
                for(MethodType.Variable var : mMethod.getVariables()) {
                    setValue(var, initialValue(var.mTag));
                }
            }
            
            /**
             * Returns a boxed zero whose type matches the tag, for example a Long 0 for LONG and a
             * Character 0 for CHAR; void, reference and unknown tags give null.
             */
            private Object initialValue(byte tag) {
                switch(tag) {
                case Tag.LONG: return 0l;
                case Tag.INT: return 0;
                case Tag.SHORT: return (short)0;
                case Tag.BYTE: return (byte)0;
                case Tag.FLOAT: return 0f;
                case Tag.DOUBLE: return 0.0;
                case Tag.BOOLEAN: return false;
                case Tag.CHAR: return (char)0;
                case Tag.VOID: return null;
                case Tag.OBJECT: case Tag.ARRAY:
                case Tag.THREAD_GROUP: case Tag.CLASS_LOADER:
                case Tag.CLASS_OBJECT: case Tag.THREAD: case Tag.STRING:
                default: return null;
                }
            }
            
            long getId() {
                return mId;
            }

            /**
             * Binding variables are reread from the binding on every read, so the debugger sees
             * the script's current value; one the script has not assigned yet has its default.
             */
            Object getValue(int slot) {
                Variable var = mMethod.getVariables().get(slot);
                
                if(var.mIsBindingVariable) {
                    try {
                        // Each read of a string or object binding variable creates a fresh object
                        // mirror, and setValue releases the previous one.
                        setValue(var, mBinding.getVariable(var.mName));
                    } catch(MissingPropertyException notYetAssigned) {
                        setValue(var, initialValue(var.mTag));
                    }
                }
                return mVariableValues[slot];
            }
            
            /**
             * A string value is stored as the id of a new java.lang.String mirror of
             * value.toString(), and any other object as the id of a new java.lang.Object mirror; a
             * managed slot's old id is removed first if it is non-negative, so reassigning a
             * string slot that held id 7 registers a new id and removes 7.
             */
            private Object setValue(Variable var, Object value) {
                Object rtn = value;
                boolean isManaged = false;
                switch(var.mTag) {
                case Tag.STRING:
                    if(value != null) {
                        ObjectMirror obj = getObjectManager().newObject("java.lang.String", value.toString());
                        rtn = obj.getId();
                    }
                    isManaged = true;
                    break;
                case Tag.OBJECT:
                    if(value != null) {
                        ObjectMirror obj = getObjectManager().newObject("java.lang.Object", value);
                        rtn = obj.getId();
                    }
                    isManaged = true;
                    break;
                default:
                }
                if(isManaged) {
                    // The cast relies on managed slots holding only null or an object id.
                    if(mVariableValues[var.mSlot] != null && (Long)mVariableValues[var.mSlot] >= 0) {
                        getObjectManager().removeObject((Long)mVariableValues[var.mSlot]);
                    }
                }
                mVariableValues[var.mSlot] = rtn;
                return rtn;
            }

            /**
             * Looks the variable up by name; an unknown name throws a RuntimeException instead of
             * being ignored.
             */
            void setValue(String varName, Object value) {
                Variable varm = mMethod.getVariable(varName);
                if(varm == null) {
                    throw new RuntimeException("Illegal assignment to variable " + varName + " in method "+ mMethod.getName() + ".  Variable does not exist.");
                }
                setValue(varm, value);
            }
            
            /**
             * Resetting through setValue releases the mirrors held by managed slots.
             */
            private void destroy() {
                initValues();
            }
            
            MethodType getMethod() {
                return mMethod;
            }
            
            Location getLocation() {
                return mLocation;
            }
            
        }
    }
}
