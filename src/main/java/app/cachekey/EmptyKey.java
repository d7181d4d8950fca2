/*
 * Acts as a single shared Glide cache key that adds nothing to the disk cache digest. Its
 * constructor is private, so identity equality is enough for comparisons.
 */
package app.cachekey;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptyKey implements Key {
    private static final EmptyKey INSTANCE = new EmptyKey();

    private EmptyKey() {}

    public static EmptyKey getInstance() {
        return INSTANCE;
    }

    /**
     * Writes no bytes, so the disk cache key is made up only of what the other keys write.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
