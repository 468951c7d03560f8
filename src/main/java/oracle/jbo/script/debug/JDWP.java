/*
 * Groups the debugger's protocol constants into nested holder classes, one per command set or
 * value enumeration, each field holding the numeric code sent on the wire.
 */
package oracle.jbo.script.debug;

/**
 * Java Debug Wire Protocol constants.
 */
class JDWP {
    
    /**
     * A command packet names a command by this set number together with a command number from the
     * matching per-set class below.
     */
    class CommandSet {
        static final int VIRTUAL_MACHINE = 1;
        static final int REFERENCE_TYPE = 2;
        static final int CLASS_TYPE = 3;
        static final int METHOD = 6;
        static final int OBJECT_REFERENCE = 9;
        static final int STRING_REFERENCE = 10;
        static final int THREAD_REFERENCE = 11;
        static final int THREAD_GROUP_REFERENCE = 12;
        static final int EVENT_REQUEST = 15;
        static final int STACK_FRAME = 16;
        static final int EVENT = 64;
    }

    /**
     * Command numbers within the VIRTUAL_MACHINE set.
     */
    class VirtualMachineCommandSet {
        static final int VERSION = 1;
        static final int CLASSES_BY_SIGNATURE = 2;
        static final int ALL_THREADS = 4;
        static final int TOP_LEVEL_THREAD_GROUPS = 5;
        static final int DISPOSE = 6;
        static final int ID_SIZES = 7;
        static final int SUSPEND = 8;
        static final int RESUME = 9;
        static final int CLASS_PATHS = 13;
        static final int CAPABILITIES_NEW = 17;
        static final int ALL_CLASSES_WITH_GENERIC = 20;
    }

    /**
     * Command numbers within the REFERENCE_TYPE set, which query a class by its type id.
     */
    class ReferenceTypeCommandSet {
        static final int SIGNATURE = 1;
        static final int SOURCE_FILE = 7;
        static final int INTERFACES = 10;
        static final int SIGNATURE_WITH_GENERIC = 13;
        static final int FIELDS_WITH_GENERIC = 14;
        static final int METHODS_WITH_GENERIC = 15;
    }
    
    class ClassTypeCommandSet {
        static final int SUPERCLASS = 1;
    }
    
    /**
     * LINE_TABLE maps code indexes to source lines; the variable table lists each local variable
     * with its slot.
     */
    class MethodCommandSet {
        static final int LINE_TABLE = 1;
        static final int VARIABLE_TABLE_WITH_GENERIC = 5;
    }
    
    /**
     * Command numbers within the OBJECT_REFERENCE set.
     */
    class ObjectReferenceCommandSet {
        static final int REFERENCE_TYPE = 1;
        static final int INVOKE_METHOD = 6;
    }

    class StringReferenceCommandSet {
        static final int VALUE = 1;
    }

    /**
     * Command numbers within the THREAD_REFERENCE set, each applying to one thread id.
     */
    class ThreadReferenceCommandSet {
        static final int NAME = 1;
        static final int RESUME = 3;
        static final int STATUS = 4;
        static final int THREAD_GROUP = 5;
        static final int FRAMES = 6;
        static final int FRAME_COUNT = 7;
    }

    /**
     * Command numbers within the THREAD_GROUP_REFERENCE set.
     */
    class ThreadGroupReferenceCommandSet {
        static final int NAME = 1;
        static final int PARENT = 2;
        static final int CHILDREN = 3;
    }

    /**
     * SET creates an event request; CLEAR cancels one.
     */
    class EventRequestCommandSet {
        static final int SET = 1;
        static final int CLEAR = 2;
    }

    /**
     * GET_VALUES reads a frame's local variables by slot.
     */
    class StackFrameCommandSet {
        static final int GET_VALUES = 1;
    }

    /**
     * COMPOSITE is the event command, and one packet can carry several events.
     */
    class EventCommandSet {
        static final int COMPOSITE = 100;
    }

    /**
     * Kind of reference type reported together with a type id.
     */
    class TypeTag {
        static final byte CLASS = 1;
        static final byte INTERFACE = 2;
        static final byte ARRAY = 3;
    }

    /**
     * Bit flags that combine with OR, so a verified, prepared and initialized class reports 1 | 2
     * | 4 = 7.
     */
    class ClassStatus {
        static final int VERIFIED = 1;
        static final int PREPARED = 2;
        static final int INITIALIZED = 4;
        static final int ERROR = 8;
    }

    /**
     * ThreadMirror's STATUS_RUNNING uses the same value as RUNNING here.
     */
    class ThreadStatus {
        static final int ZOMBIE = 0;
        static final int RUNNING = 1;
        static final int SLEEPING = 2;
        static final int MONITOR = 3;
        static final int WAIT = 4;
    }

    /**
     * Reported alongside a thread status to say whether the thread is suspended.
     */
    class SuspendStatus {
        static final int NOT_SUSPENDED = 0;
        static final int SUSPEND_STATUS_SUSPENDED = 1;
    }

