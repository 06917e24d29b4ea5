// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf: a Netty ByteBuf with game read/write helpers, delegating every ByteBuf call to a wrapped buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a Netty buffer and forwards its ByteBuf calls to it, but of the game's many read and write
 * helpers only the var-int ones are present. Chaining calls that the wrapped buffer answers with
 * itself return this wrapper here, whereas the game's class hands back the wrapped buffer's own
 * result.
 */
public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    /** writeVarInt: 7 bits a byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt. */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeVarIntArray. */
    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int v : values) m_130130_(v);
        return this;
    }

    /** readVarIntArray. */
    public int[] m_130100_() {
        int n = m_130242_();
        // The limit is the bytes left after the count is read, a little lower than the game's,
        // which is taken before the count; the game also throws Netty's DecoderException and names
        // the limit, where this throws a plain RuntimeException.
        if (n > readableBytes()) throw new RuntimeException("VarIntArray with size " + n + " is bigger than allowed");
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = m_130242_();
        return values;
    }

    // ---- ByteBuf, delegated ----
    @Override public boolean equals(java.lang.Object a0) { return buf.equals(a0); }
    @Override public boolean getBoolean(int a0) { return buf.getBoolean(a0); }
    @Override public boolean hasArray() { return buf.hasArray(); }
    @Override public boolean hasMemoryAddress() { return buf.hasMemoryAddress(); }
    @Override public boolean isDirect() { return buf.isDirect(); }
    @Override public boolean isReadOnly() { return buf.isReadOnly(); }
    @Override public boolean isReadable() { return buf.isReadable(); }
    @Override public boolean isReadable(int a0) { return buf.isReadable(a0); }
    @Override public boolean isWritable() { return buf.isWritable(); }
    @Override public boolean isWritable(int a0) { return buf.isWritable(a0); }
    @Override public boolean readBoolean() { return buf.readBoolean(); }
    @Override public boolean release() { return buf.release(); }
    @Override public boolean release(int a0) { return buf.release(a0); }
    @Override public byte getByte(int a0) { return buf.getByte(a0); }
    @Override public byte readByte() { return buf.readByte(); }
    @Override public byte[] array() { return buf.array(); }
    @Override public char getChar(int a0) { return buf.getChar(a0); }
    @Override public char readChar() { return buf.readChar(); }
    @Override public double getDouble(int a0) { return buf.getDouble(a0); }
    @Override public double readDouble() { return buf.readDouble(); }
    @Override public float getFloat(int a0) { return buf.getFloat(a0); }
    @Override public float readFloat() { return buf.readFloat(); }
    @Override public int arrayOffset() { return buf.arrayOffset(); }
    @Override public int bytesBefore(byte a0) { return buf.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return buf.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return buf.bytesBefore(a0, a1, a2); }
    @Override public int capacity() { return buf.capacity(); }
    @Override public int compareTo(io.netty.buffer.ByteBuf a0) { return buf.compareTo(a0); }
    @Override public int ensureWritable(int a0, boolean a1) { return buf.ensureWritable(a0, a1); }
    @Override public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return buf.forEachByte(a0, a1, a2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor a0) { return buf.forEachByte(a0); }
    @Override public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return buf.forEachByteDesc(a0, a1, a2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return buf.forEachByteDesc(a0); }
    @Override public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return buf.getBytes(a0, a1, a2, a3); }
    @Override public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException { return buf.getBytes(a0, a1, a2); }
    @Override public int getInt(int a0) { return buf.getInt(a0); }
    @Override public int getIntLE(int a0) { return buf.getIntLE(a0); }
    @Override public int getMedium(int a0) { return buf.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return buf.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return buf.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return buf.getUnsignedMediumLE(a0); }
    @Override public int getUnsignedShort(int a0) { return buf.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return buf.getUnsignedShortLE(a0); }
    @Override public int hashCode() { return buf.hashCode(); }
    @Override public int indexOf(int a0, int a1, byte a2) { return buf.indexOf(a0, a1, a2); }
    @Override public int maxCapacity() { return buf.maxCapacity(); }
    @Override public int maxWritableBytes() { return buf.maxWritableBytes(); }
    @Override public int nioBufferCount() { return buf.nioBufferCount(); }
    @Override public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return buf.readBytes(a0, a1, a2); }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException { return buf.readBytes(a0, a1); }
    @Override public int readInt() { return buf.readInt(); }
    @Override public int readIntLE() { return buf.readIntLE(); }
    @Override public int readMedium() { return buf.readMedium(); }
    @Override public int readMediumLE() { return buf.readMediumLE(); }
    @Override public int readUnsignedMedium() { return buf.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return buf.readUnsignedMediumLE(); }
    @Override public int readUnsignedShort() { return buf.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return buf.readUnsignedShortLE(); }
    @Override public int readableBytes() { return buf.readableBytes(); }
    @Override public int readerIndex() { return buf.readerIndex(); }
    @Override public int refCnt() { return buf.refCnt(); }
    @Override public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException { return buf.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return buf.setBytes(a0, a1, a2, a3); }
    @Override public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException { return buf.setBytes(a0, a1, a2); }
    @Override public int setCharSequence(int a0, java.lang.CharSequence a1, java.nio.charset.Charset a2) { return buf.setCharSequence(a0, a1, a2); }
    @Override public int writableBytes() { return buf.writableBytes(); }
    @Override public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException { return buf.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return buf.writeBytes(a0, a1, a2); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException { return buf.writeBytes(a0, a1); }
    @Override public int writeCharSequence(java.lang.CharSequence a0, java.nio.charset.Charset a1) { return buf.writeCharSequence(a0, a1); }
    @Override public int writerIndex() { return buf.writerIndex(); }
    @Override public io.netty.buffer.ByteBuf asReadOnly() { ByteBuf r = buf.asReadOnly(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf capacity(int a0) { ByteBuf r = buf.capacity(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf clear() { ByteBuf r = buf.clear(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf copy() { ByteBuf r = buf.copy(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf copy(int a0, int a1) { ByteBuf r = buf.copy(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf discardReadBytes() { ByteBuf r = buf.discardReadBytes(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf discardSomeReadBytes() { ByteBuf r = buf.discardSomeReadBytes(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf duplicate() { ByteBuf r = buf.duplicate(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf ensureWritable(int a0) { ByteBuf r = buf.ensureWritable(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1) { ByteBuf r = buf.getBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { ByteBuf r = buf.getBytes(a0, a1, a2, a3); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1) { ByteBuf r = buf.getBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) { ByteBuf r = buf.getBytes(a0, a1, a2); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) { ByteBuf r = buf.getBytes(a0, a1, a2, a3); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException { ByteBuf r = buf.getBytes(a0, a1, a2); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) { ByteBuf r = buf.getBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf markReaderIndex() { ByteBuf r = buf.markReaderIndex(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf markWriterIndex() { ByteBuf r = buf.markWriterIndex(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf order(java.nio.ByteOrder a0) { ByteBuf r = buf.order(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] a0) { ByteBuf r = buf.readBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(byte[] a0, int a1, int a2) { ByteBuf r = buf.readBytes(a0, a1, a2); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(int a0) { ByteBuf r = buf.readBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0) { ByteBuf r = buf.readBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1) { ByteBuf r = buf.readBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) { ByteBuf r = buf.readBytes(a0, a1, a2); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException { ByteBuf r = buf.readBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer a0) { ByteBuf r = buf.readBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readRetainedSlice(int a0) { ByteBuf r = buf.readRetainedSlice(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readSlice(int a0) { ByteBuf r = buf.readSlice(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf readerIndex(int a0) { ByteBuf r = buf.readerIndex(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf resetReaderIndex() { ByteBuf r = buf.resetReaderIndex(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf resetWriterIndex() { ByteBuf r = buf.resetWriterIndex(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf retain() { ByteBuf r = buf.retain(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf retain(int a0) { ByteBuf r = buf.retain(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedDuplicate() { ByteBuf r = buf.retainedDuplicate(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedSlice() { ByteBuf r = buf.retainedSlice(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf retainedSlice(int a0, int a1) { ByteBuf r = buf.retainedSlice(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBoolean(int a0, boolean a1) { ByteBuf r = buf.setBoolean(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setByte(int a0, int a1) { ByteBuf r = buf.setByte(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1) { ByteBuf r = buf.setBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { ByteBuf r = buf.setBytes(a0, a1, a2, a3); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1) { ByteBuf r = buf.setBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2) { ByteBuf r = buf.setBytes(a0, a1, a2); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, io.netty.buffer.ByteBuf a1, int a2, int a3) { ByteBuf r = buf.setBytes(a0, a1, a2, a3); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) { ByteBuf r = buf.setBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setChar(int a0, int a1) { ByteBuf r = buf.setChar(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setDouble(int a0, double a1) { ByteBuf r = buf.setDouble(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setFloat(int a0, float a1) { ByteBuf r = buf.setFloat(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setIndex(int a0, int a1) { ByteBuf r = buf.setIndex(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setInt(int a0, int a1) { ByteBuf r = buf.setInt(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setIntLE(int a0, int a1) { ByteBuf r = buf.setIntLE(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setLong(int a0, long a1) { ByteBuf r = buf.setLong(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setLongLE(int a0, long a1) { ByteBuf r = buf.setLongLE(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setMedium(int a0, int a1) { ByteBuf r = buf.setMedium(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setMediumLE(int a0, int a1) { ByteBuf r = buf.setMediumLE(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setShort(int a0, int a1) { ByteBuf r = buf.setShort(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setShortLE(int a0, int a1) { ByteBuf r = buf.setShortLE(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf setZero(int a0, int a1) { ByteBuf r = buf.setZero(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf skipBytes(int a0) { ByteBuf r = buf.skipBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf slice() { ByteBuf r = buf.slice(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf slice(int a0, int a1) { ByteBuf r = buf.slice(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf touch() { ByteBuf r = buf.touch(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf touch(java.lang.Object a0) { ByteBuf r = buf.touch(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf unwrap() { ByteBuf r = buf.unwrap(); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBoolean(boolean a0) { ByteBuf r = buf.writeBoolean(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeByte(int a0) { ByteBuf r = buf.writeByte(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] a0) { ByteBuf r = buf.writeBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(byte[] a0, int a1, int a2) { ByteBuf r = buf.writeBytes(a0, a1, a2); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0) { ByteBuf r = buf.writeBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1) { ByteBuf r = buf.writeBytes(a0, a1); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf a0, int a1, int a2) { ByteBuf r = buf.writeBytes(a0, a1, a2); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer a0) { ByteBuf r = buf.writeBytes(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeChar(int a0) { ByteBuf r = buf.writeChar(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeDouble(double a0) { ByteBuf r = buf.writeDouble(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeFloat(float a0) { ByteBuf r = buf.writeFloat(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeInt(int a0) { ByteBuf r = buf.writeInt(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeIntLE(int a0) { ByteBuf r = buf.writeIntLE(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeLong(long a0) { ByteBuf r = buf.writeLong(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeLongLE(long a0) { ByteBuf r = buf.writeLongLE(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeMedium(int a0) { ByteBuf r = buf.writeMedium(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeMediumLE(int a0) { ByteBuf r = buf.writeMediumLE(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeShort(int a0) { ByteBuf r = buf.writeShort(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeShortLE(int a0) { ByteBuf r = buf.writeShortLE(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writeZero(int a0) { ByteBuf r = buf.writeZero(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBuf writerIndex(int a0) { ByteBuf r = buf.writerIndex(a0); return r == buf ? this : r; }
    @Override public io.netty.buffer.ByteBufAllocator alloc() { return buf.alloc(); }
    @Override public java.lang.CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) { return buf.getCharSequence(a0, a1, a2); }
    @Override public java.lang.CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) { return buf.readCharSequence(a0, a1); }
    @Override public java.lang.String toString() { return buf.toString(); }
    @Override public java.lang.String toString(int a0, int a1, java.nio.charset.Charset a2) { return buf.toString(a0, a1, a2); }
    @Override public java.lang.String toString(java.nio.charset.Charset a0) { return buf.toString(a0); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) { return buf.internalNioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer nioBuffer() { return buf.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int a0, int a1) { return buf.nioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return buf.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) { return buf.nioBuffers(a0, a1); }
    @Override public java.nio.ByteOrder order() { return buf.order(); }
    @Override public long getLong(int a0) { return buf.getLong(a0); }
    @Override public long getLongLE(int a0) { return buf.getLongLE(a0); }
    @Override public long getUnsignedInt(int a0) { return buf.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return buf.getUnsignedIntLE(a0); }
    @Override public long memoryAddress() { return buf.memoryAddress(); }
    @Override public long readLong() { return buf.readLong(); }
    @Override public long readLongLE() { return buf.readLongLE(); }
    @Override public long readUnsignedInt() { return buf.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return buf.readUnsignedIntLE(); }
    @Override public short getShort(int a0) { return buf.getShort(a0); }
    @Override public short getShortLE(int a0) { return buf.getShortLE(a0); }
    @Override public short getUnsignedByte(int a0) { return buf.getUnsignedByte(a0); }
    @Override public short readShort() { return buf.readShort(); }
    @Override public short readShortLE() { return buf.readShortLE(); }
    @Override public short readUnsignedByte() { return buf.readUnsignedByte(); }
}
