/*
 * Shows the image at AppConfig.currentPath in a TouchImageView, decoded within canvasSize by
 * canvasSize, and routes the action buttons to close, share or a confirmed delete. A true sharing
 * extra starts the share at once by simulating a tap on action_2 after the image view is set up.
 * After a confirmed and successful delete the screen closes.
 */
package com.bravono.unlimitedphotocollege.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.config.AppConfig;
import com.bravono.unlimitedphotocollege.utils.AppHelper;
import com.bravono.unlimitedphotocollege.utils.ImageUtils;
import com.bravono.unlimitedphotocollege.utils.TouchImageView;

public class MyImgVwr extends AppCompatActivity implements View.OnClickListener {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_img_vwr);
        initImageView();
        Intent intent = this.getIntent();
        // getBooleanExtra falls back to false, so only an explicit true sharing extra triggers the
        // share.
        if (intent != null && intent.getExtras() != null) {
            boolean sharing = intent.getBooleanExtra("sharing", false);
            if (sharing) {
                findViewById(R.id.action_2).performClick();
            }
        }
        initBanner();
    }

    private void initImageView() {
        // Display size is initialised before decoding; a failed decode is printed and leaves the
        // view without a bitmap.
        AppHelper.initDisplaySize();
        TouchImageView imageView = (TouchImageView) findViewById(R.id.imgView);
        try {
            // canvasSize bounds both the width and the height of the sampled decode.
            Bitmap bitmap = ImageUtils.decodeSampledFile(AppConfig.currentPath, AppConfig.canvasSize, AppConfig.canvasSize);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_1:
                finish();
                break;
            case R.id.action_2:
                ImageUtils.shareImage(MyImgVwr.this);
                break;
            case R.id.action_3:
                confirmDelete();
                break;
        }
    }

    private void confirmDelete() {
        // One listener serves both buttons, but only BUTTON_POSITIVE acts, so choosing no just
        // dismisses the dialog.
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // On success a long toast is shown and the viewer closes; on failure a
                        // short toast appears and the viewer stays open.
                        if (ImageUtils.deleteFile(AppConfig.currentPath)) {
                            Toast.makeText(MyImgVwr.this, getResources().getString(R.string.photo_delete_msg), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(MyImgVwr.this, getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(MyImgVwr.this);
        builder.setMessage(getResources().getString(R.string.are_you_sure_to_delete)).setPositiveButton(getResources().getString(R.string.yes), dialogClickListener).setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
    }

    /**
     * Makes the same AppHelper calls as DitFc.initBanner, with this layout's Layout830 container.
     */
    private void initBanner() {
        AppHelper.initInMobiSdk(MyImgVwr.this);
        AppHelper.loadBannerAd(MyImgVwr.this, (RelativeLayout) findViewById(R.id.Layout830));
    }
}
