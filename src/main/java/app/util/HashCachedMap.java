/*
 * Keeps a hash code that is computed once and reused until one of the mutating overrides resets it
 * to zero.
 */
package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

// Map that caches its hash code and drops the cached value on every change.
public final class HashCachedMap extends ArrayMap {
    private int cachedHash;

    @Override
    public void clear() {
        // The cache is reset before the change, so no stale hash outlives it.
        cachedHash = 0;
        super.clear();
    }

    @Override
    public void putAll(SimpleArrayMap source) {
        cachedHash = 0;
        super.putAll(source);
    }

    @Override
    public Object removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public int hashCode() {
        // Zero doubles as the not-yet-computed marker, so a map whose real hash is 0, such as an
        // empty one, recomputes on every call.
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public Object setValueAt(int index, Object value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public Object put(Object key, Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }
}