    /**
     * Event kinds, used both when requesting events and in the composite packets that report them.
     */
    class EventKind {
        static final byte SINGLE_STEP = 1;
        static final byte BREAKPOINT = 2;
        static final byte FRAME_POP = 3;
        static final byte EXCEPTION = 4;
        static final byte USER_DEFINED = 5;
        static final byte THREAD_START = 6;
        static final byte THREAD_DEATH = 7;
        static final byte CLASS_PREPARE = 8;
        static final byte CLASS_UNLOAD = 9;
        static final byte CLASS_LOAD = 10;
        static final byte FIELD_ACCESS = 20;
        static final byte FIELD_MODIFICATION = 21;
        static final byte EXCEPTION_CATCH = 30;
        static final byte METHOD_ENTRY = 40;
        static final byte METHOD_EXIT = 41;
        static final byte METHOD_EXIT_WITH_RETURN_VALUE = 42;
        static final byte MONITOR_CONTENDED_ENTER = 43;
        static final byte MONITOR_CONTENDED_ENTERED = 44;
        static final byte MONITOR_WAIT = 45;
        static final byte MONITOR_WAITED = 46;
        static final byte VM_START = 90;
        static final byte VM_DEATH = 99;
        static final byte VM_DISCONNECTED = 100;
    }

    /**
     * Step depth for single-step requests: into calls, over them, or out of the current frame.
     */
    class StepDepth {
        static final byte INTO = 0;
        static final byte OVER = 1;
        static final byte OUT = 2;
    }

    /**
     * Step size for single-step requests: the smallest step, or a whole source line.
     */
    class StepSize {
        static final byte MIN = 0;
        static final byte LINE = 1;
    }
    
    /**
     * Which threads are suspended when a requested event fires: none, only the event thread, or
     * all of them.
     */
    class SuspendPolicy {
        static final byte NONE = 0;
        static final byte EVENT_THREAD = 1;
        static final byte ALL = 2;
    }
    
    /**
     * One-byte tags that prefix typed values; the primitive, array and object tags use the JVM
     * descriptor letters, and the lower-case tags mark special object kinds.
     * FrameMirror.initialValue switches on these to choose a slot's default.
     */
    class Tag {
        static final byte 
        ARRAY = '[',
        BYTE = 'B',
        CHAR = 'C',
        OBJECT = 'L',
        FLOAT = 'F',
        DOUBLE = 'D',
        INT = 'I',
        LONG = 'J',
        SHORT = 'S',
        VOID = 'V',
        BOOLEAN = 'Z',
        STRING = 's',
        THREAD = 't',
        THREAD_GROUP = 'g',
        CLASS_LOADER = 'l',
        CLASS_OBJECT = 'c';
    }

    /**
     * Error codes returned in reply packets, grouped by area; NONE means the command succeeded.
     */
    class ErrorConstants {
        static final short NONE = 0; // Success
        // Thread
        static final short INVALID_THREAD = 10;
        static final short INVALID_THREAD_GROUP = 11;
        static final short INVALID_PRIORITY = 12;
        static final short THREAD_NOT_SUSPENDED = 13;
        static final short THREAD_SUSPENDED = 14;
        static final short THREAD_NOT_ALIVE = 15;
        // Class/Object/Field/Method
        static final short INVALID_OBJECT = 20;
        static final short INVALID_CLASS = 21;
        static final short CLASS_NOT_PREPARED = 22;
        static final short INVALID_METHODID = 23;
        static final short INVALID_LOCATION = 24;
        static final short INVALID_FIELDID = 25;
        // Frame
        static final short INVALID_FRAMEID = 30;
        static final short NO_MORE_FRAMES = 31;
        static final short OPAQUE_FRAME = 32;
        static final short NOT_CURRENT_FRAME = 33;
        static final short TYPE_MISMATCH = 34;
        static final short INVALID_SLOT = 35;
        // Other
        static final short DUPLICATE = 40;
        static final short NOT_FOUND = 41;
        // Monitor
        static final short INVALID_MONITOR = 50;
        static final short NOT_MONITOR_OWNER = 51;
        static final short INTERRUPT  = 52;
        // Class Define
        static final short INVALID_CLASS_FORMAT = 60;
        static final short CIRCULAR_CLASS_DEFINITION = 61;
        static final short FAILS_VERIFICATION = 62;
        static final short ADD_METHOD_NOT_IMPLEMENTED = 63;
        static final short SCHEMA_CHANGE_NOT_IMPLEMENTED = 64;
        static final short INVALID_TYPESTATE = 65;
        static final short HIERARCHY_CHANGE_NOT_IMPLEMENTED = 66;
        static final short DELETE_METHOD_NOT_IMPLEMENTED = 67;
        static final short UNSUPPORTED_VERSION = 68;
        static final short NAMES_DONT_MATCH = 69;
        static final short CLASS_MODIFIERS_CHANGE_NOT_IMPLEMENTED = 70;
        static final short METHOD_MODIFIERS_CHANGE_NOT_IMPLEMENTED = 71;
        // Misc
        static final short NOT_IMPLEMENTED = 99;
        static final short ABSENT_INFORMATION = 101;
        static final short INVALID_EVENT_TYPE = 102;
        static final short ILLEGAL_ARGUMENT = 103;
        // VM
        static final short OUT_OF_MEMORY = 110;
        static final short ACCESS_DENIED = 111;
        static final short VM_DEAD = 112;
        static final short INTERNAL = 113;
        static final short UNATTACHED_THREAD = 115;
        // Set
        static final short INVALID_TAG = 500;
        // Invoke
        static final short ALREADY_INVOKING = 502;
        // Misc
        static final short INVALID_INDEX = 503;
        static final short INVALID_LENGTH = 504;
        static final short INVALID_STRING = 506;
        static final short INVALID_CLASS_LOADER = 507;
        static final short INVALID_ARRAY = 508;
        // Transport
        static final short TRANSPORT_LOAD = 509;
        static final short TRANSPORT_INIT = 510;
        // Native Method
        static final short NATIVE_METHOD = 511;
        // Count
        static final short INVALID_COUNT = 512;
    }

}
