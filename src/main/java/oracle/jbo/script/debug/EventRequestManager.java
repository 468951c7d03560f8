package oracle.jbo.script.debug;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.jbo.script.debug.GroovyMachineMirror.ThreadMirror;
import oracle.jbo.script.debug.JDWP.EventKind;
import oracle.jbo.script.debug.JDWP.StepDepth;
import oracle.jbo.script.debug.JDWP.SuspendPolicy;
import oracle.jbo.script.debug.ObjectManager.ObjectMirror;
import oracle.jbo.script.debug.TypeManager.ClassType;
import oracle.jbo.script.debug.TypeManager.Location;

/**
 * Keeps the event requests a debugger sets and turns what happens in the mirrored machine into
 * JDWP composite event packets. Packets wait in a queue until the event dispatcher sends them,
 * so events published before a debugger attaches, such as the VM start, are not lost.
 */
class EventRequestManager {
    private final GroovyMachineMirror mMachine;
    /**
     * Copy-on-write, so script threads can walk the requests in publish while the listener thread
     * adds or clears them.
     */
    private final List<EventRequest> mRequests = new CopyOnWriteArrayList<EventRequest>();
    /**
     * Ids start at 1. Id 0 is used by the VM start event, which has no request.
     */
    private final AtomicInteger mRequestID = new AtomicInteger(1);
    /**
     * Unbounded, so publishing never blocks a script thread while the debugger is slow or not yet
     * attached.
     */
    private final BlockingQueue<PacketStream> mEvents = new LinkedBlockingQueue<PacketStream>();

    EventRequestManager(GroovyMachineMirror machine) {
        mMachine = machine;
    }

    /**
     * What happened, as far as the request modifiers test it; fields an event does not have stay
     * null.
     */
    private static class Occurrence {
        final ThreadMirror mThread;
        final ClassType mClass;
        final Location mLocation;
        final ObjectMirror mException;
        final Location mCatchLocation;

        Occurrence(ThreadMirror thread, ClassType clazz, Location location, ObjectMirror exception, Location catchLocation) {
            mThread = thread;
            mClass = clazz;
            mLocation = location;
            mException = exception;
            mCatchLocation = catchLocation;
        }
    }

    private interface Modifier {
        boolean matches(Occurrence occurrence);
    }

    class EventRequest {
        /**
         * Ids come from the manager's counter, so they are unique across all event kinds.
         */
        private final int mId = mRequestID.getAndIncrement();
        private final byte mEvent;
        private final byte mSuspendPolicy;
        private final List<Modifier> mModifiers = new ArrayList<Modifier>();
        /**
         * Starts disabled, so a new request matches nothing until setEnabled is called, possibly
         * on another thread than the publishers.
         */
        private volatile boolean mIsEnabled = false;
        /**
         * Set once a count modifier has let its event through; no later event is reported.
         */
        private boolean mIsExpired = false;

        private EventRequest(byte event, byte suspendPolicy) {
            mEvent = event;
            mSuspendPolicy = suspendPolicy;
        }

        byte getEvent() {
            return mEvent;
        }

        int getId() {
            return mId;
        }

        void setEnabled() {
            mIsEnabled = true;
        }

