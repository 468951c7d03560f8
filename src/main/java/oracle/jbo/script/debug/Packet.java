package oracle.jbo.script.debug;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One JDWP packet. On the wire the header is 11 bytes: the total length and the id as
 * big-endian ints, then the flags byte, then either the command set and command bytes of a
 * command or the two-byte error code of a reply. The data follows the header.
 */
class Packet {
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
        Packet pkt = new Packet();
        pkt.id = readInt(b, 4);
        pkt.flags = b[8] & 0xff;
        if ((pkt.flags & REPLY) != 0) {
            pkt.errorCode = ((b[9] & 0xff) << 8) | (b[10] & 0xff);
        } else {
            pkt.cmdSet = b[9] & 0xff;
            pkt.cmd = b[10] & 0xff;
        }
        // The length field, not the array's size, says where the data ends.
        pkt.data = new byte[readInt(b, 0) - HEADER_SIZE];
        System.arraycopy(b, HEADER_SIZE, pkt.data, 0, pkt.data.length);
        return pkt;
    }

    byte[] toByteArray() {
        byte[] b = new byte[HEADER_SIZE + data.length];
        writeInt(b, 0, b.length);
        writeInt(b, 4, id);
        b[8] = (byte) flags;
        if ((flags & REPLY) != 0) {
            b[9] = (byte) (errorCode >> 8);
            b[10] = (byte) errorCode;
        } else {
            b[9] = (byte) cmdSet;
            b[10] = (byte) cmd;
        }
        System.arraycopy(data, 0, b, HEADER_SIZE, data.length);
        return b;
    }

    private static int readInt(byte[] b, int pos) {
        return ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int pos, int value) {
        b[pos] = (byte) (value >> 24);
        b[pos + 1] = (byte) (value >> 16);
        b[pos + 2] = (byte) (value >> 8);
        b[pos + 3] = (byte) value;
    }
}
