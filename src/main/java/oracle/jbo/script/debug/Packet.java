package oracle.jbo.script.debug;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One JDWP packet. On the wire the header is 11 bytes: the total length and the id as
 * big-endian ints, then the flags byte, then either the command set and command bytes of a
 * command or the two-byte error code of a reply. The data follows the header.
 */
class Packet {
    /**
     * Set in a reply's flags byte. A command made by newCommand keeps flags 0.
     */
    static final int REPLY = 0x80;
    static final int HEADER_SIZE = 11;

    /**
     * Ids of the commands this side sends, that is event packets; they only have to differ from
     * one another.
     */
    private static final AtomicInteger mNextId = new AtomicInteger(1);

    int id;
    int flags;
    int cmdSet;
    int cmd;
    int errorCode;
    byte[] data = new byte[0];

    /**
     * A new command packet, with an id of its own.
     */
    static Packet newCommand(int cmdSet, int cmd) {
        Packet pkt = new Packet();
        // getAndIncrement is atomic, so packets made on different threads do not share an id until
        // the int wraps.
        pkt.id = mNextId.getAndIncrement();
        pkt.cmdSet = cmdSet;
        pkt.cmd = cmd;
        return pkt;
    }

    /**
     * A reply to the command with the given id; it carries no error until one is set.
     */
    static Packet newReply(int id) {
        Packet pkt = new Packet();
        pkt.id = id;
        pkt.flags = REPLY;
        return pkt;
    }

    static Packet fromByteArray(byte[] b) {
        ByteBuffer in = ByteBuffer.wrap(b);
        int length = in.getInt();
        Packet pkt = new Packet();
        pkt.id = in.getInt();
        // The mask makes the byte read as 0 to 255, so 0x80 gives 128 rather than -128.
        pkt.flags = in.get() & 0xff;
        if ((pkt.flags & REPLY) != 0) {
            // The mask keeps the error code positive, from 0 to 65535.
            pkt.errorCode = in.getShort() & 0xffff;
        } else {
            pkt.cmdSet = in.get() & 0xff;
            pkt.cmd = in.get() & 0xff;
        }
        // The length field, not the array's size, says where the data ends.
        pkt.data = new byte[length - HEADER_SIZE];
        in.get(pkt.data);
        return pkt;
    }

    byte[] toByteArray() {
        ByteBuffer out = ByteBuffer.allocate(HEADER_SIZE + data.length);
        // The length written covers the whole packet including the header, so 5 data bytes give
        // 16.
        out.putInt(out.capacity()).putInt(id).put((byte) flags);
        if ((flags & REPLY) != 0) {
            // The cast keeps the low 16 bits, which fromByteArray masks back.
            out.putShort((short) errorCode);
        } else {
            out.put((byte) cmdSet).put((byte) cmd);
        }
        return out.put(data).array();
    }
}
