/*
 * Declares what the session-pipe transport supports: a single connection, attach and accept
 * timeouts, and no handshake timeout.
 */
package oracle.jbo.script.debug;

import com.sun.jdi.connect.spi.TransportService;

class SharedMemoryTransportServiceCapabilities extends TransportService.Capabilities {

    @Override
    public boolean supportsMultipleConnections() {
        return false;
    }

    @Override
    public boolean supportsAttachTimeout() {
        return true;
    }

    @Override
    public boolean supportsAcceptTimeout() {
        return true;
    }

    @Override
    public boolean supportsHandshakeTimeout() {
        return false;
    }
}