        /**
         * Modifiers apply in the order they were sent, so a count only counts the events that
         * the modifiers before it let through.
         */
        private synchronized boolean matches(Occurrence occurrence) {
            // Synchronized, so when several threads publish, a count modifier sees one event at a
            // time and expires exactly once.
            if (!mIsEnabled || mIsExpired) {
                return false;
            }
            for (Modifier modifier : mModifiers) {
                if (!modifier.matches(occurrence)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Reads an EventRequest.Set command: the event kind, the suspend policy and the modifiers.
     * Returns null, with an error in the reply, for a modifier that JDWP does not define.
     */
    EventRequest processSetEventRequest(PacketStream in, PacketStream reply, TypeManager typeManager) {
        // Arguments are evaluated left to right, so the first byte is read as the event kind and
        // the second as the suspend policy.
        final EventRequest request = new EventRequest(in.readByte(), in.readByte());
        int modifiers = in.readInt();
        for (int i = 0; i < modifiers; i++) {
            byte modKind = in.readByte();
            switch (modKind) {
            case 1: // Count
                // A one-element array, because the lambda cannot change a captured local. With a
                // count of 3, the first two events that reach it are dropped, the third is
                // reported, and the request then expires. A count of 1 or less reports the first
                // event.
                final int[] count = { in.readInt() };
                request.mModifiers.add(o -> {
                    if (--count[0] > 0) {
                        return false;
                    }
                    // Written under the request's lock, because modifiers run inside the
                    // synchronized matches.
                    request.mIsExpired = true;
                    return true;
                });
                break;
            case 2: // Conditional, reserved by JDWP
                // Its int is read and dropped so that the modifiers after it are read in step.
                in.readInt();
                break;
            case 3: // ThreadOnly
                // Ids are read and written four bytes wide throughout this protocol handling.
                final long threadId = in.readID(4);
                request.mModifiers.add(o -> o.mThread.getId() == threadId);
                break;
            case 4: // ClassOnly
                final long classId = in.readID(4);
                // An event without a class, such as thread start or death, passes every class
                // filter.
                request.mModifiers.add(o -> o.mClass == null || o.mClass.getId() == classId);
                break;
            case 5: // ClassMatch
                final String pattern = in.readString();
                request.mModifiers.add(o -> o.mClass == null || matches(pattern, o.mClass.getName()));
                break;
            case 6: // ClassExclude
                final String exclude = in.readString();
                request.mModifiers.add(o -> o.mClass == null || !matches(exclude, o.mClass.getName()));
                break;
            case 7: // LocationOnly
                // The type tag and class id are skipped; the method id and code index identify the
                // statement.
                in.readByte();
                in.readID(4);
                final Location location = typeManager.createLocation(in.readID(4), in.readLong(), 0);
                // equals is called on the request's location, so an occurrence without a location
                // does not match.
                request.mModifiers.add(o -> location.equals(o.mLocation));
                break;
            case 8: // ExceptionOnly; the mirror's exceptions always have a catch location
                final long exceptionClassId = in.readID(4);
                final boolean caught = in.readBoolean();
                in.readBoolean();
                // Only caught exceptions match. Class id 0 means any exception class; otherwise
                // the type must match exactly, and subclasses do not. The uncaught flag is read
                // and not used.
                request.mModifiers.add(o -> caught && (exceptionClassId == 0 || o.mException.getType().getId() == exceptionClassId));
                break;
            // The class id and the field id are read so the modifiers after them stay in step.
            case 9: // FieldOnly; the mirror has no fields, so no field event happens
                in.readID(4);
                in.readID(4);
                break;
            case 10: // Step
                final ThreadMirror thread = mMachine.getThread(in.readID(4));
                // The step size is read and not used: every step stops at the next statement that
                // qualifies.
                in.readInt();
                final int depth = in.readInt();
                // Steps are taken from the depth the thread stands at now.
                final int startDepth = thread.getCurrentFrame().getLocation().getDepth();
                // Only the stepping thread matches. INTO stops at its next statement at any depth.
                request.mModifiers.add(o -> o.mThread == thread
                                       && (depth == StepDepth.INTO
                                           || (depth == StepDepth.OVER && o.mLocation.getDepth() <= startDepth)
                                           || (depth == StepDepth.OUT && o.mLocation.getDepth() < startDepth)));
                break;
            case 11: // InstanceOnly; the mirror's events have no 'this' object
                in.readID(4);
                // Always false, so a request with this modifier never fires.
                request.mModifiers.add(o -> false);
                break;
            case 12: // SourceNameMatch
                final String sourcePattern = in.readString();
                // Matched against the class's source file name, with the same '*' rule as class
                // names.
                request.mModifiers.add(o -> o.mClass == null || matches(sourcePattern, o.mClass.getSourceFileName()));
                break;
            default:
                // The rest of the command is left unread. The caller gets null and the request is
                // not kept.
                reply.pkt.errorCode = JDWP.ErrorConstants.ILLEGAL_ARGUMENT;
                return null;
            }
        }
        // Kept disabled until the caller enables it.
        mRequests.add(request);
        return request;
    }

    /**
     * A pattern is a name, or a name that begins or ends with '*'.
     */
    private static boolean matches(String pattern, String name) {
        // "*Script" matches names ending in "Script", and "oracle.*" matches names starting with
        // "oracle.". A lone "*" matches every name. A '*' anywhere else is compared literally.
        if (pattern.startsWith("*")) {
            return name.endsWith(pattern.substring(1));
        }
        if (pattern.endsWith("*")) {
            return name.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return name.equals(pattern);
    }

    /**
     * Clearing a request that does not exist is not an error, as in JDWP.
     */
    EventRequest clearEventRequest(byte eventKind, int requestId) {
        for (EventRequest request : mRequests) {
            if (request.mEvent == eventKind && request.mId == requestId) {
                // The loop walks a snapshot of the copy-on-write list, so removing from the list
                // inside it is allowed.
                mRequests.remove(request);
                return request;
            }
        }
        return null;
    }

    /**
     * The next event packet to send; waits until one is published.
     */
    PacketStream takeEvent() throws InterruptedException {
        return mEvents.take();
    }

    /**
     * Sent without a request. Its suspend policy tells the debugger whether the machine was
     * started suspended.
     */
    void publishVMStarted(ThreadMirror thread) {
        // A composite with one event, whose request id is 0.
        PacketStream ps = newComposite(thread.isSuspended() ? SuspendPolicy.ALL : SuspendPolicy.NONE, 1);
        ps.writeByte(EventKind.VM_START);
        ps.writeInt(0);
        ps.writeID(4, thread.getId());
        mEvents.add(ps);
    }

    /**
     * The mirror starts an execution thread suspended; it goes on at once unless a request that
     * suspends matched.
     */
    void publishThreadStartEvent(ThreadMirror thread) {
        // Under EVENT_THREAD or ALL the thread stays suspended until the debugger resumes it.
        if (publish(new Occurrence(thread, null, null, null, null), EventKind.THREAD_START) == SuspendPolicy.NONE) {
            thread.resume();
        }
    }

    void publishThreadDeathEvent(ThreadMirror thread) {
        publish(new Occurrence(thread, null, null, null, null), EventKind.THREAD_DEATH);
    }

    void publishClassPrepareEvent(ThreadMirror thread, ClassType clazz) {
        publish(new Occurrence(thread, clazz, null, null, null), EventKind.CLASS_PREPARE);
    }

    /**
     * The thread has moved to a new statement: breakpoints and steps there, and method entry
     * when it is the method's first line.
     */
    void publishLocationEvent(ThreadMirror thread) {
        Location location = thread.getCurrentFrame().getLocation();
        Occurrence occurrence = new Occurrence(thread, location.getMethod().getClassType(), location, null, null);
        if (location.getIndex() == location.getMethod().getCodeIndex(-1)) {
            // All kinds that match at this statement go into one composite, so a breakpoint and a
            // step here reach the debugger as a single stop.
            publish(occurrence, EventKind.BREAKPOINT, EventKind.SINGLE_STEP, EventKind.METHOD_ENTRY);
        } else {
            publish(occurrence, EventKind.BREAKPOINT, EventKind.SINGLE_STEP);
        }
    }

    void publishExceptionEvent(ThreadMirror thread, ObjectMirror exception, Location catchLocation) {
        Location location = thread.getCurrentFrame().getLocation();
        publish(new Occurrence(thread, location.getMethod().getClassType(), location, exception, catchLocation), EventKind.EXCEPTION);
    }

    /**
     * Sends one composite with an event for every enabled request of these kinds that matches,
     * under the strongest suspend policy among them. The threads are suspended before the
     * packet is queued, so a resume from the debugger cannot come first.
     */
    private byte publish(Occurrence occurrence, byte... kinds) {
        List<EventRequest> matched = new ArrayList<EventRequest>();
        byte policy = SuspendPolicy.NONE;
        for (EventRequest request : mRequests) {
            for (byte kind : kinds) {
                // A request has one kind, so matches, which counts down count modifiers, runs at
                // most once per request for each occurrence, unless a kind is passed twice.
                if (request.mEvent == kind && request.matches(occurrence)) {
                    matched.add(request);
                    // Taking the largest byte gives the strongest policy, since JDWP numbers NONE,
                    // EVENT_THREAD and ALL as 0, 1 and 2.
                    policy = (byte) Math.max(policy, request.mSuspendPolicy);
                }
            }
        }
        // When nothing matched, nothing is queued, no thread is suspended, and NONE is returned.
        if (matched.isEmpty()) {
            return policy;
        }
        if (policy == SuspendPolicy.ALL) {
            mMachine.suspendAllThreads();
        } else if (policy == SuspendPolicy.EVENT_THREAD) {
            occurrence.mThread.suspend();
        }
        PacketStream ps = newComposite(policy, matched.size());
        for (EventRequest request : matched) {
            ps.writeByte(request.mEvent);
            ps.writeInt(request.mId);
            // Every event here names the occurring thread, class prepare included.
            ps.writeID(4, occurrence.mThread.getId());
            switch (request.mEvent) {
            // Class prepare carries the type tag, class id, signature and status instead of a
            // location.
            case EventKind.CLASS_PREPARE:
                ps.writeByte(JDWP.TypeTag.CLASS);
                ps.writeID(4, occurrence.mClass.getId());
                ps.writeString(occurrence.mClass.getSignature());
                ps.writeInt(JDWP.ClassStatus.PREPARED);
                break;
            case EventKind.EXCEPTION:
                ps.writeLocation(occurrence.mLocation);
                ps.writeValue(JDWP.Tag.OBJECT, occurrence.mException.getId());
                ps.writeLocation(occurrence.mCatchLocation);
                break;
            case EventKind.THREAD_START:
            case EventKind.THREAD_DEATH:
                break;
            default:
                // Breakpoint, single step and method entry carry the statement's location.
                ps.writeLocation(occurrence.mLocation);
            }
        }
        mEvents.add(ps);
        return policy;
    }

    private static PacketStream newComposite(byte suspendPolicy, int events) {
        PacketStream ps = new PacketStream(JDWP.CommandSet.EVENT, JDWP.EventCommandSet.COMPOSITE);
        // The suspend policy and then the event count make up the header of a JDWP composite
        // event.
        ps.writeByte(suspendPolicy);
        ps.writeInt(events);
        return ps;
    }
}
