package com.b.a.a.a.f.a;

/**
 * Stand-in for the outside measurement SDK's listener: c() is its type, a() takes a published
 * payload with its scale.
 */
public interface a_2 {
    String c();

    void a(String payload, double scale);
}
