package oracle.jbo.script.debug;

import com.sun.jdi.connect.spi.Connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import oracle.jbo.script.debug.JDWP.Tag;
import oracle.jbo.script.debug.TypeManager.Location;

/**
 * Reads the data of a received packet, or writes the data of a packet to send, in JDWP's
 * encodings: big-endian numbers, ids of the size given, strings as a length and UTF-8 bytes.
 */
class PacketStream {
    final Packet pkt;
    private final ByteBuffer mIn;
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    /**
     * A value with its JDWP tag; object values are object ids.
     */
    static class Value {
        final byte mType;
        final Object mValue;

        Value(byte type, Object value) {
            mType = type;
            mValue = value;
        }

        /**
         * A value of the named type held by a mirror: objects go by the mirror's id, primitives
         * by the mirrored value itself.
         */
        Value(String className, ObjectManager.ObjectMirror mirror) {
            // The tag is worked out twice, once for the value itself and once to choose between
            // the mirror's id and its object.
            this(getJDWPTag(className), isObjectTag(getJDWPTag(className)) ? (Object) mirror.getId() : mirror.getTheObject());
        }
    }

    /**
     * Reads the data of a received packet.
     */
    PacketStream(Packet received) {
        pkt = received;
        mIn = ByteBuffer.wrap(received.data);
    }

    /**
     * Writes the reply to the command with the given id.
     */
    PacketStream(int replyToId) {
        this(Packet.newReply(replyToId));
    }

    /**
     * Writes a new command, such as a composite event.
     */
    PacketStream(int cmdSet, int cmd) {
        this(Packet.newCommand(cmdSet, cmd));
    }

    /**
     * The tag of a value of the named class: a primitive's own, 's' for strings, '[' for arrays
     * and 'L' for every other object.
     */
    static byte getJDWPTag(String className) {
        switch (className) {
        case "boolean": return Tag.BOOLEAN;
        case "byte": return Tag.BYTE;
        case "char": return Tag.CHAR;
        case "short": return Tag.SHORT;
        case "int": return Tag.INT;
        case "long": return Tag.LONG;
        case "float": return Tag.FLOAT;
        case "double": return Tag.DOUBLE;
        case "void": return Tag.VOID;
        case "java.lang.String": return Tag.STRING;
        // Array class names start with '[' as Class.getName gives them, for example "[I".
        default: return className.startsWith("[") ? Tag.ARRAY : Tag.OBJECT;
        }
    }

    private static boolean isObjectTag(byte tag) {
        switch (tag) {
        // The values of these tags travel as object ids, not as the objects themselves.
        case Tag.ARRAY: case Tag.OBJECT: case Tag.STRING: case Tag.THREAD:
        case Tag.THREAD_GROUP: case Tag.CLASS_LOADER: case Tag.CLASS_OBJECT:
            return true;
        default:
            return false;
        }
    }

    byte readByte() {
        return mIn.get();
    }

    boolean readBoolean() {
        return mIn.get() != 0;
    }

    int readInt() {
        return mIn.getInt();
    }

    long readLong() {
        return mIn.getLong();
    }

    long readID(int size) {
        long id = 0;
        for (int i = 0; i < size; i++) {
            // The bytes are big-endian, and the mask stops sign extension, so 00 00 01 FF reads as
            // 511.
            id = (id << 8) | (mIn.get() & 0xff);
        }
        return id;
    }

    String readString() {
        // The length prefix counts UTF-8 bytes, not characters.
        byte[] b = new byte[mIn.getInt()];
        mIn.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /**
     * A tagged value; object values come back as their ids.
     */
    Value readValue() {
        byte tag = readByte();
        Object value;
        switch (tag) {
        case Tag.BOOLEAN: value = readBoolean(); break;
        case Tag.BYTE: value = readByte(); break;
        case Tag.CHAR: value = mIn.getChar(); break;
        case Tag.SHORT: value = mIn.getShort(); break;
        case Tag.INT: value = readInt(); break;
        case Tag.LONG: value = readLong(); break;
        case Tag.FLOAT: value = mIn.getFloat(); break;
        case Tag.DOUBLE: value = mIn.getDouble(); break;
        case Tag.VOID: value = null; break;
        // Every other tag is an object, whose id is read as 4 bytes, the same size writeValue
        // writes.
        default: value = readID(4);
        }
        return new Value(tag, value);
    }

    void writeByte(byte b) {
        mOut.write(b);
    }

    void writeBoolean(boolean b) {
        mOut.write(b ? 1 : 0);
    }

    void writeInt(int i) {
        // Ints go out big-endian through writeID, so 258 is written as 00 00 01 02.
        writeID(4, i);
    }

    void writeLong(long l) {
        writeID(8, l);
    }

    void writeID(int size, long id) {
        for (int i = size - 1; i >= 0; i--) {
            // write keeps only the low 8 bits of each shifted value, so the id goes out from its
            // most to its least significant byte.
            mOut.write((int) (id >> (8 * i)));
        }
    }

    void writeString(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // The prefix is the byte count, so "é" gets length 2.
        writeInt(b.length);
        mOut.write(b, 0, b.length);
    }

    void writeNullObjectRef() {
        writeID(4, 0L);
    }

    void writeValue(Value value) {
        writeValue(value.mType, value.mValue);
    }

    /**
     * Writes the tag and then the value; an object value is an id, and a null one is written as
     * the null id 0.
     */
    void writeValue(byte tag, Object value) {
        writeByte(tag);
        switch (tag) {
        case Tag.BOOLEAN: writeBoolean((Boolean) value); break;
        case Tag.BYTE: writeByte(((Number) value).byteValue()); break;
        // A char is written as its 16-bit code unit.
        case Tag.CHAR: writeID(2, (Character) value); break;
        case Tag.SHORT: writeID(2, ((Number) value).shortValue()); break;
        case Tag.INT: writeInt(((Number) value).intValue()); break;
        case Tag.LONG: writeLong(((Number) value).longValue()); break;
        // Floats and doubles go as their raw IEEE 754 bits, so NaN payloads and -0.0 survive.
        case Tag.FLOAT: writeInt(Float.floatToIntBits(((Number) value).floatValue())); break;
        case Tag.DOUBLE: writeLong(Double.doubleToLongBits(((Number) value).doubleValue())); break;
        case Tag.VOID: break;
        // A null object goes as id 0, the null reference.
        default: writeID(4, value != null ? ((Number) value).longValue() : 0L);
        }
    }

    /**
     * A location is the type tag, the class id, the method id and the code index.
     */
    void writeLocation(Location location) {
        // Every location is tagged as being in a class.
        writeByte(JDWP.TypeTag.CLASS);
        writeID(4, location.getMethod().getClassId());
        writeID(4, location.getMethod().getId());
        writeLong(location.getIndex());
    }

    /**
     * Sends what was written as the packet's data. A failed write is unchecked, as the callers
     * handle every failure of a command alike.
     */
    void send(Connection connection) {
        // Whatever was written so far becomes the data. A second send would resend it, with
        // anything written since added.
        pkt.data = mOut.toByteArray();
        try {
            connection.writePacket(pkt.toByteArray());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
