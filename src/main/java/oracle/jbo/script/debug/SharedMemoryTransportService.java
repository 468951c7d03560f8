package oracle.jbo.script.debug;

import com.sun.jdi.connect.spi.Connection;
import com.sun.jdi.connect.spi.TransportService;

import java.io.IOException;
import java.nio.channels.Pipe;
import java.util.concurrent.atomic.AtomicLong;

import oracle.adf.share.ADFContext;

/**
 * TransportService implementation that uses Java NIO pipes shared through the ADF session scope.
 */

public class SharedMemoryTransportService extends TransportService {
    public static final String NAME = "adf_sessionpipe";
    /**
     * mId 0 marks a key that has stopped listening; ids come from a counter starting at 1, so no
     * new key reads as stopped.
     */
    static class SharedMemoryListenKey extends ListenKey {
        long mId;
        final String mName;
        
        SharedMemoryListenKey(long id, String name) {
            mId = id;
            mName = name;
        }

        @Override
        public String address() {
            return mName;
        }
        
        @Override
        public String toString() {
            return address();
        }
    }

    SharedMemoryTransportService() {
    }

    public String name() {
        return NAME;
    }
    
    private static final String DEFAULT_ADDRESS = "mySession";

    public String defaultAddress() {
        return DEFAULT_ADDRESS;
    }

    public String description() {
        return "Connects by session scoped pipe to other VM";
    }

    @Override public Capabilities capabilities() {
            return new SharedMemoryTransportServiceCapabilities();
    }
    
    @Override
    public Connection attach(String address, long attachTimeout, long handshakeTimeout) 
                                                throws IOException {
        if (address == null) {
            throw new NullPointerException("address is null");
        }
        
        // Must run on a thread with the debuggee's ADF context, since the connection is looked up
        // in that session scope.
        ADFContext adfCtx = ADFContext.getCurrent();
        SharedMemoryConnection  debuggee = null;
        // Poll the session scope every two seconds for the debuggee's end of the pipe;
        // a timeout of 0 or -1 waits indefinitely.
        for (long attachTime = 0; debuggee ==null &&(attachTimeout == 0 || attachTimeout == -1 || attachTime < attachTimeout); attachTime += 2000) {
            // remove, not get, so each stored connection is handed to one debugger only.
            debuggee =  (SharedMemoryConnection) adfCtx.getSessionScope().remove(address);
            if (debuggee != null)
                break;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
            }
        }
        // A timeout ending the loop yields RuntimeException, not IOException.
        if (debuggee == null) {
            throw new RuntimeException("failed to connect to debuggee");
        }
        debuggee.handshake(handshakeTimeout);
        
        return debuggee;
    }

    /*
     * Starts listening for a connection to be established to the given address
     * later returned by the accept method;
     * address can be an empty String, or the session scope key under which
     * the debuggee's connection is stored.
     */
    @Override
    public ListenKey startListening(String address) throws IOException {
        if (address == null || address.length() == 0) {
            address = defaultAddress();
        }
        return new SharedMemoryListenKey(mListenerId.getAndIncrement(), address);
    }

    /**
     * Starts listening for a connection to be established at the default
     * address.
     */
    @Override
    public ListenKey startListening() throws IOException {
        return startListening(null);
    }

    @Override
    public void stopListening(ListenKey listener) throws IOException {
        if (!(listener instanceof SharedMemoryListenKey)) {
            throw new IllegalArgumentException("Invalid listener");
        }
        SharedMemoryListenKey key = (SharedMemoryListenKey) listener;
        synchronized (key) {
            if (key.mId == 0) {
                throw new IllegalArgumentException("Invalid listener");
            }
            key.mId = 0;
        }
    }

    @Override
    public Connection accept(ListenKey listener, long acceptTimeout, long handshakeTimeout)
            throws IOException {
        if (!(listener instanceof SharedMemoryListenKey)) {
            throw new IllegalArgumentException("Invalid listener");
        }
        SharedMemoryListenKey key = (SharedMemoryListenKey) listener;
        // Lock matches stopListening so the mId check sees its write; the key can still be stopped
        // before attach runs.
        synchronized (key) {
            if (key.mId == 0) {
                throw new IllegalArgumentException("Invalid listener");
            }
        }
        return attach(key.mName, acceptTimeout, handshakeTimeout);
    }
    
    /**
     * Shared by all instances; getAndIncrement returns 1 first.
     */
    private static final AtomicLong mListenerId = new AtomicLong(1);

    /**
     * Called from the debuggee to push its end of the connection into 
     * the ADF session for the debugger.
     */
    static Connection startServer() {
        Pipe debuggeeP = null;
        Pipe debuggerP = null;
        try {
            debuggeeP = Pipe.open();
            debuggerP = Pipe.open();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        // Each pipe carries one direction: debuggee writes to debuggeeP, debugger reads its
        // source, and the reverse for debuggerP.
        SharedMemoryConnection debuggee = new SharedMemoryConnection(debuggeeP.sink(), debuggerP.source());
        SharedMemoryConnection debugger = new SharedMemoryConnection(debuggerP.sink(), debuggeeP.source());
        // Always stored under the default key, so attach only finds it at that address; a later
        // call replaces an unclaimed earlier one.
        ADFContext.getCurrent().getSessionScope().put(DEFAULT_ADDRESS, debuggee);
        return debugger;
    }
    
    /*
     * Called from the debuggee to perform the handshake with the debugger;
     * a failed handshake is ignored.
     */
    static void attachToDebugger(SharedMemoryConnection debugger) {
        try {
        // Blocks until the debugger sends its handshake bytes, as the pipe reads here have no
        // timeout.
        debugger.handshake(-1);
        } catch (IOException ex) {
        }
    }
}
