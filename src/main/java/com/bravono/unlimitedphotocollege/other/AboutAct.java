/*
 * Shows the about screen. It inflates activity_about, writes a constant version string into
 * textViewVersionName, and makes a tap on textViewIconBy open a constant web address through
 * AppHelper.openUrl.
 */
package com.bravono.unlimitedphotocollege.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.utils.AppHelper;

public class AboutAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.textViewIconBy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openUrl(AboutAct.this, "http://www.flaticon.com");
            }
        });
        ((TextView) findViewById(R.id.textViewVersionName)).setText("2.0.1");
    }
}
