/*
 * Carries JDWP traffic over two one-way byte channels: everything sent goes to mSink, and
 * everything received comes from mSource. handshake swaps the fixed handshake text byte by byte,
 * and it must finish before any packets flow. readPacket and writePacket check the open state,
 * then hand off to receivePacket and sendPacket. Those two frame each packet by the big-endian
 * length held in its first four bytes. An I/O failure that happens after closing is reported as
 * ClosedConnectionException.
 */
package oracle.jbo.script.debug;

import com.sun.jdi.connect.spi.ClosedConnectionException;
import com.sun.jdi.connect.spi.Connection;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Connection implementation that uses Java NIO pipe channels.
 */

class SharedMemoryConnection extends Connection {
    /**
     * Outgoing channel; isOpen looks only at this one.
     */
    private final WritableByteChannel mSink;
    private final ReadableByteChannel mSource;

    SharedMemoryConnection(WritableByteChannel sink, ReadableByteChannel source) {
        this.mSink = sink;
        this.mSource = source;
    }
    
    /**
     * Wraps one byte in a flipped buffer and keeps writing until a call writes nothing.
     */
    private final void sendByte(byte b) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(1);
        buf.put(b);
        buf.flip();
        while (mSink.write(buf) > 0) ;
    }

    /**
     * Makes a single read call; if it delivers no byte, the zero that the new buffer holds is
     * returned.
     */
    private final byte receiveByte() throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(1);
        mSource.read(buf);
        return buf.get(0);
    }

    private final void sendPacket(byte[] b) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(b.length);
        buf.put(b);
        buf.flip();
        while (mSink.write(buf) > 0) ;
    }

    /**
     * Reads the fixed-size header, decodes its first four bytes as the total packet length
     * including the header, then reads the rest and joins both parts into one array.
     */
    private final byte[] receivePacket() throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(Packet.HEADER_SIZE);
        // A pipe read may return only part of what was written, so each read is repeated until
        // the buffer is full or the stream ends.
        while (buf.hasRemaining() && mSource.read(buf) >= 0) ;
        buf.flip();
        int b0 = buf.get(0) & 0xff;
        int b1 = buf.get(1) & 0xff;
        int b2 = buf.get(2) & 0xff;
        int b3 = buf.get(3) & 0xff;
        // Example: header bytes 00 00 01 02 decode to 258.
        int len = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);

        // A length below 11 makes the next allocation negative, and a header cut short by the end
        // of the stream leaves zeros, so len can be 0 and the copy overruns; readPacket turns the
        // resulting IndexOutOfBoundsException into a closed connection.
        byte[] rtn = new byte[len];
        System.arraycopy(buf.array(), 0, rtn, 0, Packet.HEADER_SIZE);
        buf = ByteBuffer.allocate(len - Packet.HEADER_SIZE);
        while (buf.hasRemaining() && mSource.read(buf) >= 0) ;
        System.arraycopy(buf.array(), 0, rtn, Packet.HEADER_SIZE, len - Packet.HEADER_SIZE);
        return rtn;
    }

    /**
     * handshakeTimeout is not used; the peer must echo the same bytes in the same order.
     */
    void handshake(long handshakeTimeout) throws IOException {
        byte[] hello = "JDWP-Handshake".getBytes("UTF-8");

        for (int i=0; i< hello.length; ++i) 
            sendByte(hello[i]);

        for (int i=0; i< hello.length; ++i) {
            byte b = receiveByte();
            if ( b != hello[i] )
                throw new IOException("handshake failed - unrecognized message from target VM");
        }
    }

    /**
     * Any IOException is discarded, so close never throws.
     */
    public void close() {
        try {
            mSink.close();
            mSource.close();
        } catch (IOException ex) {
        }
    }

    public boolean isOpen() {
        return mSink.isOpen();
    }

    public byte[] readPacket() throws IOException {
        if (!isOpen()) {
            throw new ClosedConnectionException("Connection closed");
        }
        try {
            return receivePacket();
        } catch (IOException ioe) {
            // An I/O error becomes ClosedConnectionException only if the sink was closed
            // meanwhile; otherwise it is rethrown unchanged.
            if (!isOpen()) {
                throw new ClosedConnectionException("Connection closed");
            } else {
                throw ioe;
            }
        } catch (IndexOutOfBoundsException iobe) {
            throw new ClosedConnectionException("Connection closed");
        }
    }

    public void writePacket(byte[] b) throws IOException {
        if (!isOpen()) {
            throw new ClosedConnectionException("Connection closed");
        }
        // The array must hold a full header, and its encoded length must lie between the header
        // size and the array length; for example, a length of 20 in a 30-byte array passes, and
        // sendPacket then writes all 30 bytes.
        if (b.length < Packet.HEADER_SIZE) {
            throw new IllegalArgumentException("packet is insufficient size");
        }
        int b0 = b[0] & 0xff;
        int b1 = b[1] & 0xff;
        int b2 = b[2] & 0xff;
        int b3 = b[3] & 0xff;
        int len = (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
        if (len < Packet.HEADER_SIZE) {
            throw new IllegalArgumentException("packet is insufficient size");
        }
        if (len > b.length) {
            throw new IllegalArgumentException("length mis-match");
        }
        try {
            sendPacket(b);
        } catch (IOException ioe) {
            if (!isOpen()) {
                throw new ClosedConnectionException("Connection closed");
            } else {
                throw ioe;
            }
        }
    }  
}
