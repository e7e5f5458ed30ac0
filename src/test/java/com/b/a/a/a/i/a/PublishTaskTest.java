/*
 * Adds two recording listeners, one per type, runs the f task twice on one facade, and checks what
 * each listener got. The first run must hand the "held" listener one payload: Base64 text of UTF-8
 * JSON holding the state and the scale. The second run, given equal JSON in a new object, must add
 * nothing for either listener.
 */
package com.b.a.a.a.i.a;

import android.util.Base64;

import com.b.a.a.a.f.a.a_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.bravono.unlimitedphotocollege.TestSupport.idleUntil;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

    private static a_2 listener(String type, List<String> got) {
        return new a_2() {
            public String c() {
                return type;
            }

            // Records each call as payload@scale, so the test can split the two parts back apart;
            // a scale of 0.5 leaves the suffix "0.5".
            public void a(String payload, double scale) {
                got.add(payload + "@" + scale);
            }
        };
    }

    private static void run(com.b.a.a.a.e.a facade, JSONObject state) throws Exception {
        boolean[] done = {false};
        // Only the "held" type is in the set, and the scale is 0.5. The callback sets the flag
        // that idleUntil waits on, and idleUntil fails the test if the flag is not set within 500
        // rounds.
        new f(t -> done[0] = true, facade, new HashSet<>(Set.of("held")), state, 0.5).execute();
        idleUntil(() -> done[0]);
    }

    /** Job 30: a changed state reaches the held types' listeners only; an unchanged one nobody. */
    @Test
    public void publishesChangedStateOnly() throws Exception {
        // a_5.b() is called statically, so listeners added by earlier tests would otherwise be
        // counted here too.
        a_5.b().clear();
        List<String> held = new ArrayList<>(), other = new ArrayList<>();
        a_5.a(listener("held", held));
        a_5.a(listener("other", other));
        com.b.a.a.a.e.a facade = new com.b.a.a.a.e.a();
        JSONObject state = new JSONObject().put("x", 1);
        run(facade, state);
        assertEquals(1, held.size());
        String[] got = held.get(0).split("@");
        JSONObject p = new JSONObject(new String(Base64.decode(got[0], Base64.DEFAULT), "UTF-8"));
        assertEquals(state.toString(), p.getJSONObject("state").toString());
        assertEquals(0.5, p.getDouble("scale"), 0);
        assertEquals("0.5", got[1]);
        assertTrue(other.isEmpty());
        // The facade now holds the same object that was passed in, not a copy.
        assertSame(state, facade.b());
        // The state is equal in value but is a new object, and still no listener gets a second
        // payload.
        run(facade, new JSONObject("{\"x\":1}"));
        assertEquals(1, held.size());
        assertTrue(other.isEmpty());
    }
}
