/*
 * Robolectric tests drive the image viewer activity against a 200 by 100 red PNG that setUp writes
 * into a fresh temporary folder before each test, storing its path in the static
 * AppConfig.currentPath. Each test then opens the activity with a "sharing" extra and acts on it
 * through its views. The touch tests build raw multi-pointer events and read the TouchImageView's
 * matrix values to check pinch zoom and pan. Other tests check the share chooser intent and the
 * confirm-then-delete path, including a second delete of the already-removed file.
 */
package com.bravono.unlimitedphotocollege.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.TestSupport;
import com.bravono.unlimitedphotocollege.config.AppConfig;
import com.bravono.unlimitedphotocollege.utils.TouchImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyImgVwrTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File png;

    @Before
    public void setUp() throws Exception {
        // The folder is new for every test, so deleting the file in one test leaves the next
        // test's file in place.
        png = TestSupport.writePng(new File(tmp.getRoot(), "p.png"), 200, 100, Color.RED);
        AppConfig.currentPath = png.getPath();
    }

    /**
     * setup() takes the activity through its create, start and resume lifecycle, so its views
     * exist when this returns.
     */
    private static MyImgVwr open(boolean sharing) {
        Intent i = new Intent().putExtra("sharing", sharing);
        return Robolectric.buildActivity(MyImgVwr.class, i).setup().get();
    }

    /**
     * Coordinates come as x,y pairs and each pair becomes one pointer with ids 0, 1 and so on. For
     * example, (10, 100, 310, 100) gives two pointers at (10,100) and (310,100). An odd trailing
     * value is dropped by the integer division. Both times are 0, precisions are 1 and the source
     * is the touchscreen.
     */
    private static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Returns the nine matrix entries, read by index with Matrix.MSCALE_X and Matrix.MTRANS_X.
     */
    private static float[] values(TouchImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m;
    }

    /** Job 25: shows the image, pinch zooms, pans; action_1 closes. */
    @Test
    public void showsZoomsPansAndCloses() {
        MyImgVwr act = open(false);
        TouchImageView v = act.findViewById(R.id.imgView);
        assertEquals(200, v.getDrawable().getIntrinsicWidth());
        assertEquals(100, v.getDrawable().getIntrinsicHeight());
        // The scale after the view's initial fit is the baseline for the zoom check.
        float fitted = values(v)[Matrix.MSCALE_X];
        v.dispatchTouchEvent(ev(ACTION_DOWN, 60, 100));
        // Puts a second finger down 200 px from the first.
        v.dispatchTouchEvent(ev(ACTION_POINTER_2_DOWN, 60, 100, 260, 100));
        // The finger gap grows from 200 to 300 to 450, a 2.25 times spread. The assertion only
        // asks for more than 1.2 times the fitted scale.
        v.dispatchTouchEvent(ev(ACTION_MOVE, 10, 100, 310, 100));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 0, 100, 450, 100));
        float[] zoomed = values(v);
        assertTrue(zoomed[Matrix.MSCALE_X] > fitted * 1.2f);
        // A fresh single-pointer down after the pinch starts a drag. Moving 30 px right should
        // shift the x translation by 30, within 1 px.
        v.dispatchTouchEvent(ev(ACTION_DOWN, 100, 100));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 130, 100));
        assertEquals(zoomed[Matrix.MTRANS_X] + 30, values(v)[Matrix.MTRANS_X], 1f);
        act.findViewById(R.id.action_1).performClick();
        assertTrue(act.isFinishing());
    }

    /**
     * Unwraps the chooser's EXTRA_INTENT and checks it is a SEND of image/png whose stream Uri
     * points at the test PNG.
     */
    private void assertShares(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(png.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** Job 26: action_2 and the "sharing" extra start the share chooser. */
    @Test
    public void sharesThroughChooser() {
        MyImgVwr act = open(false);
        act.findViewById(R.id.action_2).performClick();
        // getNextStartedActivity removes the recorded intent as it reads it, so each intent is
        // checked once.
        assertShares(shadowOf(act).getNextStartedActivity());
        // With sharing set to true, the chooser starts on open without any click.
        assertShares(shadowOf(open(true)).getNextStartedActivity());
    }

    /**
     * Opens a fresh activity, presses action_3, then the dialog's positive button. It idles the
     * main looper so work posted by the click runs before the caller asserts.
     */
    private static MyImgVwr confirmDelete() {
        MyImgVwr act = open(false);
        act.findViewById(R.id.action_3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** Job 27: Yes deletes the file and closes; a failed delete reports and stays. */
    @Test
    public void deletesAfterConfirm() {
        MyImgVwr act = confirmDelete();
        assertFalse(png.exists());
        assertEquals(act.getString(R.string.photo_delete_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // The first call already deleted the file, so this second delete fails. The activity
        // should show operation_failed and stay open.
        act = confirmDelete();
        assertEquals(act.getString(R.string.operation_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
