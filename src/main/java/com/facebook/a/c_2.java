package com.facebook.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

import com.facebook.FacebookSdk;

class c_2 {
    private final HashMap<a_2, k> a = new HashMap<>();

    public c_2() {}

    /**
     * Get-or-create: an unknown key gets a new store built from the application context, kept in
     * the map.
     */
    private synchronized k b(a_2 key) {
        k result = this.a.get(key);
        if (result == null) {
            Context context = FacebookSdk.getApplicationContext();
            result = new k(com.facebook.b.b_2.a(context), f.b(context));
        }
        this.a.put(key, result);
        return result;
    }

    /**
     * Unlike b, returns null for an unknown key and adds nothing.
     */
    public synchronized k a(a_2 key) {
        return this.a.get(key);
    }

    /**
     * Returns the map's key view, not a copy, so later additions show through it.
     */
    public synchronized Set<a_2> a() {
        return this.a.keySet();
    }

    public synchronized void a(a_2 key, b_2 event) {
        b(key).a(event);
    }

    public synchronized void a(j collection) {
        if (collection != null) {
            for (a_2 key : collection.a()) {
                k target = b(key);
                for (b_2 event : collection.a(key)) {
                    target.a(event);
                }
            }
        }
    }

    public synchronized int b() {
        int count;
        count = 0;
        for (k eventStore : this.a.values()) {
            count += eventStore.a();
        }
        return count;
    }
}
