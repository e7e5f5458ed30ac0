package com.b.a.a.a.g;

import android.util.Base64;

/**
 * Stand-in for the outside measurement SDK's payload encoder: Base64 of the UTF-8 text.
 */
public class a {
    public static String a(String text) {
        return Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
