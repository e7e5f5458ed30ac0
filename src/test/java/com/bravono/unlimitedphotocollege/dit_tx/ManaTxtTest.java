/*
 * Drives the ManaTxt activity under Robolectric on a fixed 360x640dp xhdpi screen. Each test types
 * into its input dialog, moves its seek bars with arrow keys, taps the colour, font and OK/Cancel
 * controls, then checks labels, the preview sticker, the result intent and the values kept in the
 * UnlimitedPhotoCollege_PREF preferences. All helpers read the activity field a, so open must run
 * first, and a later open replaces it. Preferences persist between the two opens inside one test,
 * which is how the second open checks that saved bar positions come back.
 */
package com.bravono.unlimitedphotocollege.dit_tx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.canvas.StickerView;
import com.bravono.unlimitedphotocollege.canvas.TextBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManaTxtTest {
    /**
     * Reassigned by each open, so the helpers act on the most recently opened activity.
     */
    private Activity a;

    /**
     * Runs setup and visible so layouts and the input dialog exist before checks; the intent may
     * be null, as the second test passes.
     */
    private void open(Intent intent) {
        a = Robolectric.buildActivity(ManaTxt.class, intent).setup().visible().get();
    }

    private SharedPreferences prefs() {
        // Read from the application rather than the activity so values can still be checked after
        // the activity has finished; mode 0 is private.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UnlimitedPhotoCollege_PREF", 0);
    }

    private SeekBar bar(int id) {
        return (SeekBar) a.findViewById(id);
    }

    private String tv(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Moves a bar as a user does (fromUser true), by the arrow keys. */
    private int key(int id, int code) {
        // onKeyDown moves the bar by its key step and reports fromUser true, so the activity's
        // listener runs as for a touch; returning the new progress lets callers compute the
        // expected label without assuming the step size.
        bar(id).onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        return bar(id).getProgress();
    }

    private TextBuilder typeText(String s) {
        // The newest dialog must be the text input dialog; OK has to close it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText(s);
        d.findViewById(R.id.dialog_action_ok).performClick();
        assertFalse(d.isShowing());
        // The first child of tCanvas is the StickerView whose current sticker is the TextBuilder
        // preview that the tools change.
        ViewGroup canvas = (ViewGroup) a.findViewById(R.id.tCanvas);
        return (TextBuilder) ((StickerView) canvas.getChildAt(0)).getCurrentSticker();
    }

    private float alpha(int id) {
        return a.findViewById(id).getAlpha();
    }

    /** Job 20: input dialog, preview, every tool, and OK returning the text and id and saving the bars. */
    @Test
    public void editsTextWithEveryToolAndReturnsIt() {
        // my_txt seeds the dialog text and my_text_stk_id is the id that OK must hand back
        // unchanged.
        open(new Intent().putExtra("my_txt", "Hi").putExtra("my_text_stk_id", 7));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((EditText) d.findViewById(R.id.editText)).getText().toString());
        // Padded input shows the text is trimmed before it reaches the preview.
        TextBuilder t = typeText("  Bye ");
        assertEquals("Bye", t.getText());

        int h = t.getHeight();
        // The size label is 10 plus progress, e.g. progress 31 shows 41, and a bigger size must
        // make the preview taller than the recorded h.
        int p = key(R.id.myTextSizeSeekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(String.valueOf(10 + p), tv(R.id.myTextSizeTV));
        assertTrue(t.getHeight() > h);
        p = key(R.id.myTextOpacitySeekBar, KeyEvent.KEYCODE_DPAD_LEFT);
        // The opacity label is a percent of progress + 1 out of 255, allowed 1 point for rounding;
        // e.g. progress 127 gives 128 * 100 / 255 ≈ 50.2, shown as 50.
        int shown = Integer.parseInt(tv(R.id.TextOpacityTV).replace("%", ""));
        assertEquals((1 + p) * 100f / 255, shown, 1f);

        a.findViewById(R.id.action_color).performClick();
        // Idling lets the colour dialog appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog cd = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View sv = cd.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A touch at the centre of the saturation/brightness square must store a colour that is
        // neither 0, the missing-key default, nor opaque white.
        sv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sv.getWidth() / 2f, sv.getHeight() / 2f, 0));
        cd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int c = prefs().getInt("my_tx_color", 0);
        assertTrue(c != 0 && c != 0xFFFFFFFF);

        RecyclerView fonts = (RecyclerView) a.findViewById(R.id.textStyleHolder);
        // 25 fonts in two columns; the stored style path follows the tapped adapter position, and
        // textStyleNone stores the literal None.
        assertEquals(25, fonts.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) fonts.getLayoutManager()).getSpanCount());
        fonts.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("fonts/my_font_5.ttf", prefs().getString("my_tx_style", null));
        a.findViewById(R.id.textStyleNone).performClick();
        assertEquals("None", prefs().getString("my_tx_style", null));

        // The shadow direction and colour rows stay dimmed at alpha 0.7 while the radius is 0 and
        // become opaque once one right-arrow press makes it 1.
        assertEquals(0.7f, alpha(R.id.shadowDirectionLayout), 0.01f);
        assertEquals(0.7f, alpha(R.id.shadowColorLayout), 0.01f);
        assertEquals(1, key(R.id.shadow_R_SeekBar, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1f, alpha(R.id.shadowDirectionLayout), 0.01f);
        assertEquals(1f, alpha(R.id.shadowColorLayout), 0.01f);
        assertEquals("1", tv(R.id.shadow_R_TV));
        // Offset labels are progress minus 100, so the bars reach negative offsets; e.g. progress
        // 99 reads -1.
        p = key(R.id.shadowDxSeekBar, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(String.valueOf(-100 + p), tv(R.id.shadowDxTV));
        p = key(R.id.shadowDySeekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(String.valueOf(-100 + p), tv(R.id.shadowDyTV));

        // Parallel arrays pair each bar with the key it must be saved under; positions are
        // captured before OK because the activity is finished afterwards.
        int[] bars = {R.id.myTextSizeSeekBar, R.id.myTextOpacitySeekBar, R.id.shadow_R_SeekBar,
                R.id.shadowDxSeekBar, R.id.shadowDySeekBar};
        String[] keys = {"my_tx_size", "my_tx_alpha", "my_tx_shadow_r", "my_tx_shadow_dx", "my_tx_shadow_dy"};
        int[] pos = new int[5];
        for (int i = 0; i < 5; i++) pos[i] = bar(bars[i]).getProgress();
        a.findViewById(R.id.action_ok).performClick();
        assertTrue(a.isFinishing());
        // OK with non-empty text returns RESULT_OK with the trimmed text under text_editor_text
        // and the sticker id passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("Bye", r.getStringExtra("text_editor_text"));
        assertEquals(7, r.getIntExtra("my_text_stk_id", -1));
        for (int i = 0; i < 5; i++) assertEquals(keys[i], pos[i], prefs().getInt(keys[i], -1));

        // Reopening without extras restores every bar, the size label formula still holds, and the
        // shadow rows start undimmed because the radius is nonzero.
        open(new Intent());
        for (int i = 0; i < 5; i++) assertEquals(keys[i], pos[i], bar(bars[i]).getProgress());
        assertEquals(String.valueOf(10 + pos[0]), tv(R.id.myTextSizeTV));
        assertEquals(1f, alpha(R.id.shadowDirectionLayout), 0.01f);
    }

    /** Job 20 rules: a stored 0 opens at position 1, empty text returns nothing, Cancel closes. */
    @Test
    public void storedZerosEmptyTextAndCancel() {
        // Stored zeros for size, opacity and both offsets must open at progress 1, so size reads
        // 11 and the offsets read 1 - 100 = -99.
        prefs().edit().putInt("my_tx_size", 0).putInt("my_tx_alpha", 0).putInt("my_tx_shadow_dx", 0)
                .putInt("my_tx_shadow_dy", 0).commit();
        open(null);
        Dialog d = ShadowDialog.getLatestDialog();
        // With no intent the dialog falls back to Hello.
        assertEquals("Hello", ((EditText) d.findViewById(R.id.editText)).getText().toString());
        assertEquals(1, bar(R.id.myTextSizeSeekBar).getProgress());
        assertEquals("11", tv(R.id.myTextSizeTV));
        assertEquals(1, bar(R.id.myTextOpacitySeekBar).getProgress());
        assertEquals("-99", tv(R.id.shadowDxTV));
        assertEquals("-99", tv(R.id.shadowDyTV));

        // Blank input trims to empty; OK then cancels with no result intent and saves nothing,
        // since my_tx_size still holds the seeded 0.
        assertEquals("", typeText("   ").getText());
        a.findViewById(R.id.action_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        assertEquals(0, prefs().getInt("my_tx_size", -1));

        open(new Intent().putExtra("my_txt", "X"));
        // Cancel closes without a result even when text was given.
        a.findViewById(R.id.action_cancel).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }
}
