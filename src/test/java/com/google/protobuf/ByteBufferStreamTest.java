/*
 * Checks that IterableByteBufferInputStream reads a list of buffers one after another, starting at
 * each buffer's position and ending at its limit. It also checks that a bulk read stops at the end
 * of the current buffer, and that the stream returns -1 when the buffers run out or the list is
 * empty.
 */
package com.google.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class ByteBufferStreamTest {

    @Test
    public void readsHeapAndDirectBuffersInOrder() throws Exception {
        ByteBuffer heap = ByteBuffer.wrap(new byte[]{9, 1, 2, 3});
        // Position 1 skips the 9, so the stream starts at 1.
        heap.position(1);
        ByteBuffer direct = ByteBuffer.allocateDirect(3).put(new byte[]{4, 5, 6});
        // flip sets the limit to 3 and the position to 0, so all three written bytes are readable.
        direct.flip();
        IterableByteBufferInputStream stream = new IterableByteBufferInputStream(List.of(heap, direct));

        assertEquals(1, stream.read());
        byte[] chunk = new byte[10];
        // The bulk read returns only 2 and 3, the rest of the heap buffer, though the array has
        // room for 10.
        assertEquals(2, stream.read(chunk, 0, 10));
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        rest.write(chunk, 0, 2);
        assertEquals(4, stream.read());
        // After 4 is read singly, the bulk read returns the remaining 5 and 6.
        assertEquals(2, stream.read(chunk, 0, 10));
        rest.write(chunk, 0, 2);
        assertArrayEquals(new byte[]{2, 3, 5, 6}, rest.toByteArray());
        // Reading did not move the direct buffer's own position.
        assertEquals(0, direct.position());
        assertEquals(-1, stream.read());
        assertEquals(-1, new IterableByteBufferInputStream(List.of()).read());
    }
}
