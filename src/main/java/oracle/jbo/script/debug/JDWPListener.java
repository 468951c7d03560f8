/*
 * Serves the target side of a JDWP session for a Groovy script machine: it reads packets from a
 * debugger connection, turns each command into a handler object, and sends that handler's reply
 * back. run must come first, because it sets mConnection, sets up the ADF context and debugger
 * thread, attaches the shared-memory transport and starts event dispatch before it loops on reads.
 * Each inner command reads its arguments from out in wire order and writes its answer into reply;
 * processCommand then sends the reply, or an error packet if the handler threw. Handlers reach the
 * script machine, its type, object and thread mirrors, and the event request manager only through
 * the shared mDebugger. Every readID and writeID call here uses 4 bytes, matching the sizes
 * announced by the IdSizes command.
 */
package oracle.jbo.script.debug;

import com.sun.jdi.connect.spi.Connection;

import java.io.IOException;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.ADFContext;

import oracle.jbo.script.debug.EventRequestManager.EventRequest;
import oracle.jbo.script.debug.GroovyMachineMirror.ThreadMirror;
import oracle.jbo.script.debug.GroovyMachineMirror.ThreadMirror.FrameMirror;
import oracle.jbo.script.debug.ObjectManager.ObjectMirror;
import oracle.jbo.script.debug.PacketStream.Value;
import oracle.jbo.script.debug.TypeManager.ClassType;
import oracle.jbo.script.debug.TypeManager.MethodType;

/**
 * One listener serves one connection: processCommand, disconnect and the inner command classes all
 * work on the mConnection that run assigned.
 */
public class JDWPListener
{
    /**
     * The only route to the machine mirror, the type and object managers and the event request
     * manager; no handler holds its own reference to them.
     */
    private final Debugger mDebugger;
    /**
     * Static, so the counter is shared by every listener in the JVM. It only advances when
     * logMessage actually prints.
     */
    private static long mMsgCounter = 0;
    /**
     * Null until run assigns it, so disconnect and processCommand rely on run having been called
     * first.
     */
    private Connection mConnection = null;
    /**
     * The constructor fixes this logger's level, and that level decides whether logMessage prints
     * anything.
     */
    private Logger mLogger = Logger.getLogger(JDWPListener.class.getName());

    /**
     * Only stores the debugger; nothing is read from or written to the connection until run is
     * called.
     */
    public JDWPListener(Debugger debugger)
    {
        super();
        mDebugger = debugger;
        // At INFO, isLoggable(FINEST) is false, so logMessage prints nothing unless the level is
        // lowered after construction.
        mLogger.setLevel(Level.INFO);
    }
    
