/*
 * Shows the help screen by inflating activity_help, adding no listeners or state of its own.
 */
package com.bravono.unlimitedphotocollege.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bravono.unlimitedphotocollege.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
