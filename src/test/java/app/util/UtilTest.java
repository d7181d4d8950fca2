/*
 * Tests three stream and map utilities. HashCachedMap's hashCode must follow every kind of change.
 * LimitedInputStream must stop at its mark limit until reset. RecycledInputStream must turn
 * IOExceptions into stored state and be handed out again by obtain after recycle.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.collection.ArrayMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class UtilTest {

    @Test
    public void hashCodeFollowsEveryChange() {
        HashCachedMap map = new HashCachedMap();
        ArrayMap plain = new ArrayMap();
        map.put("a", 1);
        // Calling hashCode here gives the map a value to cache. Each later change must update or
        // drop it.
        map.hashCode();
        map.put("b", 2);
        map.setValueAt(0, 3);
        map.removeAt(1);
        plain.put("a", 3);
        // After these steps the map holds only a=3, the same content as plain.
        assertEquals(plain.hashCode(), map.hashCode());
        plain.put("c", 4);
        // The cast selects the putAll overload that takes a SimpleArrayMap.
        map.putAll((androidx.collection.SimpleArrayMap) plain);
        assertEquals(plain.hashCode(), map.hashCode());
        map.clear();
        assertEquals(0, map.hashCode());
    }

    @Test
    public void limitedStreamStopsAtTheMarkLimit() throws IOException {
        LimitedInputStream stream = new LimitedInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5, 6}));
        // Marking with 3 limits reads to 3 of the 6 bytes. The steps below use them up: read takes
        // one, skip takes one, and the bulk read gets only the last one.
        stream.mark(3);
        assertEquals(3, stream.available());
        assertEquals(1, stream.read());
        assertEquals(1, stream.skip(1));
        assertEquals(1, stream.read(new byte[8], 0, 8));
        assertEquals(-1, stream.read());
        // Once the limit is used up, read gives -1 and skip gives 0.
        assertEquals(0, stream.skip(5));
        stream.reset();
        // reset returns to the mark and lifts the limit, so all 6 bytes are read.
        assertEquals(6, stream.read(new byte[8], 0, 8));
    }

    @Test
    public void recycledStreamIsPooledAndStoresFailures() {
        IOException failure = new IOException("broken");
        InputStream broken = new InputStream() {
            @Override public int read() throws IOException { throw failure; }
            @Override public long skip(long n) throws IOException { throw failure; }
        };
        RecycledInputStream stream = RecycledInputStream.obtain(broken);
        // The failure is swallowed. read reports end of stream, skip reports 0, and getException
        // keeps the original IOException.
        assertEquals(-1, stream.read());
        assertEquals(0, stream.skip(4));
        assertSame(failure, stream.getException());
        stream.recycle();
        // recycle puts the instance back in the pool, so obtain returns the same object. It is
        // rebound to the new source with the stored exception cleared.
        assertSame(stream, RecycledInputStream.obtain(new ByteArrayInputStream(new byte[] {7})));
        assertEquals(null, stream.getException());
        assertEquals(7, stream.read());
    }
}
