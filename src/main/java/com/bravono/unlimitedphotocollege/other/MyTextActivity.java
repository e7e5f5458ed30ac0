/*
 * Edits one piece of text with a live preview. Keystrokes go straight to a TextPreviewView placed
 * in tCanvas, while font, colour, size and line settings are written to AppPreferences, and the
 * preview reads font and colour from there each time it draws. When the MyTextUpdate extra is
 * true, MyTextID and MyText are read so an existing text is edited and returned with the same id.
 * Tapping imageViewOkay with non-empty text saves the size and returns MyTextUpdate, MyTextID and
 * MyText. initViews must run before applySavedSettings, which uses the seek bar and preview that
 * initViews creates.
 */
package com.bravono.unlimitedphotocollege.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.config.AppConfig;
import com.bravono.unlimitedphotocollege.utils.AppHelper;
import com.bravono.unlimitedphotocollege.utils.AppPreferences;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MyTextActivity extends AppCompatActivity implements View.OnClickListener {
    private TextPreviewView previewView;
    private FrameLayout canvasHolder;
    private CheckBox maxLineCheckBox;
    private EditText textInput;
    /**
     * Index i here matches AppConfig.fontFiles[i]; selectStyle relies on that match.
     */
    private ArrayList<TextView> styleViews = new ArrayList<TextView>();
    private SeekBar sizeSeekBar;
    private boolean isUpdate;
    /**
     * Stays -1 unless an update id is passed in, and is returned unchanged.
     */
    private int textId = -1;
    private String originalText = null;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_text);
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.getBoolean("MyTextUpdate")) {
                isUpdate = true;
                textId = extras.getInt("MyTextID");
                originalText = extras.getString("MyText");
            }
        }
        initViews();
        applySavedSettings();
    }

    private void initViews() {
        AppHelper.initDisplaySize();
        canvasHolder = (FrameLayout) findViewById(R.id.tCanvas);
        textInput = (EditText) findViewById(R.id.editText);
        maxLineCheckBox = (CheckBox) findViewById(R.id.maxLineCheckBox);
        textInput.requestFocus();
        // A stored max-lines value of exactly 1 checks the box; any other value leaves it
        // unchecked.
        if (AppPreferences.getMyTextMaxLines(MyTextActivity.this) == 1) {
            maxLineCheckBox.setChecked(true);
        } else {
            maxLineCheckBox.setChecked(false);
        }
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        previewView = new TextPreviewView(MyTextActivity.this);
        canvasHolder.addView(previewView, frameParams);
        // The listener is attached before setText, so the default hello text already reaches the
        // preview; applySavedSettings later replaces it with the original text when editing.
        textInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewView.setMyText(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        textInput.setText(getResources().getString(R.string.hello));

        LinearLayout styleHolder = (LinearLayout) findViewById(R.id.textStyleHolder);
        styleHolder.removeAllViews();
        TextView styleView = null;
        for (int i = 0; i < AppConfig.fontFiles.length; i++) {
            styleView = new TextView(MyTextActivity.this);
            // Font views get consecutive ids so a click can be mapped back to its font
            styleView.setId(896396 + i);
            styleView.setOnClickListener(this);
            styleView.setGravity(Gravity.CENTER);
            styleView.setPadding(0, 15, 0, 15);
            styleView.setBackgroundResource(R.drawable.selection_bg_2);
            styleView.setText(getResources().getString(R.string.hello));
            styleView.setTypeface(Typeface.createFromAsset(getAssets(), AppConfig.fontFiles[i]));
            // Each sample shows in its own font at 20sp, converted to pixels for this display and
            // truncated to an int.
            styleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
            styleViews.add(styleView);
            styleHolder.addView(styleViews.get(i));
        }
        findViewById(R.id.imageViewOkay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String endText = textInput.getText().toString();
                // Empty text sets no result, so the caller receives RESULT_CANCELED; the chosen
                // size is saved only when text is present.
                if (!TextUtils.isEmpty(endText)) {
                    AppPreferences.setMyTextFontSize(MyTextActivity.this, sizeSeekBar.getProgress());
                    Intent intent = new Intent();
                    intent.putExtra("MyTextUpdate", isUpdate);
                    intent.putExtra("MyTextID", textId);
                    intent.putExtra("MyText", endText);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        findViewById(R.id.imageViewColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the stored colour. On OK the new colour is saved and the
                // preview redrawn, which is enough because the preview reads the colour when
                // drawing.
                new AmbilWarnaDialog(MyTextActivity.this, AppPreferences.getMyTextFontColor(MyTextActivity.this), new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        AppPreferences.setMyTextFontColor(MyTextActivity.this, color);
                        if (previewView != null) {
                            previewView.invalidate();
                        }
                    }
                }).show();
            }
        });
        findViewById(R.id.imageViewCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        maxLineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores 1 line, and unchecked stores Integer.MAX_VALUE as an effectively
                // unlimited line count.
                if (isChecked) {
                    AppPreferences.setMyTextMaxLines(MyTextActivity.this, 1);
                } else {
                    AppPreferences.setMyTextMaxLines(MyTextActivity.this, Integer.MAX_VALUE);
                }
            }
        });
        sizeSeekBar = (SeekBar) findViewById(R.id.myTextSizeseekBar);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the preview, which is why applySavedSettings pushes the
                // restored progress to the preview itself.
                if (fromUser) {
                    previewView.setMyTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void applySavedSettings() {
        // This setProgress call is not from the user, so the seek bar listener skips it and the
        // next line applies the size directly.
        sizeSeekBar.setProgress(AppPreferences.getMyTextFontSize(MyTextActivity.this));
        previewView.setMyTextSize(sizeSeekBar.getProgress());
        if (this.isUpdate) {
            textInput.setText(originalText);
        }
    }

    @Override
    public void onClick(View v) {
        selectStyle(v);
    }

    /**
     * Matches the clicked view's id against the font views. On a match it stores that font file
     * name, redraws the preview and returns true; it returns false when no font view matches.
     */
    private boolean selectStyle(View view) {
        if (styleViews != null) {
            for (int i = 0; i < styleViews.size(); i++) {
                if (styleViews.get(i).getId() == view.getId()) {
                    AppPreferences.setMyTextFontStyle(MyTextActivity.this, AppConfig.fontFiles[i]);
                    previewView.invalidate();
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
