/*
 * Robolectric tests of the text editor activity in two modes: new text from an empty intent, and
 * update mode from the MyTextUpdate, MyTextID and MyText extras. Font, colour, size and line-limit
 * choices are read back from the "UnlimitedPhotoCollege_PREF" shared preferences. The returned
 * text and ids come from the result intent set when OK is clicked. The preview helper reads the
 * text drawn by the view at the first child of the tCanvas frame.
 */
package com.bravono.unlimitedphotocollege.other;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTextActivityTest {

    private static MyTextActivity open(Intent i) {
        return Robolectric.buildActivity(MyTextActivity.class, i).setup().get();
    }

    /**
     * Casts the canvas's first child to TextPreviewView. Any other child there throws
     * ClassCastException.
     */
    private static String preview(Activity a) {
        return ((TextPreviewView) ((FrameLayout) a.findViewById(R.id.tCanvas)).getChildAt(0)).getMyText();
    }

    /**
     * Clicks OK, requires the activity to be finishing, and returns its result intent. That intent
     * is null when no data was set.
     */
    private static Intent ok(Activity a) {
        a.findViewById(R.id.imageViewOkay).performClick();
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    /** Job 28: preview, fonts, colour, size, single line and OK's result; empty text cancels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void editsNewText() {
        // The xhdpi qualifier gives density 2, so the first font sample's 20 sp size reads as 40
        // px.
        MyTextActivity a = open(new Intent());
        SharedPreferences prefs = a.getSharedPreferences("UnlimitedPhotoCollege_PREF", 0);
        EditText text = a.findViewById(R.id.editText);
        // Before any typing the preview shows "Hello". Typing then updates it live.
        assertEquals("Hello", preview(a));
        text.setText("Hi");
        assertEquals("Hi", preview(a));
        LinearLayout fonts = a.findViewById(R.id.textStyleHolder);
        // There are 18 font samples. Clicking the one at index 5 stores the path
        // fonts/my_font_5.ttf.
        assertEquals(18, fonts.getChildCount());
        assertEquals("20 sp at density 2", 40f, ((TextView) fonts.getChildAt(0)).getTextSize(), 0f);
        fonts.getChildAt(5).performClick();
        assertEquals("fonts/my_font_5.ttf", prefs.getString("myTextFontStyle", null));
        // The colour dialog is confirmed without picking anything, and the stored colour is white.
        // Idling runs the work posted by the button click.
        a.findViewById(R.id.imageViewColor).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, prefs.getInt("myTextFontColor", 0));
        // Each click toggles the checkbox: checked stores 1 for single line, unchecked stores
        // Integer.MAX_VALUE.
        a.findViewById(R.id.maxLineCheckBox).performClick();
        assertEquals(1, prefs.getInt("myTextMaxLines", 0));
        a.findViewById(R.id.maxLineCheckBox).performClick();
        assertEquals(Integer.MAX_VALUE, prefs.getInt("myTextMaxLines", 0));
        ((SeekBar) a.findViewById(R.id.myTextSizeseekBar)).setProgress(120);
        // The seek bar's progress of 120 set just before OK is stored as myTextFontSize.
        Intent r = ok(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Hi", r.getStringExtra("MyText"));
        // New text reports MyTextUpdate false and MyTextID -1.
        assertFalse(r.getBooleanExtra("MyTextUpdate", true));
        assertEquals(-1, r.getIntExtra("MyTextID", 0));
        assertEquals(120, prefs.getInt("myTextFontSize", 0));
        // A second fresh activity with its text cleared: OK sets no result intent, and the result
        // code is RESULT_CANCELED.
        a = open(new Intent());
        ((EditText) a.findViewById(R.id.editText)).setText("");
        assertNull(ok(a));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /** Job 28: update mode edits the given text and echoes its id. */
    @Test
    public void updatesGivenText() {
        // Update mode passes id 7 and "Old", which the activity must echo back unchanged when OK
        // is pressed without edits.
        Intent i = new Intent().putExtra("MyTextUpdate", true).putExtra("MyTextID", 7).putExtra("MyText", "Old");
        MyTextActivity a = open(i);
        assertEquals("Old", ((EditText) a.findViewById(R.id.editText)).getText().toString());
        assertEquals("Old", preview(a));
        Intent r = ok(a);
        assertTrue(r.getBooleanExtra("MyTextUpdate", false));
        assertEquals(7, r.getIntExtra("MyTextID", 0));
        assertEquals("Old", r.getStringExtra("MyText"));
    }
}
