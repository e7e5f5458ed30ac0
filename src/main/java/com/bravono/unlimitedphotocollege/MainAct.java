/*
 * Home screen activity. On creation it inflates act_main, applies one bundled font to six text
 * labels and starts a banner ad. viewClicked maps the id of a tapped view to an action: opening
 * the editor, opening the About screen or launching a store page through AppHelper.openUrl.
 */
package com.bravono.unlimitedphotocollege;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.config.AppConfig;
import com.bravono.unlimitedphotocollege.editor.MyEtr;
import com.bravono.unlimitedphotocollege.other.AboutAct;
import com.bravono.unlimitedphotocollege.utils.AppHelper;

public class MainAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_main);
        // The font is applied after setContentView because the labels are looked up by id in the
        // inflated layout.
        applyDefaultFont();
        initBanner();
    }

    private void applyDefaultFont() {
        // Index 12 selects fonts/my_font_12.ttf from AppConfig.fontFiles, which has 18 entries, so
        // valid indices are 0 to 17.
        applyFont(12);
    }

    private void applyFont(int fontIndex) {
        // The typeface is created outside the try, so a failure to load the asset propagates out
        // of onCreate. Inside the try, a label missing from the layout throws on setTypeface, the
        // exception is swallowed, and every label after it keeps its default font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppConfig.fontFiles[fontIndex]);
        try {

            TextView textViewStart = (TextView) findViewById(R.id.textViewStart);
            textViewStart.setTypeface(typeface);

            TextView textViewRateUs = (TextView) findViewById(R.id.textViewRateUs);
            textViewRateUs.setTypeface(typeface);

            TextView textViewAbout = (TextView) findViewById(R.id.textViewAbout);
            textViewAbout.setTypeface(typeface);

            TextView textViewFreeApps = (TextView) findViewById(R.id.textViewFreeApps);
            textViewFreeApps.setTypeface(typeface);

            TextView textViewBM = (TextView) findViewById(R.id.textViewBM);
            textViewBM.setTypeface(typeface);

            TextView textViewPCL = (TextView) findViewById(R.id.textViewPCL);
            textViewPCL.setTypeface(typeface);

        } catch (Exception e) {
        }
    }

    public void viewClicked(View v) {
        // An id not listed here matches no case and the tap does nothing.
        switch (v.getId()) {

            case R.id.layout1:
                startActivity(new Intent(this, MyEtr.class));
                break;

            case R.id.layout2:
                AppHelper.openUrl(this, "https://play.google.com/store/apps/details?id=com.example.unlimitedphotocollege");
                break;

            case R.id.layout3:
                startActivity(new Intent(this, AboutAct.class));
                break;


            case R.id.layout4:
                AppHelper.openUrl(this, "https://play.google.com/store/apps/developer?id=EXAMPLE-DEVELOPER");
                break;

            case R.id.layout5:
                AppHelper.openUrl(this, "https://play.google.com/store/apps/details?id=com.example.blurmaster");
                break;

            case R.id.layout6:
                AppHelper.openUrl(this, "https://play.google.com/store/apps/details?id=com.example.photocollegelove");
                break;
        }
    }

    private void initBanner() {
        AppHelper.initInMobiSdk(this);
        // The SDK is initialized before the banner is requested, and the ad is placed into the
        // Layout830 container from the inflated layout.
        AppHelper.loadBannerAd(this, (RelativeLayout) findViewById(R.id.Layout830));
    }

}
