/*
 * Builds MainAct under Robolectric and checks its entries: their font, the placeholder banner, and
 * which activity or URL each click starts. The click helper asserts that the view handled the
 * click, then reads the next intent that the shadow activity recorded. The opened helper also
 * requires a VIEW intent whose scheme starts with "http", and returns its URL. AboutAct and
 * HelpActivity are each built on their own to check the text they show.
 */
package com.bravono.unlimitedphotocollege;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.editor.MyEtr;
import com.bravono.unlimitedphotocollege.other.AboutAct;
import com.bravono.unlimitedphotocollege.other.HelpActivity;
import com.inmobi.ads.InMobiBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity,
     * already brought up by setup().
     */
    private final MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();

    private static Intent click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so an entry with no
        // handler fails here. Without this check it would fail later on a null intent.
        assertTrue(a.findViewById(id).performClick());
        // This is null if the click started no activity, so callers that read the intent then
        // fail.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String opened(Activity a, int id) {
        Intent i = click(a, id);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getScheme().startsWith("http"));
        return i.getDataString();
    }

    /** Jobs 1, 29: the entries' font and the placeholder banner. */
    @Test
    public void opensWithFontAndBanner() {
        for (int id : new int[]{R.id.textViewStart, R.id.textViewRateUs, R.id.textViewAbout,
                R.id.textViewFreeApps, R.id.textViewBM, R.id.textViewPCL}) {
            TextView v = act.findViewById(id);
            // The expected family name is the asset path of the font file.
            assertEquals("fonts/my_font_12.ttf", shadowOf(v.getTypeface()).getFontDescription().getFamilyName());
        }
        // The banner is the first child of Layout830. It holds two children: an image whose
        // drawable is one solid colour, and a button labelled "Ad".
        ViewGroup banner = (ViewGroup) ((ViewGroup) act.findViewById(R.id.Layout830)).getChildAt(0);
        assertTrue(banner instanceof InMobiBanner);
        assertEquals(2, banner.getChildCount());
        ColorDrawable d = (ColorDrawable) ((ImageView) banner.getChildAt(0)).getDrawable();
        assertEquals(Color.rgb(255, 193, 7), d.getColor());
        assertEquals("Ad", ((Button) banner.getChildAt(1)).getText().toString());
    }

    /** Job 2: Start opens the editor. */
    @Test
    public void startOpensEditor() {
        assertEquals(MyEtr.class.getName(), click(act, R.id.layout1).getComponent().getClassName());
    }

    /** Job 3: each store entry opens its own URL. */
    @Test
    public void storeEntriesOpenTheirUrls() {
        Set<String> urls = new HashSet<>();
        // The set drops duplicates, so a size of 4 means no two of these entries open the same
        // URL.
        for (int id : new int[]{R.id.layout2, R.id.layout4, R.id.layout5, R.id.layout6}) {
            urls.add(opened(act, id));
        }
        assertEquals(4, urls.size());
    }

    /** Job 4: About opens AboutAct, which shows the version and opens the icon credit. */
    @Test
    public void aboutShowsVersionAndCredit() {
        assertEquals(AboutAct.class.getName(), click(act, R.id.layout3).getComponent().getClassName());
        // The activity is built directly because the shadow only records the started intent; it
        // does not launch the activity.
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        // This matches the app's version name, so changing the version means changing this
        // expected value.
        assertEquals("2.0.1", ((TextView) about.findViewById(R.id.textViewVersionName)).getText().toString());
        assertNotNull(opened(about, R.id.textViewIconBy));
    }

    /** Job 5: HelpActivity shows the help text. */
    @Test
    public void helpShowsText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The first child of the content frame is taken as a container whose own first child shows
        // the help text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