    /**
     * Blocks the calling thread for the whole session and returns only once the connection reports
     * it is closed. The external context and session objects go straight to
     * ADFContext.initADFContext along with two nulls, so that ADF calls made by handlers on this
     * thread see that context.
     */
    public void run(Connection debugConn, Object externalContext, Object externalSession)
    {
        //Initialize the ADF Context
        ADFContext.initADFContext(externalContext, externalSession, null, null);
        //Tell the debugger class that this is the debugger thread
        Debugger.setDebuggerThread();
        //Handle the incoming connection
        mConnection = debugConn;
        // The cast means run accepts only a SharedMemoryConnection; any other Connection type
        // throws ClassCastException here, before event dispatch starts and before any packet is
        // read.
        SharedMemoryTransportService.attachToDebugger((SharedMemoryConnection)mConnection);
        //Dispatch events
        mDebugger.startJDWPEventDispatcher(mConnection);
        //Process incoming requests 
        while (mConnection.isOpen())
        {
            try
            {
                // readPacket blocks until a packet arrives. Any failure while decoding or handling
                // a packet is printed and the loop goes on, so one bad command does not end the
                // session; a command that fails has been answered with an error first.
                byte[] dat = mConnection.readPacket();
                // Parses the raw bytes into header fields (id, flags, command set, command or
                // error code) and data, which buildCommand and the handlers read.
                Packet pkt = Packet.fromByteArray(dat);
                // A clear REPLY bit marks a command from the debugger. A set bit marks a reply to
                // a packet this side sent, and those go to processReply.
                if ((pkt.flags & Packet.REPLY) == 0)
                {
                    //Command
                    processCommand(pkt);
                }
                else
                {
                    //Reply
                    processReply(pkt);
                }
            }
            catch (Throwable ex)
            {
                // Handler exceptions reach this point only after processCommand has already sent
                // the error packet, so printing here just records the failure. The loop then reads
                // the next packet.
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Package-private, so another class can end the session. Closing makes isOpen false, and the
     * loop in run stops after its current iteration. A failed close is swallowed, so callers never
     * see an IOException.
     */
    void disconnect()
    {
        try
        {
            mConnection.close();
        }
        catch (IOException ex)
        {
            //Ignore
        }
    }
    
    /**
     * Replies from the debugger are accepted and dropped. Nothing in this file sends a command
     * that waits for one.
     */
    private void processReply(Packet pkt)
    {
        //TODO:  Keep track of command pkts sent and process the reply packet
    }

    /**
     * Gets one reply out per command: it builds the handler, runs it, then sends its reply unless
     * the handler cleared sendReply. If building or running throws RuntimeException, an error
     * packet with the same id goes out instead and the exception is rethrown to run.
     */
    private void processCommand(Packet pkt)
    {
        // Stays null when buildCommand throws, and the error path uses that to tell an unknown
        // command from a handler failure.
        JDWPCommand cmd = null;
        try
        {
            cmd = buildCommand(pkt);
            cmd.processCommand();
        }
        catch (RuntimeException ex)
        {
            // The debugger waits for a reply to every command, so a failed one gets an error.
            PacketStream error = new PacketStream(pkt.id);
            // Worked case: command set and command pairs with no case in buildCommand throw before
            // cmd is assigned, so the reply carries NOT_IMPLEMENTED. A known command whose handler
            // throws, for example a ClassCastException in StringReferenceValue, carries INTERNAL.
            // Anything the handler had already written to its own reply is discarded.
            error.pkt.errorCode = cmd == null ? JDWP.ErrorConstants.NOT_IMPLEMENTED : JDWP.ErrorConstants.INTERNAL;
            // Writing to a closed connection is skipped, but the exception is still rethrown
            // either way.
            if (mConnection.isOpen())
            {
                error.send(mConnection);
            }
            // Rethrown so that run prints the stack trace. The error reply has already been sent
            // above, so the debugger is not left waiting.
            throw ex;
        }
        // VirtualMachineDispose is the only handler here that clears sendReply; for it neither the
        // send nor replySent happens.
        if (cmd.sendReply)
        {
            try
            {
                // If the connection closed while the handler ran, the reply is dropped, but
                // replySent below still runs.
                if (mConnection.isOpen())
                {
                    cmd.reply.send(mConnection);
                }
            }
            finally
            {
                // In the finally block so the post-reply hook runs even when send throws.
                // EventRequestSet relies on this to enable its request whether or not the reply
                // actually left.
                cmd.replySent();
            }
        }
    }
    
    /**
     * Maps a command set and command number to a handler. Any pair not listed throws
     * RuntimeException, which processCommand answers as not implemented and the loop in run
     * prints.
     */
    private JDWPCommand buildCommand(Packet pkt)
    {
        JDWPCommand cmd = null;
        // Two-level dispatch: first the command set, then the command number inside it. Each known
        // pair creates a new handler bound to this packet. Adding a command means a new
        // JDWPCommand subclass plus a case here; its message text will follow the same pattern as
        // the other defaults.
        switch (pkt.cmdSet)
        {
            // The VirtualMachine set covers version, class lookup, threads, ID sizes, suspend and
            // resume, class paths, capabilities and the full class list.
            case JDWP.CommandSet.VIRTUAL_MACHINE:
                switch (pkt.cmd)
                {
                    case JDWP.VirtualMachineCommandSet.VERSION:
                        cmd = new VirtualMachineVersionCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.CLASSES_BY_SIGNATURE:
                        cmd = new VirtualMachineClassesBySignatureCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.ALL_THREADS:
                        cmd = new VirtualMachineAllThreadsCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.TOP_LEVEL_THREAD_GROUPS:
                        cmd = new VirtualMachineTopLevelThreadGroupsCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.DISPOSE:
                        cmd = new VirtualMachineDisposeCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.ID_SIZES:
                        cmd = new VirtualMachineIdSizesCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.SUSPEND:
                        cmd = new VirtualMachineSuspendCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.RESUME:
                        cmd = new VirtualMachineResumeCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.CLASS_PATHS:
                        cmd = new VirtualMachineClassPathsCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.CAPABILITIES_NEW:
                        cmd = new VirtualMachineCapabilitiesNewCommand(pkt);
                        break;
                    case JDWP.VirtualMachineCommandSet.ALL_CLASSES_WITH_GENERIC:
                        cmd = new VirtualMachineAllClassesWithGenericCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.REFERENCE_TYPE:
                switch (pkt.cmd)
                {
                    case JDWP.ReferenceTypeCommandSet.SOURCE_FILE:
                        cmd = new ReferenceTypeSourceFileCommand(pkt);
                        break;
                    case JDWP.ReferenceTypeCommandSet.INTERFACES:
                        cmd = new ReferenceTypeInterfacesCommand(pkt);
                        break;
                    case JDWP.ReferenceTypeCommandSet.SIGNATURE_WITH_GENERIC:
                        cmd = new ReferenceTypeSignatureWithGenericCommand(pkt);
                        break;
                    case JDWP.ReferenceTypeCommandSet.FIELDS_WITH_GENERIC:
                        cmd = new ReferenceTypeFieldsWithGenericCommand(pkt);
                        break;
                    case JDWP.ReferenceTypeCommandSet.METHODS_WITH_GENERIC:
                        cmd = new ReferenceTypeMethodsWithGenericCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.CLASS_TYPE:
                switch (pkt.cmd)
                {
                    case JDWP.ClassTypeCommandSet.SUPERCLASS:
                        cmd = new ClassTypeSuperclassCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.METHOD:
                switch (pkt.cmd)
                {
                    case JDWP.MethodCommandSet.LINE_TABLE:
                        cmd = new MethodLineTableCommand(pkt);
                        break;
                    case JDWP.MethodCommandSet.VARIABLE_TABLE_WITH_GENERIC:
                        cmd = new MethodVariableTableWithGenericCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                    
                }
                break;
            case JDWP.CommandSet.OBJECT_REFERENCE:
                switch (pkt.cmd)
                {
                    case JDWP.ObjectReferenceCommandSet.REFERENCE_TYPE:
                        cmd = new ObjectReferenceReferenceTypeCommand(pkt);
                        break;
                    case JDWP.ObjectReferenceCommandSet.INVOKE_METHOD:
                        cmd = new ObjectReferenceInvokeMethodCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.STRING_REFERENCE:
                switch (pkt.cmd)
                {
                    case JDWP.StringReferenceCommandSet.VALUE:
                        cmd = new StringReferenceValueCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.THREAD_REFERENCE:
                switch (pkt.cmd)
                {
                    case JDWP.ThreadReferenceCommandSet.NAME:
                        cmd = new ThreadReferenceNameCommand(pkt);
                        break;
                    case JDWP.ThreadReferenceCommandSet.RESUME:
                        cmd = new ThreadReferenceResumeCommand(pkt);
                        break;
                    case JDWP.ThreadReferenceCommandSet.STATUS:
                        cmd = new ThreadReferenceStatusCommand(pkt);
                        break;
                    case JDWP.ThreadReferenceCommandSet.THREAD_GROUP:
                        cmd = new ThreadReferenceThreadGroupCommand(pkt);
                        break;
                    case JDWP.ThreadReferenceCommandSet.FRAMES:
                        cmd = new ThreadReferenceFramesCommand(pkt);
                        break;
                    case JDWP.ThreadReferenceCommandSet.FRAME_COUNT:
                        cmd = new ThreadReferenceFrameCountCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.THREAD_GROUP_REFERENCE:
                switch (pkt.cmd)
                {
                    case JDWP.ThreadGroupReferenceCommandSet.NAME:
                        cmd = new ThreadGroupReferenceNameCommand(pkt);
                        break;
                    case JDWP.ThreadGroupReferenceCommandSet.PARENT:
                        cmd = new ThreadGroupReferenceParentCommand(pkt);
                        break;
                    case JDWP.ThreadGroupReferenceCommandSet.CHILDREN:
                        cmd = new ThreadGroupReferenceChildrenCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.EVENT_REQUEST:
                switch (pkt.cmd)
                {
                    case JDWP.EventRequestCommandSet.SET:
                        cmd = new EventRequestSetCommand(pkt);
                        break;
                    case JDWP.EventRequestCommandSet.CLEAR:
                        cmd = new EventRequestClearCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                }
                break;
            case JDWP.CommandSet.STACK_FRAME:
                switch (pkt.cmd)
                {
                    case JDWP.StackFrameCommandSet.GET_VALUES:
                        cmd = new StackFrameGetValuesCommand(pkt);
                        break;
                    default:
                        throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
                        
                }
                break;
            // An unknown command set fails the same way as an unknown command within a known set,
            // so processCommand answers it as NOT_IMPLEMENTED.
            default:
                throw new RuntimeException("Unrecognized command " + pkt.cmd + " for commandSet " + pkt.cmdSet);
        }
        // Never null here: every inner case either assigns cmd and breaks, or throws.
        return cmd;
    }

    /**
     * Called by every handler through JDWPCommand.processCommand and by the event request handlers
     * for extra detail.
     */
    void logMessage(String msg)
    {
        if (mLogger.isLoggable(Level.FINEST))
        {
            // Each printed line is prefixed with the running count, so the first two messages come
            // out as "[0]..." and "[1]...".
            System.out.println("[" + mMsgCounter++ + "]" + msg);
        }
    }
    
    //JDWP Commands
    
    abstract class JDWPCommand
    {
        /**
         * Reads the incoming command's data. Each read moves the position forward, so handlers
         * must read every field in wire order, including fields they ignore, to reach the ones
         * after them.
         */
        final PacketStream out;
        /**
         * Built with the command's id so the debugger can match the reply to its request. Handlers
         * signal failure by setting reply.pkt.errorCode rather than by writing data.
         */
        final PacketStream reply;
        /**
         * When true, processCommand sends reply after the handler returns. A handler clears it to
         * send nothing at all.
         */
        protected boolean sendReply = true;
        
        /**
         * Both streams are created before the subclass body runs, so a handler can use out and
         * reply from the start of its processCommand.
         */
        JDWPCommand(Packet pkt)
        {
            out = new PacketStream(pkt);
            reply = new PacketStream(pkt.id);
        }
        
        /**
         * Subclasses call this first, so every handled command is logged by name before its
         * arguments are read.
         */
        void processCommand()
        {
            logMessage("ADF JDWP Listener:  Processing Command:  " + getName());
        }

        /**
         * Called after the send attempt, whether or not it succeeded. Overridden where work must
         * wait until the debugger has the reply.
         */
        void replySent()
        {
            //Do nothing
        }
        
        /**
         * Used only for the log line in processCommand.
         */
        protected abstract String getName();
    }
    
    private class VirtualMachineVersionCommand extends JDWPCommand
    {
        private VirtualMachineVersionCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.Version";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // Fields follow the JDWP Version reply layout: description, protocol major and minor
            // version, VM version and VM name. The host JVM's properties fill both the description
            // and the VM version.
            reply.writeString(System.getProperty("java.vm.version"));
            reply.writeInt(1);  //Major version
            reply.writeInt(6);  //Minor version
            reply.writeString(System.getProperty("java.vm.version"));
            reply.writeString(System.getProperty("java.vm.name"));
        }
    }
    
    /**
     * Answers with at most one class, because the type manager lookup returns a single ClassType
     * or null.
     */
    private class VirtualMachineClassesBySignatureCommand extends JDWPCommand
    {
        private VirtualMachineClassesBySignatureCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.ClassesBySignature";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            final String signature = out.readString();
            ClassType clazz = mDebugger.getGroovyMachine().getTypeManager().findClassBySignature(signature);
            // The count is 0 or 1. The loop below therefore writes either nothing or one entry,
            // and clazz is non-null whenever the loop body runs.
            int classes = clazz != null ? 1 : 0; 
            reply.writeInt(classes);
            for (int i = 0; i < classes; i++)
            {
                reply.writeByte(JDWP.TypeTag.CLASS);
                // The type's id goes out as a 4-byte reference type id, the same size IdSizes
                // announces.
                reply.writeID(4, clazz.getId());
                // Every matched class is reported as prepared.
                reply.writeInt(JDWP.ClassStatus.PREPARED);
            }
        }
    }
    
    /**
     * Sends every thread mirror the script machine knows about: the count first, then one 4-byte
     * id each.
     */
    private class VirtualMachineAllThreadsCommand extends JDWPCommand
    {
        private VirtualMachineAllThreadsCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.AllThreads";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            Collection<ThreadMirror> threads = mDebugger.getGroovyMachine().allThreads();
            reply.writeInt(threads.size());
            for (ThreadMirror thread : threads)
            {
                reply.writeID(4, thread.getId());
            }
        }
    }
    
    /**
     * Only one top-level thread group is ever reported, and its id comes from the machine mirror.
     */
    private class VirtualMachineTopLevelThreadGroupsCommand extends JDWPCommand
    {
        private VirtualMachineTopLevelThreadGroupsCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.TopLevelThreadGroups";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            reply.writeInt(1);
            reply.writeID(4, mDebugger.getGroovyMachine().getThreadGroupId());
        }
    }
    
    /**
     * Stops the debugger and sends nothing back.
     */
    private class VirtualMachineDisposeCommand extends JDWPCommand
    {
        private VirtualMachineDisposeCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.Dispose";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            mDebugger.stop();
            // Cleared after stop() so that processCommand skips both the send and replySent for
            // this command.
            sendReply = false;
        }
    }
    
    private class VirtualMachineIdSizesCommand extends JDWPCommand
    {
        private VirtualMachineIdSizesCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.IdSizes";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // The order is fixed by the protocol: field, method, object, reference type and frame
            // id sizes. All five are 4, which is why every ID in this file is read and written
            // with size 4.
            reply.writeInt(4); //4 bytes for field ids
            reply.writeInt(4); //4 bytes for method ids
            reply.writeInt(4); //4 bytes for objects ids
            reply.writeInt(4); //4 bytes for reference type ids
            reply.writeInt(4); //4 bytes for frame ids
        }
    }
    
    /**
     * The reply is empty: success is shown only by the packet's zero error code once all mirrored
     * threads are suspended.
     */
    private class VirtualMachineSuspendCommand extends JDWPCommand
    {
        private VirtualMachineSuspendCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.Suspend";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            mDebugger.getGroovyMachine().suspendAllThreads();
        }
    }
    
    /**
     * Like Suspend, this replies with no data once resumeAllThreads returns.
     */
    private class VirtualMachineResumeCommand extends JDWPCommand
    {
        private VirtualMachineResumeCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.Resume";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            mDebugger.getGroovyMachine().resumeAllThreads();
        }
    }
    
    private class VirtualMachineClassPathsCommand extends JDWPCommand
    {
        private VirtualMachineClassPathsCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.ClassPaths";
        }

        @Override
        void processCommand()
        {
            super.processCommand();
            // A fixed string fills the base directory field. The two zero counts then send empty
            // class path and boot class path lists.
            reply.writeString("foo");
            reply.writeInt(0); //classpaths
            reply.writeInt(0); //boot classpaths
        }
    }
    
    private class VirtualMachineCapabilitiesNewCommand extends JDWPCommand
    {
        private VirtualMachineCapabilitiesNewCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.CapabilitiesNew";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            //Capability flags, in protocol order
            reply.writeBoolean(true);
            reply.writeBoolean(true);
            reply.writeBoolean(true);
            reply.writeBoolean(true);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(true);
            reply.writeBoolean(false);
            reply.writeBoolean(true);
            reply.writeBoolean(true);
            reply.writeBoolean(true);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(true);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
            reply.writeBoolean(false);
        }
    }
    
