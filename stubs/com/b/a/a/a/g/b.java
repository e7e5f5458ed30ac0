package com.b.a.a.a.g;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the outside measurement SDK's state helpers.
 */
public class b {
    /** The payload of a state: the state with its scale. */
    public static JSONObject a(JSONObject state, double scale) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("state", state);
            payload.put("scale", scale);
        } catch (JSONException e) {
        }
        return payload;
    }

    /** True when both states are null or hold the same JSON text. */
    public static boolean b(JSONObject state, JSONObject last) {
        return state == null ? last == null : last != null && state.toString().equals(last.toString());
    }
}
