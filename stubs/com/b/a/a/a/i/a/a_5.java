package com.b.a.a.a.i.a;

import com.b.a.a.a.f.a.a_2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the outside measurement SDK's listener registry: the listeners that publish tasks
 * hand their payload to.
 */
public final class a_5 {
    private static final ArrayList<a_2> listeners = new ArrayList<>();

    public static void a(a_2 listener) {
        listeners.add(listener);
    }

    public static Collection<a_2> b() {
        return listeners;
    }
}
