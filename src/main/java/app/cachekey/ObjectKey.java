/*
 * Wraps any non-null object as a Glide cache key. Memory cache lookups compare keys with the
 * object's own equals and hashCode, while the disk cache key is built from its toString text.
 */
package app.cachekey;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    private final Object key;

    public ObjectKey(Object obj) {
        // A null object is rejected here, so the later calls on key cannot hit null.
        this.key = Preconditions.checkNotNull(obj);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two objects with equal toString text give the same disk key even when equals treats them
        // as different.
        messageDigest.update(this.key.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            ObjectKey objectKey = (ObjectKey) obj;

            return this.key.equals(objectKey.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.key + '}';
    }
}
