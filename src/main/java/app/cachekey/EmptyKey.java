package app.cachekey;

import java.security.MessageDigest;

import app.load.CacheKey;

/**
 * A single shared instance, obtained through getInstance.
 */
public final class EmptyKey implements CacheKey {
    private static final EmptyKey INSTANCE = new EmptyKey();

    private EmptyKey() {}

    public static EmptyKey getInstance() {
        return INSTANCE;
    }

    /**
     * Adds nothing, so this key never changes a digest.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {

    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
