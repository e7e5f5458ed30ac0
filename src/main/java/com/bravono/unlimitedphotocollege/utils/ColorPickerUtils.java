/*
 * Provides a background color picker and a background task that saves a bitmap to the gallery. The
 * picker starts from the saved background color, and on OK it paints the given view and saves the
 * new color. The save task shows a non-cancelable progress dialog in onPreExecute, writes the
 * first bitmap through AppHelper.saveBitmapToGallery on a worker thread, then hides the dialog and
 * either opens MyImgVwr or shows an error toast.
 */
package com.bravono.unlimitedphotocollege.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.other.MyImgVwr;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint("StaticFieldLeak")
public class ColorPickerUtils {

    public static void showColorPicker(final Activity activity, final View view) {
        // The picker opens on the last saved background color, so reopening it shows the previous
        // choice.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity, AppPreferences.getBgColor(activity), new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The view is painted before the color is saved, so the screen updates even before
                // the preference reaches disk.
                view.setBackgroundColor(color);
                AppPreferences.setBgColor(activity, color);
            }
        });
        dialog.show();
    }

    /**
     * Type arguments: the input is Bitmap, the progress type String is never published here, and
     * the result is a Boolean save status.
     */
    public static class SaveImageTask extends AsyncTask<Bitmap, String, Boolean> {
        private Activity activity;
        private AlertDialog progressDialog;
        private boolean sharing = false;

        public SaveImageTask(Activity activity, boolean sharing) {
            this.activity = activity;
            this.sharing = sharing;
            LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.overlay_dialog, null);
            ((ProgressBar)(view.findViewById(R.id.alertProgressBar))).setIndeterminate(true);
            // The dialog is built once per task from the overlay_dialog layout and reused by
            // showProgress and hideProgress.
            progressDialog = new AlertDialog.Builder(activity).create();
            progressDialog.setView(view);
            // Not cancelable, so the user can't dismiss it with back or by tapping outside while
            // the file is written.
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // This runs off the main thread, so the file write doesn't block the UI.
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(Boolean status) {
            onSaveResult(status);
        }

        protected Boolean saveBitmap(Bitmap... params) {
            // Only params[0] is saved; calling execute() with no bitmap throws
            // ArrayIndexOutOfBoundsException. On success AppHelper also sets AppConfig.currentPath
            // to the new file.
            return AppHelper.saveBitmapToGallery(params[0], activity);
        }

        protected void onSaveResult(Boolean status) {
            super.onPostExecute(status);
            hideProgress();
            if (status) {
                if (!sharing) {
                    // Both branches open MyImgVwr; they differ only in the boolean "sharing"
                    // extra, which is added only when sharing is true.
                    activity.startActivity(new Intent(activity, MyImgVwr.class));
                } else {
                    Intent intent = new Intent(activity, MyImgVwr.class);
                    intent.putExtra("sharing", sharing);
                    activity.startActivity(intent);
                }
            } else {
                // This toast is the only failure signal; the status comes from the catch block in
                // saveBitmapToGallery.
                Toast.makeText(activity, "An error occurred while saving the file", Toast.LENGTH_SHORT).show();
            }
        }

        void showProgress() {
            // The isShowing checks make showProgress and hideProgress harmless to call twice.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        void hideProgress() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
