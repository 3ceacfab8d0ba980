package cynenex;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A DataSource class that is backed by a byte buffer.
 */
final class ByteBufferSource implements DataSource {

    private final ByteBuffer buffer;

    public ByteBufferSource(ByteBuffer byteBuffer) {
        // Slicing makes offsets relative to the buffer's position at construction.
        buffer = byteBuffer.slice();
    }

    @Override
    public final void updateDigest(MessageDigest[] messageDigests, long offset, int size) {
        ByteBuffer slice;
        // Position and limit are shared state, so the lock keeps concurrent calls from mixing each
        // other's ranges.
        synchronized (buffer) {
            ((Buffer) buffer).limit((int) offset + size);
            ((Buffer) buffer).position((int) offset);
            slice = buffer.slice();
        }
        for (MessageDigest digest : messageDigests) {
            // Reset the buffer position before calling the digest, so that we can
            // do multiple digests with the same buffer.
            ((Buffer) slice).position(0);
            digest.update(slice);
        }
    }

    @Override
    public final long size() {
        // This is the capacity of the slice, which is the number of bytes remaining when the
        // source was created.
        return buffer.capacity();
    }
}
