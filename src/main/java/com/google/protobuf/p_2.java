/*
 * Presents a series of ByteBuffers as one InputStream, reading each buffer from its own position
 * up to its limit. The constructor counts the buffers into g and keeps a separate iterator in e.
 * c() loads the next buffer and records either its backing array and offset or its memory address.
 * Both read methods fetch through whichever was recorded, and d() advances the cursor i, moving to
 * the next buffer at its limit. The stream ends when the buffer index h equals g.
 */
package com.google.protobuf;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Reads bytes sequentially across all buffers of an iterable of ByteBuffers.
 */
public class p_2 extends InputStream {
    public boolean j;
    public byte[] k;
    public int l;
    public Iterator e;
    public int g;
    public int h;
    public ByteBuffer f;
    public int i;
    public long m;

    public p_2(Iterable iterable) {
        this.e = iterable.iterator();
        this.g = 0;
        for (ByteBuffer buffer : (Iterable<ByteBuffer>) iterable) {
            this.g++;
        }
        // Starting at -1 lets the first c() call bring h to 0. With an empty iterable h ends at 0,
        // equal to g, so every read returns -1 at once.
        this.h = -1;
        if (!c()) {
            this.f = Internal.EMPTY_BYTE_BUFFER;
            this.h = 0;
            this.i = 0;
            this.m = 0L;
        }
    }

    // Moves to the next buffer; returns false once all buffers are consumed.
    public final boolean c() {
        this.h++;
        if (!this.e.hasNext()) {
            return false;
        }
        ByteBuffer next = (ByteBuffer) this.e.next();
        this.f = next;
        this.i = next.position();
        if (!this.f.hasArray()) {
            // Direct buffer: bytes are read through its memory address.
            this.j = false;
            this.m = UnsafeUtil.addressOffset(this.f);
            this.k = null;
        } else {
            this.j = true;
            this.k = this.f.array();
            this.l = this.f.arrayOffset();
        }
        return true;
    }

    public final void d(int count) {
        int position = this.i + count;
        this.i = position;
        if (position == this.f.limit()) {
            c();
        }
    }

    @Override
    public int read() {
        if (this.h == this.g) {
            return -1;
        }
        if (this.j) {
            int value = this.k[this.i + this.l] & 255;
            d(1);
            return value;
        }
        int value = UnsafeUtil.getByte(this.i + this.m) & 255;
        d(1);
        return value;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (this.h == this.g) {
            return -1;
        }
        int limit = this.f.limit();
        int start = this.i;
        int remaining = limit - start;
        // Each call returns at most the rest of the current buffer: with 10 bytes left and length
        // 64 the result is 10, and the next call continues in the following buffer.
        if (length > remaining) {
            length = remaining;
        }
        if (this.j) {
            System.arraycopy(this.k, start + this.l, bytes, offset, length);
            d(length);
        } else {
            // The buffer's own position is saved and handed back afterwards, so only the cursor i
            // records how far reading has gone.
            int position = this.f.position();
            Java8Compatibility.position(this.f, this.i);
            this.f.get(bytes, offset, length);
            Java8Compatibility.position(this.f, position);
            d(length);
        }
        return length;
    }
}
