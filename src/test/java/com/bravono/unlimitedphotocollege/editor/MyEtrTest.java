/*
 * Tests the MyEtr collage editor under Robolectric: restored settings, the sticker, background and
 * frame panels, image pickers, text stickers from ManaTxt, canvas touches, the colour dialog,
 * saving, sharing and storage permission handling. Helpers act on the field a created by start,
 * which can grant WRITE_EXTERNAL_STORAGE first, and most of them idle the main looper so posted
 * work is done before assertions. Results from DitFc and ManaTxt are simulated by taking the
 * launched intent with nextForResult and answering it with receive. Pixel helpers measure rendered
 * bitmaps, such as tile period, frame depth and colour counts, to check what is drawn rather than
 * only which views exist.
 */
package com.bravono.unlimitedphotocollege.editor;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.TestSupport;
import com.bravono.unlimitedphotocollege.canvas.*;
import com.bravono.unlimitedphotocollege.config.AppConfig;
import com.bravono.unlimitedphotocollege.dit_tx.ManaTxt;
import com.bravono.unlimitedphotocollege.ditfc.DitFc;
import com.bravono.unlimitedphotocollege.other.MyImgVwr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyEtrTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests write here before start to seed the values the editor restores.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("UnlimitedPhotoCollege_PREF", 0);
    private MyEtr a;

    private void start(boolean granted) {
        // Granting before setup means the editor opens with storage permission held; start(false)
        // leaves it ungranted so the open-time request can be observed.
        if (granted) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(MyEtr.class).setup().get();
    }

    private <T extends View> T v(int id) {
        // Generic so callers get the view typed without a cast; a wrong target type throws
        // ClassCastException at the call site.
        return a.findViewById(id);
    }

    private void click(int id) {
        // Idles after the click so posted updates and dialogs are in place before checks.
        v(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap bmp(int id) {
        return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap();
    }

    /** The bar, Off and Full set the layer's alpha to progress / 10 and save the progress. */
    private void checkOpacity(int bar, int layer, int off, int on, String key) {
        ((SeekBar) v(bar)).setProgress(7);
        // setProgress from code reaches the listener with fromUser false, so applying alpha and
        // saving must not depend on a user touch.
        assertEquals(0.7f, v(layer).getAlpha(), 1e-4);
        assertEquals(7, prefs.getInt(key, -1));
        click(off);
        assertEquals(0f, v(layer).getAlpha(), 1e-4);
        assertEquals(0, prefs.getInt(key, -1));
        click(on);
        assertEquals(1f, v(layer).getAlpha(), 1e-4);
        assertEquals(10, prefs.getInt(key, -1));
    }

    /** Pixels of exactly this colour in rows y0..y1-1. */
    private static int count(Bitmap b, int color, int y0, int y1) {
        // Counts exact ARGB matches only, so blended edge pixels are left out; y1 is exclusive.
        int n = 0;
        for (int y = y0; y < y1; y++) for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) == color) n++;
        return n;
    }

    /** Distance between the first two rising alpha edges on the first row having two: the tile width. */
    private static int period(Bitmap b) {
        // A rising edge is a pixel with alpha of at least 128 right after one below 128; e.g.
        // tiles whose opaque parts begin at x=3 and x=43 give 40. Rows with fewer than two edges
        // are skipped, and -1 means no row had two.
        for (int y = 0; y < b.getHeight(); y++) {
            int first = -1;
            for (int x = 1; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x - 1, y)) < 128 && Color.alpha(b.getPixel(x, y)) >= 128) {
                    if (first >= 0) return x - first;
                    first = x;
                }
            }
        }
        return -1;
    }

    /** Last row of the top half with an opaque pixel in the middle half: the top border's depth. */
    private static int depth(Bitmap b) {
        // Only the middle half of the columns is scanned, so side borders are left out; e.g. a top
        // border covering rows 0 to 11 gives 11, and -1 means nothing opaque was found there.
        int d = -1, w = b.getWidth();
        for (int y = 0; y < b.getHeight() / 2; y++) for (int x = w / 4; x < 3 * w / 4; x++) if (Color.alpha(b.getPixel(x, y)) > 0) d = y;
        return d;
    }

    private List<StickerView> stickers() {
        List<StickerView> l = new ArrayList<>();
        ViewGroup pc = v(R.id.picContainer);
        // picContainer holds more than stickers, so only StickerView children are kept, in child
        // order.
        for (int i = 0; i < pc.getChildCount(); i++) if (pc.getChildAt(i) instanceof StickerView) l.add((StickerView) pc.getChildAt(i));
        return l;
    }

    private void tap(float x, float y, float toX, float toY) {
        // Down, move and up go to picContainer in its own coordinates; equal start and end points
        // make a tap, different ones a drag.
        View pc = v(R.id.picContainer);
        pc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pc.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, toX, toY, 0));
        pc.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextForResult(Class<?> cls, int code) {
        // Pops the next recorded launch, checks its target class and request code, then clears the
        // rest so a later call sees only newer launches.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        shadowOf(a).clearNextStartedActivities();
        return r.intent;
    }

    private void receive(Intent req, Intent data) {
        // Delivers RESULT_OK with data as if the launched activity had returned, then idles so the
        // effects of onActivityResult are visible.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap res(String name) {
        // Looks a drawable up by name so sticker art can be compared with emoti_21, design_7 and
        // so on; an unknown name gives id 0, which does not resolve.
        return BitmapFactory.decodeResource(a.getResources(), a.getResources().getIdentifier(name, "drawable", a.getPackageName()));
    }

    private static Bitmap art(StickerView s) {
        // Bitmap drawn by the current sticker, used for sameAs comparisons with resource art.
        return ((BitmapDrawable) s.getCurrentSticker().getDrawable()).getBitmap();
    }

    /** Jobs 6, 10: restores saved settings, opens on sticker group 1, 51+51 designs; groups, taps and long presses add stickers. */
    @Test
    public void opensRestoredAndStickerPanelAddsStickers() {
        // Seeds background size index 2 with opacity 7, frame size index 0 with opacity 3, and a
        // canvas colour, all before start so restoring can be checked.
        prefs.edit().putInt("bgSizeRadioIndex", 2).putInt("bgOpacity", 7).putInt("bgColor", 0xFF3366CC)
                .putInt("frameSizeRadioIndex", 0).putInt("frameOpacity", 3).apply();
        start(true);
        assertTrue(((RadioButton) v(R.id.radioButtonBG2)).isChecked());
        assertFalse(((RadioButton) v(R.id.radioButtonBG1)).isChecked());
        assertTrue(((RadioButton) v(R.id.radioButtonFr0)).isChecked());
        assertFalse(((RadioButton) v(R.id.radioButtonFr1)).isChecked());
        assertEquals(7, ((SeekBar) v(R.id.seekBarBGVisibility)).getProgress());
        assertEquals(0.7f, v(R.id.bgIV).getAlpha(), 1e-4);
        assertEquals(0.3f, v(R.id.frameIV).getAlpha(), 1e-4);
        assertEquals(0xFF3366CC, ((ColorDrawable) v(R.id.picContainer).getBackground()).getColor());
        // The restored bitmaps are kept, then the same radios are clicked; equal bitmaps show
        // restoring builds the same tile and frame as choosing sizes 2 and 0 afresh.
        Bitmap bg = bmp(R.id.bgIV), fr = bmp(R.id.frameIV);
        click(R.id.radioButtonBG2);
        click(R.id.radioButtonFr0);
        assertTrue("restored tile = size 2 tile", bg.sameAs(bmp(R.id.bgIV)));
        assertTrue("restored frame = size 0 frame", fr.sameAs(bmp(R.id.frameIV)));
        // The sticker panel opens visible on group 1 with 22 items, and each design strip holds 51
        // entries.
        assertEquals(View.VISIBLE, v(R.id.stkRootLayout).getVisibility());
        assertEquals(22, ((ViewGroup) v(R.id.stkContainer)).getChildCount());
        assertEquals(51, ((ViewGroup) v(R.id.bgToolsContainer)).getChildCount());
        assertEquals(51, ((ViewGroup) v(R.id.frameToolsContainer)).getChildCount());
        ((ViewGroup) v(R.id.stkContainer)).getChildAt(21).performClick();
        // Child 21 of the opening group adds a sticker whose art equals emoti_21.
        assertTrue(art(stickers().get(0)).sameAs(res("emoti_21")));

        // Expected item counts for groups 0 to 5; each group click refills stkContainer.
        int[] groups = {R.id.stk_group_0, R.id.stk_group_1, R.id.stk_group_2, R.id.stk_group_3, R.id.stk_group_4, R.id.stk_group_5};
        int[] counts = {11, 22, 10, 25, 7, 19};
        for (int i = 0; i < 6; i++) {
            click(groups[i]);
            assertEquals(counts[i], ((ViewGroup) v(R.id.stkContainer)).getChildCount());
        }
        ((ViewGroup) v(R.id.stkContainer)).getChildAt(4).performClick();
        // The loop ends on group 5, whose child 4 adds other_4; group 3's child 4 adds mask_4, and
        // a long press on design 7 adds it as a sticker, four stickers with the emoji.
        click(R.id.stk_group_3);
        ((ViewGroup) v(R.id.stkContainer)).getChildAt(4).performClick();
        ((ViewGroup) v(R.id.bgToolsContainer)).getChildAt(7).performLongClick();
        List<StickerView> s = stickers();
        assertEquals(4, s.size());
        assertTrue(art(s.get(1)).sameAs(res("other_4")));
        assertTrue(art(s.get(2)).sameAs(res("mask_4")));
        assertTrue(art(s.get(3)).sameAs(res("design_7")));
    }

    /** Jobs 7, 9: design taps tile the background and frame the canvas; size radios and opacity, all saved. */
    @Test
    public void backgroundAndFrameDesignsSizesAndOpacity() {
        start(true);
        ((ViewGroup) v(R.id.bgToolsContainer)).getChildAt(7).performClick();
        // A design tap stores its resource name and turns customBG off.
        assertEquals("design_7", prefs.getString("bgResName", null));
        assertFalse(prefs.getBoolean("customBG", true));
        Bitmap d7 = res("design_7");
        // Centre colour of design_7, which every tiled size must show inside its first tile.
        int blue = d7.getPixel(d7.getWidth() / 2, d7.getHeight() / 2);
        int[] p = new int[3];
        // Radios are clicked in order 2, 0, 1; (i + 2) % 3 maps i = 0, 1, 2 to indexes 2, 0, 1, so
        // p is indexed by size.
        int[] radios = {R.id.radioButtonBG2, R.id.radioButtonBG0, R.id.radioButtonBG1};
        for (int i = 0; i < 3; i++) {
            click(radios[i]);
            int r = (i + 2) % 3;
            assertEquals(r, prefs.getInt("bgSizeRadioIndex", -1));
            Bitmap b = bmp(R.id.bgIV);
            // At every size the tiled bitmap is AppConfig.canvasSize wide.
            assertEquals(AppConfig.canvasSize, b.getWidth());
            p[r] = period(b);
            // Half a period from the corner lies inside the first tile, so it must match the
            // design's centre colour.
            assertEquals(blue, b.getPixel(p[r] / 2, p[r] / 2));
        }
        // Tiles shrink as the index rises: index 2 is smallest and index 1 is at most index 0.
        assertTrue(p[0] + " " + p[1] + " " + p[2], p[2] > 0 && p[2] < p[1] && p[1] <= p[0]);
        checkOpacity(R.id.seekBarBGVisibility, R.id.bgIV, R.id.bg_visibility_off, R.id.bg_visibility_on, "bgOpacity");

        // Frame design 7 must change the frame bitmap and store frameResName.
        Bitmap before = bmp(R.id.frameIV);
        ((ViewGroup) v(R.id.frameToolsContainer)).getChildAt(7).performClick();
        assertEquals("design_7", prefs.getString("frameResName", null));
        assertFalse(before.sameAs(bmp(R.id.frameIV)));
        int[] fr = {R.id.radioButtonFr0, R.id.radioButtonFr1, R.id.radioButtonFr2};
        int[] d = new int[3];
        for (int i = 0; i < 3; i++) {
            click(fr[i]);
            // Each frame size stores its index, keeps the canvas centre fully transparent and
            // still shows the design colour.
            assertEquals(i, prefs.getInt("frameSizeRadioIndex", -1));
            Bitmap f = bmp(R.id.frameIV);
            d[i] = depth(f);
            assertEquals(0, Color.alpha(f.getPixel(f.getWidth() / 2, f.getHeight() / 2)));
            assertTrue(count(f, blue, 0, f.getHeight()) > 0);
        }
        // Border depth falls as the index rises, and index 2 still has a border.
        assertTrue(d[0] + " " + d[1] + " " + d[2], d[0] > d[1] && d[1] > d[2] && d[2] > 0);
        checkOpacity(R.id.seekBarFrameVisibility, R.id.frameIV, R.id.frame_visibility_off, R.id.frame_visibility_on, "frameOpacity");
    }

    /** Jobs 8, 11: picker 454 gives a custom tiled background, picker 455 adds each photo as a sticker. */
    @Test
    public void pickersSetCustomBackgroundAndAddPhotoStickers() throws Exception {
        start(true);
        // Two solid PNGs of different size and colour; f1 is 40 wide and 20 tall.
        File f1 = TestSupport.writePng(new File(a.getFilesDir(), "p1.png"), 40, 20, 0xFF123456);
        File f2 = TestSupport.writePng(new File(a.getFilesDir(), "p2.png"), 30, 50, 0xFFAA2200);
        // layout56 opens DitFc in single mode with request code 454.
        click(R.id.layout56);
        Intent req = nextForResult(DitFc.class, 454);
        assertFalse(req.getBooleanExtra("MultiSelection", true));
        // Returning f1 makes a custom background: customBG true and the file path stored in
        // bgResName.
        receive(req, new Intent().putExtra("ditfc_pic_path", f1.getPath()));
        assertTrue(prefs.getBoolean("customBG", false));
        assertEquals(f1.getPath(), prefs.getString("bgResName", null));
        Bitmap bg = bmp(R.id.bgIV);
        assertEquals(0xFF123456, bg.getPixel(0, 0));
        // With a 20-pixel-tall photo, row 30 lies in the second tile row, and the far corner is
        // covered too, so the tiles fill the canvas.
        assertEquals("rows step by the photo's height", 0xFF123456, bg.getPixel(0, 30));
        assertEquals(0xFF123456, bg.getPixel(bg.getWidth() - 1, bg.getHeight() - 1));

        // action_521 opens DitFc in multi mode with request code 455, answered with a String array
        // of both paths.
        click(R.id.action_521);
        req = nextForResult(DitFc.class, 455);
        assertTrue(req.getBooleanExtra("MultiSelection", false));
        receive(req, new Intent().putExtra("ditfc_pic_path", new String[]{f1.getPath(), f2.getPath()}));
        // Photo stickers appear asynchronously, so wait for two; their order is not assumed, so
        // colours are compared as a set.
        TestSupport.idleUntil(() -> stickers().size() == 2);
        List<Integer> colors = new ArrayList<>();
        for (StickerView s : stickers()) colors.add(art(s).getPixel(10, 10));
        assertTrue(colors.toString(), colors.contains(0xFF123456) && colors.contains(0xFFAA2200));
    }

    /** Jobs 12, 13: a text sticker from ManaTxt; touches select, drag, delete, and edit replaces by id. */
    @Test
    public void textStickerAndCanvasTouches() {
        // The text colour is seeded as magenta; white pixels are how the checks below tell a
        // selected sticker, per their messages.
        int magenta = 0xFFFF00FF, white = 0xFFFFFFFF;
        prefs.edit().putInt("my_tx_color", magenta).apply();
        start(true);
        ((ViewGroup) v(R.id.stkContainer)).getChildAt(0).performClick();
        // The emoji is added before the text so selection can move between two stickers.
        StickerView emoji = stickers().get(0);
        // action_522 opens ManaTxt with request code 456; a result without my_text_stk_id adds a
        // new text sticker.
        click(R.id.action_522);
        Intent req = nextForResult(ManaTxt.class, 456);
        receive(req, new Intent().putExtra("text_editor_text", "Hello world"));
        StickerView text = stickers().get(1);
        assertEquals("Hello world", ((TextBuilder) text.getCurrentSticker()).getText());
        // The new text is drawn in the seeded colour and comes out selected, while the emoji does
        // not.
        Bitmap r = TestSupport.render(text);
        assertTrue(count(r, magenta, 0, r.getHeight()) > 0);
        assertTrue("new text selected", count(r, white, 0, r.getHeight()) > 0);
        assertEquals(0, count(TestSupport.render(emoji), white, 0, r.getHeight()));

        // c is half the rendered height, used as both x and y for a point on the text; h sets the
        // height of the row bands checked below.
        int c = r.getHeight() / 2, h = text.getCurrentSticker().getHeight();
        // A 200-pixel downward drag leaves no magenta near c and puts it around c + 200.
        tap(c, c, c, c + 200);
        r = TestSupport.render(text);
        assertEquals("dragged away", 0, count(r, magenta, c - h, c + h / 2));
        assertTrue(count(r, magenta, c + 200 - h / 2, c + 200 + h / 2) > 0);

        // Tapping where the text was now hits the emoji, selecting it and deselecting the text.
        tap(c, c, c, c);
        assertTrue("emoji selected", count(TestSupport.render(emoji), white, 0, r.getHeight()) > 0);
        assertEquals("text deselected", 0, count(TestSupport.render(text), white, 0, r.getHeight()));
        // Tapping half the emoji's width up and left of c hits its delete icon, which detaches it
        // from picContainer.
        int half = emoji.getCurrentSticker().getWidth() / 2;
        tap(c - half, c - half, c - half, c - half);
        assertNull("delete icon", emoji.getParent());
        assertEquals(1, stickers().size());

        // Selects the text at its new place, then maps its local top-right corner through the
        // sticker matrix to screen coordinates and taps there, which starts ManaTxt for editing.
        tap(c, c + 200, c, c + 200);
        float[] corners = {0, 0, text.getCurrentSticker().getWidth(), 0};
        text.getCurrentSticker().getMatrix().mapPoints(corners);
        tap(corners[2], corners[3], corners[2], corners[3]);
        req = nextForResult(ManaTxt.class, 456);
        // The edit request carries the current text and the StickerView id; answering with that id
        // replaces the old view with one holding Bye.
        assertEquals("Hello world", req.getStringExtra("my_txt"));
        assertEquals(text.getId(), req.getIntExtra("my_text_stk_id", -1));
        receive(req, new Intent().putExtra("text_editor_text", "Bye").putExtra("my_text_stk_id", text.getId()));
        assertNull(text.getParent());
        assertEquals(1, stickers().size());
        assertEquals("Bye", ((TextBuilder) stickers().get(0).getCurrentSticker()).getText());
    }

    /** Jobs 14, 15, 18: colour dialog OK colours the canvas and saves; panel toggles; back asks Yes/No. */
    @Test
    public void canvasColourPanelsAndExitDialog() {
        // A red canvas colour is seeded so the newly picked hue can be told apart from it.
        prefs.edit().putInt("bgColor", Color.RED).apply();
        start(true);
        click(R.id.action_534);
        android.app.AlertDialog dlg = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dlg.findViewById(R.id.ambilwarna_viewHue);
        // The hue bar must be laid out; a touch at its vertical middle must give a hue near 180
        // within 3 degrees, which OK applies to the canvas and saves.
        assertTrue(hue.getMeasuredHeight() > 0);
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f, 0));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int color = ((ColorDrawable) v(R.id.picContainer).getBackground()).getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        assertEquals(180f, hsv[0], 3f);
        assertEquals(color, prefs.getInt("bgColor", 0));

        // Parallel arrays: each button shows its own panel and arrow, hides the other two, and
        // shows the shared label with that panel's title; a second click hides all three.
        int[] panels = {R.id.bgToolsRootLayout, R.id.frameToolsRootLayout, R.id.stkRootLayout};
        int[] arrows = {R.id.action_531_dec, R.id.action_532_dec, R.id.action_533_dec};
        int[] buttons = {R.id.action_531, R.id.action_532, R.id.action_533};
        int[] labels = {R.string.bg_tools, R.string.fr_tools, R.string.sticker};
        TextView label = v(R.id.textViewBGTools);
        for (int i = 0; i < 3; i++) {
            click(buttons[i]);
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, v(panels[j]).getVisibility());
                assertEquals(i == j ? View.VISIBLE : View.GONE, v(arrows[j]).getVisibility());
            }
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(a.getString(labels[i]), label.getText().toString());
            click(buttons[i]);
            assertEquals(View.GONE, v(panels[i]).getVisibility());
            assertEquals(View.GONE, v(arrows[i]).getVisibility());
            assertEquals(View.GONE, label.getVisibility());
        }

        // Back asks sure_confirmation; the negative button runs first so the editor stays open for
        // the positive round, which finishes it.
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            a.onBackPressed();
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(a.getString(R.string.sure_confirmation), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
            exit.getButton(which).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(which == DialogInterface.BUTTON_POSITIVE, a.isFinishing());
        }
    }

    /** Jobs 16, 17: save fails with a toast, then saves a deselected PNG and opens MyImgVwr; share adds "sharing". */
    @Test
    public void saveAndShare() throws Exception {
        // A blue text sticker is added; being new it is selected, so the on-screen canvas holds
        // white pixels.
        prefs.edit().putInt("my_tx_color", Color.BLUE).apply();
        start(true);
        click(R.id.action_522);
        receive(nextForResult(ManaTxt.class, 456), new Intent().putExtra("text_editor_text", "Hello"));
        View canvas = v(R.id.canvas);
        Bitmap shown = TestSupport.render(canvas);
        assertTrue(count(shown, 0xFFFFFFFF, 0, shown.getHeight()) > 0);
        // A plain file at DCIM/UnlimitedPhotoCollege occupies the folder's path, so saving must
        // fail with the toast and launch nothing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "UnlimitedPhotoCollege");
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        click(R.id.action_523);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An error occurred while saving the file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With that file removed, saving writes a PNG into the folder, records it in
        // AppConfig.currentPath and opens MyImgVwr without sharing.
        assertTrue(dir.delete());
        click(R.id.action_523);
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(MyImgVwr.class.getName(), viewer.getComponent().getClassName());
        assertFalse(viewer.hasExtra("sharing"));
        File saved = new File(AppConfig.currentPath);
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The PNG matches the canvas width and has no white, so selection is cleared before the
        // canvas is drawn.
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals("stickers deselected", 0, count(png, 0xFFFFFFFF, 0, png.getHeight()));

        // action_524 writes another file and opens the viewer with sharing true.
        click(R.id.action_524);
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(MyImgVwr.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("sharing", false));
        assertNotEquals(saved.getPath(), AppConfig.currentPath);
        assertTrue(new File(AppConfig.currentPath).isFile());
    }

    /** Job 19: storage permission asked on open and before a picker; denial dialogs retry, open settings or close. */
    @Test
    public void storagePermissionRequestsAndDenials() {
        // Without permission, opening requests WRITE_EXTERNAL_STORAGE with request code 500.
        start(false);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(500, req.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, req.requestedPermissions);
        click(R.id.layout56);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        // The first argument is read before the assignment, so this checks that a new request was
        // recorded and keeps it in req.
        assertNotSame(req, req = shadowOf(a).getLastRequestedPermission());
        assertEquals(500, req.requestCode);

        String[] perms = {WRITE_EXTERNAL_STORAGE};
        // -1 is PackageManager.PERMISSION_DENIED; with a rationale to show, denial offers a retry
        // whose positive button requests again.
        int[] denied = {-1};
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        a.onRequestPermissionsResult(500, perms, denied);
        answer(R.string.perms_req__wnt_try_again_msg, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(req, req = shadowOf(a).getLastRequestedPermission());
        assertArrayEquals(perms, req.requestedPermissions);

        // Without a rationale, denial offers app settings; the positive button opens this
        // package's details screen with request code 453 and keeps the editor open.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        a.onRequestPermissionsResult(500, perms, denied);
        answer(R.string.wnt_open_app_sett_msg, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult st = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(453, st.requestCode);
        Intent settings = st.intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertFalse(a.isFinishing());
        // A later denial shows the same settings dialog, and its negative button finishes the
        // editor.
        a.onRequestPermissionsResult(500, perms, denied);
        answer(R.string.wnt_open_app_sett_msg, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    private void answer(int message, int which) {
        // Checks the latest dialog's message, presses the given button and idles so the handler's
        // effect is visible.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(message), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
