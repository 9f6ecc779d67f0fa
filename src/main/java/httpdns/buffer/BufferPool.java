package httpdns.buffer;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Keeps copies of the most recent socket reads, newest last, for diagnosis.
 */
public class BufferPool {
    /**
     * At most 16 records are kept. The oldest is dropped first.
     */
    private static final int MAX_RECORDS = 16;
    private static final BufferPool instance = new BufferPool();
    private final ArrayDeque<TruncatedBytes> records = new ArrayDeque<>();

    public static BufferPool getInstance() {
        return instance;
    }

    /**
     * Copies the first n bytes of the buffer's array; the buffer itself is left untouched.
     */
    public synchronized void record(int n, ByteBuffer buffer) {
        if (records.size() >= MAX_RECORDS) {
            records.removeFirst();
        }
        records.addLast(new TruncatedBytes(buffer.array(), n));
    }
}
