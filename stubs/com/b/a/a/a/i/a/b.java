package com.b.a.a.a.i.a;

import android.os.AsyncTask;

/**
 * Stand-in for the outside measurement SDK's base publish task (that SDK can't be had here).
 * When a task ends, its completion hook a(String) tells the b_2 that the task was made with.
 */
public abstract class b extends AsyncTask<Object, Void, Object> {

    /** Told when a task ends. */
    public interface b_2 {
        void a(b task);
    }

    private final b_2 a;

    public b(b_2 uiConfigs) {
        this.a = uiConfigs;
    }

    protected void a(String response) {
        if (a != null) {
            a.a(this);
        }
    }
}
