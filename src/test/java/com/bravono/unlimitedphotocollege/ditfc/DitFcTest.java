/*
 * Tests the DitFc image picker under Robolectric against a content provider registered under the
 * media authority, which serves rows from a static list of PNG paths written into a temporary
 * folder. Each test fills that list, opens DitFc in single or multi-selection mode, taps grid
 * cells and reads the title, hints, column count and result intent. The list is static, so setup
 * clears it before every test, and images are added before open so the grid's query sees them.
 * Cells are fetched by scrolling to them first, since only laid-out positions have view holders.
 */
package com.bravono.unlimitedphotocollege.ditfc;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DitFcTest {
    /** Serves the image table from {@link #rows}. */
    public static class Media extends ContentProvider {
        /**
         * Static so the tests can fill it without reaching the provider instance; it outlives a
         * single test, hence the clear in setup.
         */
        static final List<String> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Ignores projection, selection and sort order and returns every stored path under
            // DATA with the fixed bucket name b, in insertion order.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String r : rows) c.addRow(new Object[]{r, "b"});
            return c;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Deletes the written PNGs after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity a;
    private RecyclerView rv;

    @Before
    public void provider() {
        // Cleared before registering so rows from an earlier test never leak in; the authority
        // media is the MediaStore authority, so image queries reach Media.
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private void images(int n) throws Exception {
        // Writes n solid red 40x30 PNGs named 0.png to n-1.png and records their paths in order,
        // so row i is image i.
        for (int i = 0; i < n; i++)
            Media.rows.add(TestSupport.writePng(tmp.newFile(i + ".png"), 40, 30, Color.RED).getPath());
    }

    private void open(boolean multi) {
        Intent i = new Intent();
        // The extra is put only in multi mode, so single mode runs with the extra absent.
        if (multi) i.putExtra("MultiSelection", true);
        a = Robolectric.buildActivity(DitFc.class, i).setup().visible().get();
        rv = (RecyclerView) a.findViewById(R.id.myFileRecycleView);
    }

    private View cell(int i) {
        // RecyclerView binds holders only for laid-out positions; scrolling there and idling makes
        // findViewHolderForAdapterPosition non-null even for cell 10 of 11.
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(int i) {
        cell(i).performClick();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 21: the grid holds every image with its thumbnail; an empty store shows gallery_empty. */
    @Test
    public void gridShowsEveryImageOrEmpty() throws Exception {
        images(3);
        open(false);
        assertEquals(3, rv.getAdapter().getItemCount());
        // With images present, gallery_empty is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.gallery_empty).getVisibility());
        final View c = cell(2);
        // Thumbnails load asynchronously; once the progress layout is GONE, a pixel of the
        // thumbnail must be the source's red.
        TestSupport.idleUntil(() -> c.findViewById(R.id.layoutProgress).getVisibility() == View.GONE);
        Drawable d = ((ImageView) c.findViewById(R.id.picFrameIV)).getDrawable();
        assertEquals(Color.RED, ((BitmapDrawable) d).getBitmap().getPixel(5, 5));

        // Clearing the rows and reopening gives an empty grid and shows gallery_empty.
        Media.rows.clear();
        open(false);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gallery_empty).getVisibility());
    }

    /** Job 22: single mode returns the tapped image's path. */
    @Test
    public void singleTapReturnsPath() throws Exception {
        images(2);
        open(false);
        // A single-mode tap finishes at once, returning row 1's path as a plain String under
        // ditfc_pic_path.
        tap(1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Media.rows.get(1), shadowOf(a).getResultIntent().getStringExtra("ditfc_pic_path"));
    }

    /** Job 23: taps toggle up to 10, the title counts them, the hint changes at 10, Done returns them. */
    @Test
    public void multiSelectCapsAtTen() throws Exception {
        images(11);
        open(true);
        // One tap selects and counts, and shows textView45, which is clicked later to return the
        // selection; a second tap deselects and restores the select_images title.
        tap(0);
        assertEquals("1 selected", text(R.id.title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView45).getVisibility());
        tap(0);
        assertEquals(a.getString(R.string.select_images), text(R.id.title));
        // Selecting cells 0 to 9 reaches the cap of 10, where the hint becomes click_done.
        for (int i = 0; i < 10; i++) tap(i);
        assertEquals("10 selected", text(R.id.title));
        assertEquals(a.getString(R.string.click_done), text(R.id.photo_choose_hint));
        // An eleventh selection is refused: the count stays 10 and cell 10's layout125 stays GONE.
        tap(10);
        assertEquals("10 selected", text(R.id.title));
        assertEquals(View.GONE, cell(10).findViewById(R.id.layout125).getVisibility());
        // Deselecting cell 3 drops to 9, restores tap_to_select and frees a slot, so cell 10 can
        // then be selected.
        tap(3);
        assertEquals("9 selected", text(R.id.title));
        assertEquals(a.getString(R.string.tap_to_select), text(R.id.photo_choose_hint));
        tap(10);
        assertEquals(View.VISIBLE, cell(10).findViewById(R.id.layout125).getVisibility());
        a.findViewById(R.id.textView45).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Multi mode returns a String array under the same key; the expected set is every row
        // except row 3, compared without regard to order.
        List<String> got = Arrays.asList(shadowOf(a).getResultIntent().getStringArrayExtra("ditfc_pic_path"));
        List<String> want = new ArrayList<>(Media.rows);
        want.remove(3);
        assertEquals(10, got.size());
        assertTrue(got.containsAll(want));
    }

    /** Job 24: action_52 cycles 2/3/4 columns; action_1 and action_back2 close. */
    @Test
    public void columnsCycleAndBackCloses() throws Exception {
        images(1);
        open(false);
        GridLayoutManager g = (GridLayoutManager) rv.getLayoutManager();
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each press steps to the next column count and wraps from 4 to 2, e.g. 3 → 4 → 2 → 3,
            // so three presses from any start visit all three counts.
            int n = g.getSpanCount();
            a.findViewById(R.id.action_52).performClick();
            assertEquals(n == 4 ? 2 : n + 1, g.getSpanCount());
            seen.add(g.getSpanCount());
        }
        assertTrue(seen.containsAll(Arrays.asList(2, 3, 4)));
        // action_1 closes single mode; in multi mode action_back2 closes without returning the
        // pending selection.
        a.findViewById(R.id.action_1).performClick();
        assertTrue(a.isFinishing());
        open(true);
        tap(0);
        a.findViewById(R.id.action_back2).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }
}
