/*
 * Checks the cache keys by running each one into a SHA-256 digest and comparing the bytes with a
 * digest built directly. EmptyKey must contribute no bytes. ObjectKey must contribute the UTF-8
 * text of its object, and it compares equal by that object. Constructing an ObjectKey with null
 * must throw NullPointerException.
 */
package app.cachekey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.security.MessageDigest;

import org.junit.Test;

public class CacheKeyTest {

    /**
     * Each call uses a fresh digest, so the result reflects only the bytes this key adds.
     */
    static byte[] digest(com.bumptech.glide.load.Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void emptyKeyAddsNothingAndObjectKeyDigestsItsText() throws Exception {
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest(EmptyKey.getInstance()));
        // The Integer 42 is expected to digest exactly as the two characters "42".
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("42".getBytes("UTF-8")), digest(new ObjectKey(42)));
        assertEquals(new ObjectKey("a"), new ObjectKey("a"));
        assertNotEquals(new ObjectKey("a"), new ObjectKey("b"));
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }
}
