/*
 * Supplies JDI with two arguments, an address defaulted from the transport service and a timeout
 * defaulted to -1. Callers take copies from defaultArguments, set their values, and pass them to
 * attach, which decodes the timeout, opens the Connection and has the JDI virtual machine manager
 * wrap it.
 */
package oracle.jbo.script.debug;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.Transport;
import com.sun.jdi.connect.spi.Connection;
import com.sun.jdi.connect.spi.TransportService;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// The SharedMemoryAttachingConnector enables debuggers using the JDI API
// to attach to a running VM through the shared memory transport service.
// The Transport is used to expose the Connection. The Connection is used to
// construct the VirtualMachine used to work on the debuggee.
public class SharedMemoryAttachingConnector implements AttachingConnector {
    public static final String NAME =
        "oracle.jbo.script.debug.SharedMemoryAttach";

    static final String ARG_ADDRESS = "address";
    static final String ARG_TIMEOUT = "timeout";
    
    /**
     * The transport returned by transport() takes its name from this service, so both report the
     * same name.
     */
    private TransportService mTransportService =
        new SharedMemoryTransportService();
    private Transport mTransport = new Transport() {
        public String name() {
            return mTransportService.name();
        }
    };
    
    /**
     * Templates keyed by argument name in insertion order; defaultArguments() hands out clones of
     * them rather than these instances.
     */
    Map<String,Argument> defaultArguments =
    new LinkedHashMap<String,Argument>();
    
    public SharedMemoryAttachingConnector() {
        ArgumentImpl argument = new ArgumentImpl(ARG_ADDRESS,
                                                 "Debuggee address",
                                                 true);
        defaultArguments.put(ARG_ADDRESS, argument);
        // The field is initialised to a SharedMemoryTransportService, which is what lets this cast
        // succeed.
        argument.setValue(((SharedMemoryTransportService)mTransportService).defaultAddress());

        argument = new ArgumentImpl(ARG_TIMEOUT,
                                    "Connect timeout",
                                    false);
        defaultArguments.put(ARG_TIMEOUT, argument);
        argument.setValue("-1");
    }

    public String name() {
        return NAME;
    }

    public String description() {
        return "Attaches by session scoped pipe to running VM";
    }

    public Transport transport() {
        return mTransport;
    }
    
    public Map<String,Argument> defaultArguments() {
        Map<String,Argument> defaults = new LinkedHashMap<String,Argument>();
        Collection values = this.defaultArguments.values();
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            ArgumentImpl argument = (ArgumentImpl) iter.next();
            // Clones are shallow copies, so callers can set values on them without changing the
            // templates.
            defaults.put(argument.name(), (Argument)argument.clone());
        }
        return defaults;
    }

    public VirtualMachine attach(String address, Map args)
        throws IOException, IllegalConnectorArgumentsException {
        String ts = ((Argument)args.get(ARG_TIMEOUT)).value();
        int timeout = -1;
        // A null or empty timeout keeps -1; otherwise Integer.decode accepts decimal, hex or octal
        // forms, so "0x1F" gives 31, and a malformed value throws NumberFormatException.
        if (ts != null && ts.length() > 0) {
            timeout = Integer.decode(ts);
        }
        // The decoded value is the attach timeout; the handshake timeout is passed as 0.
        Connection connection = mTransportService.attach(address, timeout, 0L);
        return  Bootstrap.virtualMachineManager().
		       createVirtualMachine(connection);
    }
    
    public VirtualMachine attach(Map<String,? extends Argument> args)
    throws IOException, IllegalConnectorArgumentsException {
        // Only the address is read here; the timeout is read from the same map by the other
        // attach.
        String address =  args.get(ARG_ADDRESS).value();
        return attach(address, args);
    }
    
    class ArgumentImpl implements Argument, Cloneable {
        private final String mName;
        private final String mDescription;
        private final boolean mIsRequired;
        
        private String mValue = null;
        ArgumentImpl(String name, String description, boolean required) {
            mName = name;
            mDescription = description;
            mIsRequired = required;
        }
        
        public String name(){
            return mName;
        }
    
        /**
         * The label is just the name, and isValid below accepts any value, so no checking happens
         * at this level.
         */
        public String label(){
            return mName;
        }
    
        public String description(){
            return mDescription;
        }
    
        public String value(){
            return mValue;
        }
    
        public void setValue(String value) {
            mValue = value;
        }
    
        public boolean isValid(String value){
            return true;
        }
    
        public boolean mustSpecify() {
            return mIsRequired;
        }
    
        /**
         * Object.clone copies the fields, so the clone starts with the same value but setting its
         * value afterwards leaves the original unchanged.
         */
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // this will never happen...
                return null;
            }
        }
    }
}