    /**
     * The type manager writes the whole reply body, count included, so this handler adds nothing
     * of its own.
     */
    private class VirtualMachineAllClassesWithGenericCommand extends JDWPCommand
    {
        private VirtualMachineAllClassesWithGenericCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "VirtualMachineCommandSet.ClassesWithGeneric";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            mDebugger.getGroovyMachine().getTypeManager().writeAllClasses(reply);
        }
    }
    
    private class ReferenceTypeSourceFileCommand extends JDWPCommand
    {
        private ReferenceTypeSourceFileCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ReferenceTypeCommandSet.SourceFile";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // The reference type id is resolved through the type manager, and that class's source
            // file name is the whole reply.
            final long typeId = out.readID(4);
            final ClassType type = mDebugger.getGroovyMachine().getTypeManager().findClass(typeId);
            reply.writeString(type.getSourceFileName());
        }
    }
    
    private class ReferenceTypeInterfacesCommand extends JDWPCommand
    {
        private ReferenceTypeInterfacesCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ReferenceTypeCommandSet.Interfaces";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // The type id is read only to consume it; every type is reported as implementing no
            // interfaces.
            out.readID(4);
            reply.writeInt(0);
        }
    }
    
    private class ReferenceTypeSignatureWithGenericCommand extends JDWPCommand
    {
        private ReferenceTypeSignatureWithGenericCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ReferenceTypeCommandSet.SignatureWithGeneric";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            final long typeId = out.readID(4);
            final ClassType type = mDebugger.getGroovyMachine().getTypeManager().findClass(typeId);
            //TODO:  Handle generic differently
            reply.writeString(type.getSignature());
            // The generic signature slot gets the same string as the plain signature, so the two
            // fields are always equal.
            reply.writeString(type.getSignature());
        }
    }
    
    private class ReferenceTypeFieldsWithGenericCommand extends JDWPCommand
    {
        private ReferenceTypeFieldsWithGenericCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ReferenceTypeCommandSet.FieldsWithGeneric";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            final long typeId = out.readID(4);
            mDebugger.getGroovyMachine().getTypeManager().findClass(typeId);
            // The reply declares zero fields for every type.
            reply.writeInt(0);
        }
    }
    
    /**
     * The reference type id is read inline and passed to the type manager, which writes the full
     * method list for that type into reply.
     */
    private class ReferenceTypeMethodsWithGenericCommand extends JDWPCommand
    {
        private ReferenceTypeMethodsWithGenericCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ReferenceTypeCommandSet.MethodsWithGeneric";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            //TODO:  Handle rest of command
            mDebugger.getGroovyMachine().getTypeManager().writeAllMethods(reply, out.readID(4));
        }
    }
    
    private class ClassTypeSuperclassCommand extends JDWPCommand
    {
        private ClassTypeSuperclassCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ClassTypeCommandSet.Superclass";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // The class id is consumed but not used.
            out.readID(4);
            // A zero reference type id tells the debugger there is no superclass, whichever class
            // was asked about.
            reply.writeID(4, 0L);
        }
    }
    
    private class MethodVariableTableWithGenericCommand extends JDWPCommand
    {
        private MethodVariableTableWithGenericCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "MethodCommandSet.VariableTableWithGeneric";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // The class id comes before the method id on the wire, so the reads must stay in this
            // order.
            final long classId = out.readID(4);
            final long methodId = out.readID(4);
            ClassType clazz = mDebugger.getGroovyMachine().getTypeManager().findClass(classId);
            // The method is found inside its class, so the method id must belong to the class read
            // just above.
            MethodType method = clazz.getMethod(methodId);
            method.writeVariableTable(reply);
        }
    }
    
    private class MethodLineTableCommand extends JDWPCommand
    {
        private MethodLineTableCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "MethodCommandSet.LineTable";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // Unlike VariableTableWithGeneric, the class id is skipped here and the method is
            // found by its id alone through the type manager.
            out.readID(4);
            final long methodId = out.readID(4);
            mDebugger.getGroovyMachine().getTypeManager().findMethod(methodId).writeLineTable(reply);
        }
    }
    
    private class ThreadGroupReferenceNameCommand extends JDWPCommand
    {
        private ThreadGroupReferenceNameCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadGroupReferenceCommandSet.Name";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // The group id is ignored, because the machine exposes a single thread group whose
            // name is always returned.
            out.readID(4);
            reply.writeString(mDebugger.getGroovyMachine().getThreadGroupName());
        }
    }
    
    private class ThreadGroupReferenceParentCommand extends JDWPCommand
    {
        private ThreadGroupReferenceParentCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadGroupReferenceCommandSet.Parent";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            out.readID(4);
            // A null reference marks the group as top level, which matches TopLevelThreadGroups
            // reporting just this group.
            reply.writeNullObjectRef();
        }
    }
    
    private class ThreadGroupReferenceChildrenCommand extends JDWPCommand
    {
        private ThreadGroupReferenceChildrenCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadGroupReferenceCommandSet.Children";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            out.readID(4);
            // Every mirrored thread is listed as a direct child, since there is only the one
            // group.
            Collection<ThreadMirror> threads = mDebugger.getGroovyMachine().allThreads();
            reply.writeInt(threads.size());
            for (ThreadMirror thread : threads)
            {
                reply.writeID(4, thread.getId());
            }
            // The second list, the child groups, is always empty.
            reply.writeInt(0);
        }
    }
    
    private class ObjectReferenceReferenceTypeCommand extends JDWPCommand
    {
        private ObjectReferenceReferenceTypeCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ObjectReferenceCommandSet.ReferenceType";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            final long objectId = out.readID(4);
            //TODO:  This may not always be right but the object will always be a 
            //class for now
            reply.writeByte(JDWP.TypeTag.CLASS);
            // The class tag above is written before the lookup. If getObject or getType throws,
            // processCommand discards this partial reply and sends INTERNAL instead.
            ObjectMirror object = mDebugger.getGroovyMachine().getObjectManager().getObject(objectId);
            reply.writeID(4, object.getType().getId());
        }
    }
    
    private class ObjectReferenceInvokeMethodCommand extends JDWPCommand
    {
        private ObjectReferenceInvokeMethodCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ObjectReferenceCommandSet.InvokeMethod";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            final long objectId = out.readID(4);
            final long threadId = out.readID(4);
            // This field, the class id, is read only to move past it to the method id.
            out.readID(4);
            final long methodId = out.readID(4);
            // argc sets how many tagged values follow. A count of zero gives an empty argument
            // array.
            final int argc = out.readInt();
            final Object[] argv = new Object[argc];
            for (int i = 0; i < argc; i++)
            {
                Value val = out.readValue();
                if (val.mType == JDWP.Tag.OBJECT)
                {
                    // Object arguments arrive as ids and are replaced by their mirrors from the
                    // object manager. Every other tag passes its decoded value through unchanged.
                    argv[i] = mDebugger.getGroovyMachine().getObjectManager().getObject((Long)val.mValue);
                }
                else
                {
                    argv[i] = val.mValue;
                }
            }
            // The invoke options int is consumed but has no effect on how the call is made.
            out.readInt();
            final ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            final ObjectMirror object = mDebugger.getGroovyMachine().getObjectManager().getObject(objectId);
            final MethodType meth = mDebugger.getGroovyMachine().getTypeManager().findMethod(methodId);
            // The call runs on the mirrored thread named by the debugger, and the object manager
            // is passed along so that object results can come back as ids.
            final Value val = meth.invoke(thread, object, argv, mDebugger.getGroovyMachine().getObjectManager());
            reply.writeValue(val);
            // The exception part of the reply is always an object tag with id 0, which reports
            // that no exception was thrown.
            reply.writeByte(JDWP.Tag.OBJECT);
            reply.writeID(4, 0L);
        }
    }
    
    private class StringReferenceValueCommand extends JDWPCommand
    {
        private StringReferenceValueCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "StringReferenceCommandSet.Value";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            final long objectId = out.readID(4);
            // The cast means only mirrors that hold a String can be answered. Any other object
            // throws ClassCastException, which becomes an INTERNAL error reply.
            String str = (String)mDebugger.getGroovyMachine().getObjectManager().getObject(objectId).getTheObject();
            reply.writeString(str);
        }
    }
    
    private class ThreadReferenceNameCommand extends JDWPCommand
    {
        private ThreadReferenceNameCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadReferenceCommandSet.Name";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            long threadId = out.readID(4);
            ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            // An unknown thread id gives a reply with no data and INVALID_THREAD as its error
            // code.
            if (thread != null)
            {
                reply.writeString(thread.getName());
            }
            else
            {
                reply.pkt.errorCode = JDWP.ErrorConstants.INVALID_THREAD;
            }
        }
    }
    
    private class ThreadReferenceResumeCommand extends JDWPCommand
    {
        private ThreadReferenceResumeCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadReferenceCommandSet.Resume";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            long threadId = out.readID(4);
            ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            // Resumes only this thread's mirror, and the reply carries no data.
            thread.resume();
        }
    }
    
    private class ThreadReferenceStatusCommand extends JDWPCommand
    {
        private ThreadReferenceStatusCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadReferenceCommandSet.Status";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            long threadId = out.readID(4);
            ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            if (thread == null)
            {
                //Invalid thread
                reply.pkt.errorCode = JDWP.ErrorConstants.INVALID_THREAD;
                // Returns with the error code set and nothing written, so the reply holds only the
                // header.
                return;
            }
            // Thread status is always reported as running, and the second int is the suspend
            // status.
            reply.writeInt(JDWP.ThreadStatus.RUNNING); //TODO:  Figure out how to get this from the thread
            // Only the suspend status varies: SUSPENDED when the mirror reports itself suspended,
            // otherwise NOT_SUSPENDED.
            if (thread.isSuspended())
            {
                reply.writeInt(JDWP.SuspendStatus.SUSPEND_STATUS_SUSPENDED);
            }
            else
            {
                reply.writeInt(JDWP.SuspendStatus.NOT_SUSPENDED);
            }
        }
    }
    
    private class ThreadReferenceThreadGroupCommand extends JDWPCommand
    {
        private ThreadReferenceThreadGroupCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadReferenceCommandSet.ThreadGroup";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            long threadId = out.readID(4);
            ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            // The group id comes from the thread mirror itself, not from the machine's
            // getThreadGroupId.
            reply.writeID(4, thread.getThreadGroupId());
        }
    }
    
    private class ThreadReferenceFramesCommand extends JDWPCommand
    {
        private ThreadReferenceFramesCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadReferenceCommandSet.Frames";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            long threadId = out.readID(4);
            ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            // start is a zero-based frame index, and a length of -1 asks for every frame from
            // start onward.
            int start = out.readInt();
            int length = out.readInt();
            Deque<FrameMirror> frames = thread.getStack();
            // Worked case: with 5 frames, start 2 and length -1, length first becomes 5 and the
            // clamp below cuts it to 3, so frames 2, 3 and 4 are sent.
            if (length == -1)
            {
                length = frames.size();
            }
            // start equal to the frame count is accepted and produces an empty list. Only a start
            // past the end, such as 6 with 5 frames, is rejected with INVALID_INDEX.
            if (start > frames.size())
            {
                reply.pkt.errorCode = JDWP.ErrorConstants.INVALID_INDEX;
                return;
            }
            // Without this clamp the second loop would call next() past the last frame.
            if (length > (frames.size() - start))
            {
                length = frames.size() - start;
            }
            reply.writeInt(length);
            Iterator<FrameMirror> iter = frames.iterator();
            // The deque's iterator is walked past the first start frames, since a Deque cannot be
            // indexed.
            for (int i = 0; i < start; i++)
            {
                iter.next();
            }
            for (int i = 0; i < length; i++)
            {
                FrameMirror frame = iter.next();
                reply.writeID(4, frame.getId());
                // Each entry pairs the frame's 4-byte id, later used by StackFrame GetValues, with
                // its location.
                reply.writeLocation(frame.getLocation());
            }
        }
    }
    
    private class ThreadReferenceFrameCountCommand extends JDWPCommand
    {
        private ThreadReferenceFrameCountCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "ThreadReferenceCommandSet.FrameCount";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            long threadId = out.readID(4);
            ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            // The count is the size of the same deque that Frames walks, so both commands agree on
            // the stack depth.
            reply.writeInt(thread.getStack().size());
        }
    }
    
    private class EventRequestSetCommand extends JDWPCommand
    {
        /**
         * Carries the request from processCommand over to replySent, and stays null if the manager
         * created none.
         */
        private EventRequest mEventRequest;
        
        EventRequestSetCommand(Packet pkt)
        {
            super(pkt);
            mEventRequest = null;
        }
        
        @Override
        protected String getName()
        {
            return "EventRequestCommandSet.Set";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // The event request manager reads the whole modifier list from out and builds the
            // request. A null result means no request id is added to the reply.
            mEventRequest = mDebugger.getEventRequestManager().processSetEventRequest(out, reply, mDebugger.getGroovyMachine().getTypeManager());
            if (mEventRequest != null)
            {
                switch (mEventRequest.getEvent())
                {
                    case JDWP.EventKind.BREAKPOINT:
                        logMessage("Set BreakpointEvent");
                        break;
                    case JDWP.EventKind.CLASS_PREPARE:
                        logMessage("Set ClassPrepareEvent");
                        break;
                    case JDWP.EventKind.METHOD_ENTRY:
                        logMessage("Set MethodEntryEvet");
                        break;
                    default:
                        logMessage("SetEvent:  " + mEventRequest.getEvent());
                        break;
                }
                // The request id is the only data this handler writes, and the debugger uses it
                // later in Clear.
                reply.writeInt(mEventRequest.getId());
            }
        }
        
        @Override
        void replySent()
        {
            super.replySent();
            if (mEventRequest != null)
            {
                // setEnabled is called only after the reply send attempt, so whatever it switches
                // on happens once the debugger has been given the request id.
                mEventRequest.setEnabled();
            }
        }
    }
    
    private class EventRequestClearCommand extends JDWPCommand
    {
        private EventRequestClearCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "EventRequestCommandSet.Clear";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            // Arguments are read in wire order, the event kind byte and then the request id. They
            // are passed straight to the manager, which returns the removed request or null.
            EventRequest request = mDebugger.getEventRequestManager().clearEventRequest(out.readByte(), out.readInt());
            // The reply is empty whether or not a request was found. The null check only decides
            // whether anything is logged.
            if (request != null)
            {
                switch (request.getEvent())
                {
                    case JDWP.EventKind.BREAKPOINT:
                        logMessage("Clear BreakpointEvent");
                        break;
                    case JDWP.EventKind.CLASS_PREPARE:
                        logMessage("Clear ClassPrepareEvent");
                        break;
                    case JDWP.EventKind.METHOD_ENTRY:
                        logMessage("Clear MethodEntryEvet");
                        break;
                    default:
                        logMessage("ClearEvent:  " + request.getEvent());
                        break;
                }
            }
        }
    }
    
    private class StackFrameGetValuesCommand extends JDWPCommand
    {
        private StackFrameGetValuesCommand(Packet pkt)
        {
            super(pkt);
        }
        
        @Override
        protected String getName()
        {
            return "StackFrameCommandSet.GetValues";
        }
        
        @Override
        void processCommand()
        {
            super.processCommand();
            final long threadId = out.readID(4);
            final long frameId = out.readID(4);
            final ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
            // The frame is looked up inside the given thread, so its id must come from a Frames
            // reply for that same thread.
            final FrameMirror frame = thread.getFrame(frameId);
            final int slots = out.readInt();
            // The reply echoes the requested slot count, and exactly one tagged value is written
            // per slot read below.
            reply.writeInt(slots);
            for (int i = 0; i < slots; i++)
            {
                final int slot = out.readInt();
                final byte tag = out.readByte();
                Object val = frame.getValue(slot);
                // Only with the debugger's null-as-empty-object option set are nulls replaced, and
                // then only for object and string tags. Nulls with any other tag are written
                // unchanged.
                if (val == null && mDebugger.isHandleNullAsEmptyObject())
                {
                    //The tag tells the variable type
                    if (tag == JDWP.Tag.OBJECT)
                    {
                        // The id of the object manager's shared placeholder object stands in for
                        // the null, so the debugger sees an object it can inspect.
                        val = mDebugger.getGroovyMachine().getObjectManager().nullObject().getId();
                    }
                    else if (tag == JDWP.Tag.STRING)
                    {
                        val = mDebugger.getGroovyMachine().getObjectManager().nullString().getId();
                    }
                }
                // The value is written under the tag the debugger asked for, not one derived from
                // the value itself.
                reply.writeValue(tag, val);
            }
        }
    }
}
