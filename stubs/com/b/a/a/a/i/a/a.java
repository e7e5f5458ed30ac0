package com.b.a.a.a.i.a;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Stand-in for the outside measurement SDK's state task: the state c to publish with its scale d,
 * the listener types b_3 it may reach and the facade e that holds the last published state.
 */
public abstract class a extends b {
    protected final com.b.a.a.a.e.a e;
    protected final HashSet<String> b_3;
    protected final JSONObject c;
    protected final double d;

    public a(b.b_2 uiConfigs, com.b.a.a.a.e.a facade, HashSet<String> types, JSONObject info, double scale) {
        super(uiConfigs);
        this.e = facade;
        this.b_3 = types;
        this.c = info;
        this.d = scale;
    }
}
