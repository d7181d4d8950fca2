package app.util;

import n.a_2;
import n.k_2;

// Map that caches its hash code and drops the cached value on every change.
public final class HashCachedMap extends a_2 {
    private int cachedHash;

    @Override
    public void clear() {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public void g(k_2 source) {
        cachedHash = 0;
        super.g(source);
    }

    @Override
    public Object h(int index) {
        cachedHash = 0;
        return super.h(index);
    }

    @Override
    public int hashCode() {
        // Zero doubles as "not computed", so a map whose real hash is 0 is recomputed on every
        // call instead of being cached.
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public Object i(int index, Object value) {
        cachedHash = 0;
        return super.i(index, value);
    }

    @Override
    public Object put(Object key, Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }
}
