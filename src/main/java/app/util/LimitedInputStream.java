/*
 * Wraps a stream so that, after mark(n), at most n more bytes can be read or skipped before it
 * reports end of stream. Each read or skip first asks clampToLimit how much is allowed, then
 * consumeLimit deducts what actually moved. reset() restores the underlying position and lifts the
 * cap.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Stops reading past the read limit given to mark(); Integer.MIN_VALUE means no limit is set.
public class LimitedInputStream extends FilterInputStream {
    private int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns -1 once the budget is spent, the request unchanged when no mark is active, and
     * otherwise the smaller of the two: with 10 bytes left, a request for 64 becomes 10.
     */
    private long clampToLimit(long requested) {
        int current = limit;
        if (current == 0) {
            return -1;
        }
        if (current == Integer.MIN_VALUE) {
            return requested;
        }
        return requested > current ? current : requested;
    }

    private void consumeLimit(long consumed) {
        int current = limit;
        // A -1 result means end of stream, so nothing is deducted for it.
        if (current != Integer.MIN_VALUE && consumed != -1) {
            limit = (int) (current - consumed);
        }
    }

    public int available() throws IOException {
        int current = limit;
        if (current == Integer.MIN_VALUE) {
            return super.available();
        }
        // Never reports more bytes than the remaining budget allows.
        return Math.min(current, super.available());
    }

    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        limit = readLimit;
    }

    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1);
        return read;
    }

    public synchronized void reset() throws IOException {
        super.reset();
        limit = Integer.MIN_VALUE;
    }

    public long skip(long byteCount) throws IOException {
        long allowed = clampToLimit(byteCount);
        if (allowed == -1) {
            return 0;
        }
        long skip = super.skip(allowed);
        consumeLimit(skip);
        return skip;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int allowed = (int) clampToLimit(length);
        if (allowed == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, allowed);
        consumeLimit(read);
        return read;
    }
}
