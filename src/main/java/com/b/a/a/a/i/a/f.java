/*
 * Produces a string on a background step and delivers it on a completion step. The background step
 * returns either null or a payload built from fields c and d. The delivery step passes a non-empty
 * result to the matching registered listeners and then hands it to the superclass.
 */
package com.b.a.a.a.i.a;

import android.text.TextUtils;

import com.b.a.a.a.f.a.a_2;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.b.a.a.a.i.a.a {
    public f(b.b_2 uiConfigs, com.b.a.a.a.e.a facade, HashSet<String> types, JSONObject info, double scale) {
        super(uiConfigs, facade, types, info, scale);
    }

    protected String a(Object... args) {
        String payload = null;
        // When the check on this.c against e.b() fails, e.a is called with this.c before the
        // payload is built. When the check succeeds, null is returned, and the delivery step skips
        // listeners for it.
        if (!com.b.a.a.a.g.b.b(this.c, e.b())) {
            e.a(this.c);
            payload = com.b.a.a.a.g.a.a(com.b.a.a.a.g.b.a(this.c, this.d).toString());
        }
        return payload;
    }

    @Override
    protected void a(String response) {
        if (!TextUtils.isEmpty(response)) {
            b(response);
        }
        super.a(response);
    }

    private void b(String response) {
        for (a_2 listener : a_5.b()) {
            // Only listeners whose c() value is in the set b_3 receive the response, together with
            // d.
            if (this.b_3.contains(listener.c())) {
                listener.a(response, this.d);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return a(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        a((String) result);
    }
}
