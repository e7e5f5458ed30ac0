package com.inmobi.sdk;

import android.content.Context;

/**
 * Stand-in for the InMobi ad SDK's entry point (the real SDK and its ad service can't be had
 * here): it only records the account id that the app starts it with; no network.
 */
public final class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }
}
