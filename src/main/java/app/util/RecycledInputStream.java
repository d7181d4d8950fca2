/*
 * Lends out wrapper objects from a shared pool instead of making a new one per stream. obtain
 * takes an idle instance or makes one and attaches the given stream; recycle detaches it and
 * returns it to the pool. Reads and skips catch IOException, record it and return -1 or 0, so
 * callers must check getException to tell a failure from a normal end of stream.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import com.bumptech.glide.util.Util;

// Pooled stream wrapper that stores read and skip failures instead of throwing them.
public class RecycledInputStream extends InputStream {
    private static final Queue pool = Util.createQueue(0);
    private IOException exception;
    private InputStream stream;

    RecycledInputStream() {
    }

    public static RecycledInputStream obtain(InputStream inputStream) {
        RecycledInputStream recycledInputStream;
        // Every pool access locks on the pool, so obtain and recycle may run on different threads.
        synchronized (pool) {
            recycledInputStream = (RecycledInputStream) pool.poll();
        }
        if (recycledInputStream == null) {
            recycledInputStream = new RecycledInputStream();
        }
        recycledInputStream.setStream(inputStream);
        return recycledInputStream;
    }

    /**
     * A stored failure stays set through later successful reads and is cleared only by recycle.
     */
    public IOException getException() {
        return exception;
    }

    public int available() throws IOException {
        return stream.available();
    }

    public void close() throws IOException {
        stream.close();
    }

    public void recycle() {
        // After this the instance must not be used: its stream is null, so any further call would
        // throw NullPointerException.
        exception = null;
        stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    void setStream(InputStream inputStream) {
        stream = inputStream;
    }

    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    public boolean markSupported() {
        return stream.markSupported();
    }

    public int read(byte[] buffer) {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    public synchronized void reset() throws IOException {
        stream.reset();
    }

    public long skip(long byteCount) {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }

    public int read(byte[] buffer, int offset, int length) {
        try {
            return stream.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    public int read() {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }
}
