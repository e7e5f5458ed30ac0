/*
 * Runs a screen for editing one text sticker. It builds a TextBuilder from saved preferences and
 * the incoming text, shows it inside a StickerView, and lets seek bars, color pickers, a font grid
 * and an input dialog change it live. Every control writes to the shared textBuilder and then
 * invalidates textCanvas so the preview redraws. The initializing flag lets seek bar callbacks
 * fired while initViews restores saved progress apply their values; later non-user changes are
 * ignored. Pressing OK stores the slider positions and returns the trimmed text and sticker id,
 * while colors and font choice are stored as soon as they are picked.
 */
package com.bravono.unlimitedphotocollege.dit_tx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.canvas.StickerView;
import com.bravono.unlimitedphotocollege.canvas.TextBuilder;
import com.bravono.unlimitedphotocollege.utils.AppHelper;
import com.bravono.unlimitedphotocollege.utils.AppPreferences;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ManaTxt extends Activity implements OnClickListener {
    private StickerView textCanvas;
    private FrameLayout canvasLayout;
    private TextBuilder textBuilder;
    private SeekBar textSizeSeekBar, opacitySeekBar, shadowRadiusSeekBar;
    private SeekBar shadowDxSeekBar, shadowDySeekBar;
    private TextView textSizeTV, opacityTV, shadowRadiusTV, shadowDxTV, shadowDyTV;
    /**
     * True while the shadow direction and color panels are drawn at 0.7 alpha because the radius
     * is 0; it lets the radius listener restore full alpha only once when the radius leaves 0.
     */
    private boolean shadowDimmed;
    /**
     * One entry per tool tab (font design, font, shadow); selectTool walks this list so that only
     * the chosen panel is shown.
     */
    private ArrayList<TextToolItem> toolItems = new ArrayList<>();
    /**
     * Stays true until initViews has restored every seek bar, so the listeners also apply
     * programmatic setProgress calls made during that restore.
     */
    private boolean initializing = true;
    private String text = "Hello";
    /**
     * Sticker id passed in by the caller and handed back unchanged in the result; -1 when the
     * extra is absent.
     */
    private int stkId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_er_act);
        // Both extras are read only when the intent carries a bundle; any exception here is
        // swallowed, leaving the fields as they were.
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                text = getIntent().getStringExtra("my_txt");
                stkId = getIntent().getIntExtra("my_text_stk_id", -1);
            } catch (Exception e) {
            }
        }
        // Order matters: initViews creates textBuilder, the canvas and the seek bars, which the
        // simulated clicks in initDefaultState and the input dialog rely on.
        initViews();
        initDefaultState();
        initBanner();
    }

    private void initViews() {
        textSizeTV = (TextView) findViewById(R.id.myTextSizeTV);
        opacityTV = (TextView) findViewById(R.id.TextOpacityTV);
        shadowRadiusTV = (TextView) findViewById(R.id.shadow_R_TV);
        shadowDxTV = (TextView) findViewById(R.id.shadowDxTV);
        shadowDyTV = (TextView) findViewById(R.id.shadowDyTV);

        toolItems.add(new TextToolItem(
                findViewById(R.id.action_font_design),
                findViewById(R.id.layoutFontDesignTools),
                (TextView) findViewById(R.id.action_font_design_tv)
        ));
        toolItems.add(new TextToolItem(
                findViewById(R.id.action_font),
                findViewById(R.id.layoutFontTools),
                (TextView) findViewById(R.id.action_font_tv)
        ));
        toolItems.add(new TextToolItem(
                findViewById(R.id.action_shadow),
                findViewById(R.id.layoutShadowTools),
                (TextView) findViewById(R.id.action_shadow_TV)
        ));

        canvasLayout = (FrameLayout) findViewById(R.id.tCanvas);
        // A stored style of "None" (compared ignoring case) means the platform default typeface;
        // any other value is used as an asset path such as fonts/my_font_3.ttf.
        Typeface font = Typeface.DEFAULT;
        if (!AppPreferences.getMyTxStyle(ManaTxt.this).equalsIgnoreCase("None")) {
            font = Typeface.createFromAsset(this.getAssets(), AppPreferences.getMyTxStyle(ManaTxt.this));
        }
        // Color, size and typeface come from preferences; the text is the one received through the
        // intent.
        textBuilder = new TextBuilder(this)
                .setTextColor(AppPreferences.getMyTxColor(ManaTxt.this))
                .setText(text)
                .setTextSize(AppPreferences.getMyTxSize(this))
                .setTypeface(font)
                .build();
        textBuilder.setShadowColor(AppPreferences.getMyTxShadowColor(ManaTxt.this));
        textCanvas = new StickerView(this).setSticker(textBuilder);
        // The sticker is shown without its control icons or border, as a plain preview.
        textCanvas.setShowIcons(false);
        textCanvas.setShowBorder(false);
        canvasLayout.addView(textCanvas);

        textSizeSeekBar = (SeekBar) findViewById(R.id.myTextSizeSeekBar);
        // One step per size unit gives a max of (200 - 10) / 1 = 190, and progress p maps to size
        // 10 + p; progress 40 gives size 50.
        textSizeSeekBar.setMax((TextDefaults.sizeMax - TextDefaults.sizeMin) / TextDefaults.sizeStep);
        textSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Apply only real drags or the restore in initViews; other programmatic changes
                // leave the builder untouched.
                if (fromUser || initializing) {
                    int size = TextDefaults.sizeMin + progress * TextDefaults.sizeStep;
                    textBuilder.setTextSize(size);
                    textCanvas.invalidate();
                    textSizeTV.setText(String.valueOf(size));
                }

            }
        });

        opacitySeekBar = (SeekBar) findViewById(R.id.myTextOpacitySeekBar);
        // Max progress is (255 - 1) / 1 = 254, and progress p maps to alpha 1 + p.
        opacitySeekBar.setMax((TextDefaults.opacityMax - TextDefaults.opacityMin) / TextDefaults.opacityStep);
        opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser || initializing) {
                    int alpha = TextDefaults.opacityMin + progress * TextDefaults.opacityStep;
                    textBuilder.setTextAlpha(alpha);
                    textCanvas.invalidate();

                    // The label divides by the bar max of 254: alpha 128 shows 12800 / 254 = 50%,
                    // and alpha 255 shows 100%.
                    int percentage = (alpha * 100) / opacitySeekBar.getMax();
                    String txt = String.valueOf(percentage) + "%";
                    opacityTV.setText(txt);
                }

            }
        });

        // No max is set here, so progress is used directly as the shadow radius over the bar's own
        // range.
        shadowRadiusSeekBar = (SeekBar) findViewById(R.id.shadow_R_SeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                /**
                 * Check if text shadow radius value is 0
                 * If yes dim direction and color views
                 */
                if (progress == 0) {
                    findViewById(R.id.shadowDirectionLayout).setAlpha(0.7f);
                    findViewById(R.id.shadowColorLayout).setAlpha(0.7f);
                    shadowDimmed = true;
                } else if (shadowDimmed) {
                    findViewById(R.id.shadowDirectionLayout).setAlpha(1.00f);
                    findViewById(R.id.shadowColorLayout).setAlpha(1.00f);
                    shadowDimmed = false;
                }
                // The dimming above runs on every progress change, but the radius itself is
                // applied only for user drags or during initialization.
                if (fromUser || initializing) {
                    textBuilder.setShadowRadius(progress);
                    textCanvas.invalidate();
                    shadowRadiusTV.setText(String.valueOf(progress));
                }

            }
        });

        shadowDxSeekBar = (SeekBar) findViewById(R.id.shadowDxSeekBar);
        // Offsets span -100..100, so the max is 200 and progress p maps to dx = -100 + p; progress
        // 100 means no horizontal offset.
        shadowDxSeekBar.setMax(TextDefaults.shadowOffsetXMax - TextDefaults.shadowOffsetXMin);
        shadowDxSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser || initializing) {
                    int dx = TextDefaults.shadowOffsetXMin + progress;
                    textBuilder.setShadowDx(dx);
                    textCanvas.invalidate();
                    shadowDxTV.setText(String.valueOf(dx));
                }
            }
        });

        shadowDySeekBar = (SeekBar) findViewById(R.id.shadowDySeekBar);
        // Same mapping as dx: progress 100 gives dy 0, and progress 0 gives dy -100.
        shadowDySeekBar.setMax(TextDefaults.shadowOffsetYMax - TextDefaults.shadowOffsetYMin);
        shadowDySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser || initializing) {
                    int dy = TextDefaults.shadowOffsetYMin + progress;
                    textBuilder.setShadowDy(dy);
                    textCanvas.invalidate();
                    shadowDyTV.setText(String.valueOf(dy));
                }
            }
        });

        // A stored 0 is treated as unset and replaced by progress 1, which is size 11; any other
        // stored progress is restored, and because initializing is still true the listener turns
        // it into size 10 + progress.
        if (AppPreferences.getMyTxSize(ManaTxt.this) == 0) {
            textSizeSeekBar.setProgress(1);
        } else {
            textSizeSeekBar.setProgress(AppPreferences.getMyTxSize(ManaTxt.this));
        }

        // Same fallback for opacity: a stored 0 becomes progress 1, which is alpha 2.
        if (AppPreferences.getMyTxAlpha(ManaTxt.this) == 0) {
            opacitySeekBar.setProgress(1);
        } else {
            opacitySeekBar.setProgress(AppPreferences.getMyTxAlpha(ManaTxt.this));
        }
        /**
         * Check if text shadow radius value is 0
         * If yes dim direction and color views
         */
        if (AppPreferences.getMyTxShadowR(ManaTxt.this) == 0) {
            // The bar starts at 0, so setting progress 0 would report no change and the listener
            // would not run; the zero-radius state, including the dimming, is therefore applied by
            // hand here.
            textBuilder.setShadowRadius(0.0f);
            textCanvas.invalidate();
            shadowRadiusTV.setText(String.valueOf(0));
            findViewById(R.id.shadowDirectionLayout).setAlpha(0.7f);
            findViewById(R.id.shadowColorLayout).setAlpha(0.7f);
            shadowDimmed = true;
        } else {
            shadowRadiusSeekBar.setProgress(AppPreferences.getMyTxShadowR(ManaTxt.this));
        }
        // A stored 0 becomes progress 1, which maps to offset -99; any other stored value is raw
        // progress, so 100 means no offset. The dy bar below follows the same rule.
        if (AppPreferences.getMyTxShadowDx(ManaTxt.this) == 0) {
            shadowDxSeekBar.setProgress(1);
        } else {
            shadowDxSeekBar.setProgress(AppPreferences.getMyTxShadowDx(ManaTxt.this));
        }
        if (AppPreferences.getMyTxShadowDy(ManaTxt.this) == 0) {
            shadowDySeekBar.setProgress(1);
        } else {
            shadowDySeekBar.setProgress(AppPreferences.getMyTxShadowDy(ManaTxt.this));
        }
        // From here on, the seek bar listeners pass only user drags to the builder.
        initializing = false;
        setupStyleList();
    }

    /**
     * Simulates taps on the text input action and the font design tab. When those views route to
     * onClick, the input dialog opens at start and the design panel is the visible one. It also
     * paints the shadow swatch with the saved shadow color.
     */
    private void initDefaultState() {
        findViewById(R.id.action_input_text).performClick();
        findViewById(R.id.action_font_design).performClick();
        findViewById(R.id.changeShadowColorView).setBackgroundColor(AppPreferences.getMyTxShadowColor(ManaTxt.this));
    }

    @Override
    public void onClick(View view) {
        // Text color, shadow color and the style reset write to preferences at once; slider values
        // are stored only by saveAndFinish.
        switch (view.getId()) {
            case R.id.action_input_text:
                showTextInputDialog();
                break;
            case R.id.action_color:
                pickTextColor();
                break;
            case R.id.changeShadowColorTV:
            case R.id.changeShadowColorView:
                pickShadowColor();
                break;
            case R.id.action_cancel:
                finish();
                break;
            case R.id.action_ok:
                saveAndFinish();
                break;
            case R.id.action_font_design:
                selectTool((TextView) findViewById(R.id.action_font_design_tv));
                break;
            case R.id.action_font:
                selectTool((TextView) findViewById(R.id.action_font_tv));
                break;
            case R.id.action_shadow:
                selectTool((TextView) findViewById(R.id.action_shadow_TV));
                break;
            // Resetting stores "None", which initViews later reads as the default typeface.
            case R.id.textStyleNone:
                if (textBuilder != null) {
                    AppPreferences.setMyTxStyle(ManaTxt.this, "None");
                    textBuilder.setTypeface(Typeface.DEFAULT);
                    textCanvas.invalidate();
                }
        }
    }

    /**
     * Shows the panel and turns green the label of the item whose label matches the given view
     * (View equality is identity). Every other item turns white and its panel is hidden, so at
     * most one panel is visible.
     */
    private void selectTool(TextView label) {
        for (int i = 0; i < toolItems.size(); i++) {
            if (toolItems.get(i).getLabel().equals(label)) {
                toolItems.get(i).getLabel().setTextColor(getResources().getColor(R.color.green));
                toolItems.get(i).getLayout().setVisibility(View.VISIBLE);
            } else {
                toolItems.get(i).getLabel().setTextColor(getResources().getColor(R.color.white));
                toolItems.get(i).getLayout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a two-column vertical grid with one preview per font. A tap stores that font's asset
     * path and reloads the typeface from the stored value, so the choice carries into the next
     * session.
     */
    private void setupStyleList() {
        RecyclerView list = (RecyclerView) findViewById(R.id.textStyleHolder);
        list.setAdapter(new StyleAdapter(this, new StyleAdapter.StyleClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppPreferences.setMyTxStyle(ManaTxt.this, TextDefaults.fontPaths[position]);
                textBuilder.setTypeface(Typeface.createFromAsset(ManaTxt.this.getAssets(), AppPreferences.getMyTxStyle(ManaTxt.this)));
                textCanvas.invalidate();
            }
        }));
        list.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        list.setHasFixedSize(true);
    }

    private void showTextInputDialog() {
        // Not cancelable, so back presses and outside taps do nothing; only the two buttons close
        // it.
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_3);
        dialog.setContentView(R.layout.txt_er_input_act);
        dialog.setCancelable(false);
        dialog.show();
        // This local shadows the text field; the field keeps the value received from the intent.
        final EditText text = (EditText) dialog.findViewById(R.id.editText);
        text.setText(textBuilder.getText());
        text.requestFocus();
        dialog.findViewById(R.id.dialog_action_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_action_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims the input and rebuilds the sticker; both the sticker view and its
                // container are invalidated so they redraw with the new text.
                textBuilder.setText(text.getText().toString().trim()).build();
                textCanvas.invalidate();
                canvasLayout.invalidate();
                dialog.dismiss();
            }
        });
    }

    /**
     * Only non-empty text produces a result. The five slider progress values are stored, with
     * failures swallowed, and the trimmed text plus stkId go back with RESULT_OK. With empty text
     * no result is set, so the caller receives the default canceled result, yet the screen still
     * closes.
     */
    private void saveAndFinish() {
        if (!TextUtils.isEmpty(textBuilder.getText())) {
            try {
                AppPreferences.setMyTxSize(this, textSizeSeekBar.getProgress());
                AppPreferences.setMyTxAlpha(this, opacitySeekBar.getProgress());
                AppPreferences.setMyTxShadowR(this, shadowRadiusSeekBar.getProgress());
                AppPreferences.setMyTxShadowDx(this, shadowDxSeekBar.getProgress());
                AppPreferences.setMyTxShadowDy(this, shadowDySeekBar.getProgress());
            } catch (Exception e) {
            }
            Intent intent = new Intent();
            intent.putExtra("text_editor_text", textBuilder.getText().trim());
            intent.putExtra("my_text_stk_id", stkId);
            setResult(RESULT_OK, intent);

        }
        finish();
    }

    /**
     * Starts the picker at the saved text color; OK stores the color and applies it at once, and
     * Cancel changes nothing.
     */
    private void pickTextColor() {
        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(this, AppPreferences.getMyTxColor(ManaTxt.this), new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                AppPreferences.setMyTxColor(ManaTxt.this, color);
                textBuilder.setTextColor(color);
                textCanvas.invalidate();
            }
        });
        ambilWarnaDialog.show();

    }

    /**
     * Works like pickTextColor for the shadow color, and also repaints the swatch view so it
     * matches the new color.
     */
    private void pickShadowColor() {
        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(this, AppPreferences.getMyTxShadowColor(ManaTxt.this), new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                AppPreferences.setMyTxShadowColor(ManaTxt.this, color);
                textBuilder.setShadowColor(color);
                textCanvas.invalidate();
                findViewById(R.id.changeShadowColorView).setBackgroundColor(color);
            }
        });
        ambilWarnaDialog.show();

    }

    /**
     * Initializes the ad SDK before asking it for a banner in the Layout830 container.
     */
    private void initBanner() {
        AppHelper.initInMobiSdk(this);
        AppHelper.loadBannerAd(this, (RelativeLayout) findViewById(R.id.Layout830));

    }

    /**
     * Groups a tool tab's button, its panel and its label; selectTool reads only the panel and the
     * label.
     */
    private class TextToolItem {
        private View toolLayout;
        private View toolButton;
        private TextView toolLabel;

        TextToolItem(View button, View layout, TextView label) {
            this.toolButton = button;
            this.toolLayout = layout;
            this.toolLabel = label;
        }

        View getLayout() {
            return toolLayout;
        }


        TextView getLabel() {
            return toolLabel;
        }
    }
}
