/*
 * Presents a series of ByteBuffers as one InputStream, reading each buffer from its own position
 * up to its limit. The constructor counts the buffers into dataSize and keeps a separate iterator.
 * getNextByteBuffer() loads the next buffer and records either its backing array and offset or its
 * memory address. Both read methods fetch through whichever was recorded, and
 * updateCurrentByteBufferPos() advances the cursor, moving to the next buffer at its limit. The
 * stream ends when currentIndex equals dataSize.
 */
package com.google.protobuf;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Reads bytes sequentially across all buffers of an iterable of ByteBuffers.
 */
public class IterableByteBufferInputStream extends InputStream {
    public boolean hasArray;
    public byte[] currentArray;
    public int currentArrayOffset;
    public Iterator iterator;
    public int dataSize;
    public int currentIndex;
    public ByteBuffer currentByteBuffer;
    public int currentByteBufferPos;
    public long currentAddress;

    public IterableByteBufferInputStream(Iterable iterable) {
        this.iterator = iterable.iterator();
        this.dataSize = 0;
        for (ByteBuffer buffer : (Iterable<ByteBuffer>) iterable) {
            this.dataSize++;
        }
        // Starting at -1 lets the first getNextByteBuffer() call bring currentIndex to 0. With an
        // empty iterable it ends at 0, equal to dataSize, so every read returns -1 at once.
        this.currentIndex = -1;
        if (!getNextByteBuffer()) {
            this.currentByteBuffer = Internal.EMPTY_BYTE_BUFFER;
            this.currentIndex = 0;
            this.currentByteBufferPos = 0;
            this.currentAddress = 0L;
        }
    }

    // Moves to the next buffer; returns false once all buffers are consumed.
    public final boolean getNextByteBuffer() {
        this.currentIndex++;
        if (!this.iterator.hasNext()) {
            return false;
        }
        ByteBuffer next = (ByteBuffer) this.iterator.next();
        this.currentByteBuffer = next;
        this.currentByteBufferPos = next.position();
        if (!this.currentByteBuffer.hasArray()) {
            // Direct buffer: bytes are read through its memory address.
            this.hasArray = false;
            this.currentAddress = UnsafeUtil.addressOffset(this.currentByteBuffer);
            this.currentArray = null;
        } else {
            this.hasArray = true;
            this.currentArray = this.currentByteBuffer.array();
            this.currentArrayOffset = this.currentByteBuffer.arrayOffset();
        }
        return true;
    }

    public final void updateCurrentByteBufferPos(int count) {
        int position = this.currentByteBufferPos + count;
        this.currentByteBufferPos = position;
        if (position == this.currentByteBuffer.limit()) {
            getNextByteBuffer();
        }
    }

    @Override
    public int read() {
        if (this.currentIndex == this.dataSize) {
            return -1;
        }
        if (this.hasArray) {
            int value = this.currentArray[this.currentByteBufferPos + this.currentArrayOffset] & 255;
            updateCurrentByteBufferPos(1);
            return value;
        }
        int value = UnsafeUtil.getByte(this.currentByteBufferPos + this.currentAddress) & 255;
        updateCurrentByteBufferPos(1);
        return value;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (this.currentIndex == this.dataSize) {
            return -1;
        }
        int limit = this.currentByteBuffer.limit();
        int start = this.currentByteBufferPos;
        int remaining = limit - start;
        // Each call returns at most the rest of the current buffer: with 10 bytes left and length
        // 64 the result is 10, and the next call continues in the following buffer.
        if (length > remaining) {
            length = remaining;
        }
        if (this.hasArray) {
            System.arraycopy(this.currentArray, start + this.currentArrayOffset, bytes, offset, length);
            updateCurrentByteBufferPos(length);
        } else {
            // The buffer's own position is saved and handed back afterwards, so only the cursor
            // records how far reading has gone.
            int position = this.currentByteBuffer.position();
            Java8Compatibility.position(this.currentByteBuffer, this.currentByteBufferPos);
            this.currentByteBuffer.get(bytes, offset, length);
            Java8Compatibility.position(this.currentByteBuffer, position);
            updateCurrentByteBufferPos(length);
        }
        return length;
    }
}
