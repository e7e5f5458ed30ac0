package com.b.a.a.a.e;

import org.json.JSONObject;

/**
 * Stand-in for the outside measurement SDK's facade: holds the last published state.
 */
public class a {
    private JSONObject a;

    public void a(JSONObject state) {
        this.a = state;
    }

    public JSONObject b() {
        return a;
    }
}
