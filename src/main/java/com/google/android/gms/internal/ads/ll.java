/*
 * Wraps a kl delegate and remembers each name and handler pair passed to v after forwarding it,
 * while a pair passed to J is forwarded and then forgotten. d later passes every remembered pair
 * to the delegate's J, logs each one, and empties the set. The a, c, l1 and r calls hand this
 * wrapper to static Bk methods, and p goes straight to the delegate.
 */
package com.google.android.gms.internal.ads;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class ll implements Ck, kl {
    private final kl c;
    /**
     * Pairs are kept as SimpleEntry, which compares key and value, so repeating v with the same
     * name and handler keeps one entry and d calls J for it once.
     */
    private final HashSet d;

    public ll(kl delegate) {
        this.c = delegate;
        this.d = new HashSet();
    }

    @Override
    public final void J(String name, fj handler) {
        c.J(name, handler);
        AbstractMap.SimpleEntry simpleEntry = new AbstractMap.SimpleEntry(name, handler);
        d.remove(simpleEntry);
    }

    @Override
    public final void a(String str, JSONObject params) {
        Bk.b(this, str, params);
    }

    @Override
    public final void c(String str, Map map) {
        Bk.a(this, str, map);
    }

    public final void d() {
        Iterator it = d.iterator();
        while (it.hasNext()) {
            AbstractMap.SimpleEntry simpleEntry = (AbstractMap.SimpleEntry) it.next();
            c1.s0_2.k("Unregistering eventhandler: ".concat(simpleEntry.getValue().toString()));
            c.J((String) simpleEntry.getKey(), (fj) simpleEntry.getValue());
        }
        d.clear();
    }

    @Override
    public final void l1(String eventName, JSONObject params) {
        Bk.d(this, eventName, params);
    }

    @Override
    public final void p(String message) {
        c.p(message);
    }

    @Override
    public final void r(String eventName, String params) {
        Bk.c(this, eventName, params);
    }

    @Override
    public final void v(String eventName, fj handler) {
        c.v(eventName, handler);
        AbstractMap.SimpleEntry simpleEntry = new AbstractMap.SimpleEntry(eventName, handler);
        d.add(simpleEntry);
    }
}
