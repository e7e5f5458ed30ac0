/*
 * Runs the collage editor screen, where the user builds a square picture from a tiled background,
 * a tiled frame and movable stickers, then saves or shares a capture of it. onCreate finds the
 * views and builds the design and sticker strips. It then wires the seek bars and size radios,
 * replays the saved choices from AppPreferences through simulated clicks, asks for storage
 * permission and loads a banner. Background and frame choices are stored in preferences first, and
 * applyBackground and applyFrame read them back from there, so each change is saved before it is
 * drawn. Every sticker is both a child of picContainer and an entry in stickerViews, identified by
 * a view id taken from the shared counter TextDefaults.nextStickerId. The sticker callbacks and
 * the text editor round trip find views by that id, and the pickers and the text editor report
 * back through onActivityResult by request code.
 */
package com.bravono.unlimitedphotocollege.editor;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.canvas.DrawableSticker;
import com.bravono.unlimitedphotocollege.canvas.Sticker;
import com.bravono.unlimitedphotocollege.canvas.StickerView;
import com.bravono.unlimitedphotocollege.canvas.TextBuilder;
import com.bravono.unlimitedphotocollege.config.AppConfig;
import com.bravono.unlimitedphotocollege.dit_tx.ManaTxt;
import com.bravono.unlimitedphotocollege.dit_tx.TextDefaults;
import com.bravono.unlimitedphotocollege.ditfc.DitFc;
import com.bravono.unlimitedphotocollege.utils.AppHelper;
import com.bravono.unlimitedphotocollege.utils.AppPreferences;
import com.bravono.unlimitedphotocollege.utils.BackgroundTiler;
import com.bravono.unlimitedphotocollege.utils.ColorPickerUtils;
import com.bravono.unlimitedphotocollege.utils.ImageUtils;
import com.bravono.unlimitedphotocollege.utils.PermissionHelper;
import com.bravono.unlimitedphotocollege.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor activity. The canvas holds a background image, the stickers and text added by the user
 * ({@link StickerView}) and a frame image. The background and frame opacity can be adjusted
 * independently and the chosen designs are persisted via {@link AppPreferences}.
 */
public class MyEtr extends AppCompatActivity implements OnClickListener, com.bravono.unlimitedphotocollege.canvas.StickerView.Listener {

    // ========== Canvas layers ==========
    /** Root drawing surface. */
    private FrameLayout canvas;
    /** Container holding the sticker and text views. */
    private FrameLayout picContainer;
    /** Background layer image view. */
    private ImageView bgImageView;
    /** Frame layer image view. */
    private ImageView frameImageView;

    // ========== Background tools panel ==========
    private LinearLayout bgToolsRootLayout;
    private LinearLayout bgToolsContainer;
    /**
     * Rebuilt by populateBgDesigns with one entry per design button, so position i always holds
     * design_i; the click handlers read the stored name back by that position.
     */
    private ArrayList<PathImagePair> bgDesigns = new ArrayList<>();
    private SeekBar bgVisibilitySeekBar;

    // ========== Frame tools panel ==========
    private LinearLayout frameToolsRootLayout;
    private LinearLayout frameToolsContainer;
    /**
     * Rebuilt by populateFrameDesigns in the same order as its buttons, so position i holds
     * design_i for the frame strip.
     */
    private ArrayList<PathImagePair> frameDesigns = new ArrayList<>();
    private SeekBar frameVisibilitySeekBar;

    // ========== Sticker tools panel ==========
    private LinearLayout stickerRootLayout;
    /**
     * Holds the six group buttons and stickerContainer, which is the strip that showStickerGroup
     * empties and refills.
     */
    private LinearLayout stickerBar;
    private LinearLayout stickerContainer;
    /**
     * One entry per sticker group, in the order buildStickerLists creates them, each holding that
     * group's drawable ids; the group buttons index it directly.
     */
    private ArrayList<IndexListHolder> stickerGroups = new ArrayList<>();

    // ========== Sticker views ==========
    /** All text/sticker overlay views currently placed on the canvas. */
    private ArrayList<StickerView> stickerViews = new ArrayList<>();

    // ========== Toolbar labels / arrows ==========
    private TextView toolsLabel;
    /**
     * Markers under the three tool buttons; the show branch of toggleToolPanel leaves exactly one
     * of them visible.
     */
    private View bgToolsArrow;
    private View frameToolsArrow;
    private View stickerToolsArrow;
    /**
     * Loaded once and started on every design thumbnail, so all thumbnails share this single
     * Animation instance.
     */
    private Animation zoomInAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_etr);
        // Order matters here: initViews finds the seek bars and radio buttons,
        // setupBgAndFrameControls attaches their listeners, and restoreSelections replays saved
        // choices by clicking those radios, which does nothing useful until the listeners exist.
        initViews();
        setupBgAndFrameControls();
        restoreSelections();
        // On API 23 and later this asks for the storage permissions at start; earlier versions
        // grant them at install and skip the request.
        requestStoragePermission();
        initBanner();
    }

    /**
     * Finds the views, sizes the containers and builds all the tool strips. The sticker strip
     * itself stays empty until a group button is clicked, which restoreSelections does for group
     * 1.
     */
    private void initViews() {
        //** Initializing Screen display size
        AppHelper.initDisplaySize();

        //** Main view Initialization
        canvas = (FrameLayout) findViewById(R.id.canvas);

        picContainer = (FrameLayout) findViewById(R.id.picContainer);
        bgToolsRootLayout = (LinearLayout) findViewById(R.id.bgToolsRootLayout);
        bgToolsContainer = (LinearLayout) findViewById(R.id.bgToolsContainer);

        //** Visibility seek bar
        bgVisibilitySeekBar = (SeekBar) findViewById(R.id.seekBarBGVisibility);
        FrameLayout frameContainer = (FrameLayout) findViewById(R.id.frameContainer);
        frameToolsRootLayout = (LinearLayout) findViewById(R.id.frameToolsRootLayout);
        frameToolsContainer = (LinearLayout) findViewById(R.id.frameToolsContainer);
        frameVisibilitySeekBar = (SeekBar) findViewById(R.id.seekBarFrameVisibility);

        //** Initializing layout  parent
        stickerRootLayout = (LinearLayout) findViewById(R.id.stkRootLayout);

        //** Setting height/width of the picture and frame containers
        picContainer.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.canvasSize, AppConfig.canvasSize));
        // Both containers are square, with canvasSize as the side. The same value is passed as
        // both dimensions when an image sticker is added.
        frameContainer.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.canvasSize, AppConfig.canvasSize));

        // Background and frame layer ImageViews
        bgImageView = (ImageView) findViewById(R.id.bgIV);
        frameImageView = (ImageView) findViewById(R.id.frameIV);

        toolsLabel = (TextView) findViewById(R.id.textViewBGTools);
        zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

        // Sticker category buttons
        setupStickerGroups();
        // Action buttons (bottom toolbar)
        setupActionButtons();

        // Populate background and frame design grids
        populateBgDesigns();
        // populateFrameDesigns ends by making the frame panel visible; restoreSelections then
        // decides which panel is really shown.
        populateFrameDesigns();

        //** Initializing sticker list
        buildStickerLists();
    }

    private void setupStickerGroups() {
        stickerBar = (LinearLayout) findViewById(R.id.stk_bar);
        stickerContainer = (LinearLayout) stickerBar.findViewById(R.id.stkContainer);
        // Each of the six buttons shows the group at the same position in stickerGroups, so
        // AppConfig must define at least six groups for stk_group_5 to work.
        stickerBar.findViewById(R.id.stk_group_0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerGroup(0);
            }
        });

        stickerBar.findViewById(R.id.stk_group_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerGroup(1);
            }
        });

        stickerBar.findViewById(R.id.stk_group_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerGroup(2);
            }
        });

        stickerBar.findViewById(R.id.stk_group_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerGroup(3);
            }
        });

        stickerBar.findViewById(R.id.stk_group_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerGroup(4);
            }
        });

        stickerBar.findViewById(R.id.stk_group_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerGroup(5);
            }
        });
    }

    private void setupActionButtons() {
        ViewGroup bottomActionBar = (ViewGroup) findViewById(R.id.layout150);
        // All four bottom buttons and the four option buttons below go to this activity's onClick,
        // which dispatches on the view id.
        bottomActionBar.findViewById(R.id.action_521).setOnClickListener(this);
        bottomActionBar.findViewById(R.id.action_522).setOnClickListener(this);
        bottomActionBar.findViewById(R.id.action_523).setOnClickListener(this);
        bottomActionBar.findViewById(R.id.action_524).setOnClickListener(this);

        ViewGroup optionsBar = (ViewGroup) findViewById(R.id.layout153);
        optionsBar.findViewById(R.id.action_531).setOnClickListener(this);
        optionsBar.findViewById(R.id.action_532).setOnClickListener(this);
        optionsBar.findViewById(R.id.action_533).setOnClickListener(this);
        optionsBar.findViewById(R.id.action_534).setOnClickListener(this);

        // Kept as fields because toggleToolPanel shows and hides all three arrows by name,
        // whichever panel it is asked to open.
        bgToolsArrow = optionsBar.findViewById(R.id.action_531_dec);
        frameToolsArrow = optionsBar.findViewById(R.id.action_532_dec);
        stickerToolsArrow = optionsBar.findViewById(R.id.action_533_dec);

        // Only action_521, the button that opens the multi-image picker, gets this animation.
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.anim_2);
        bottomActionBar.findViewById(R.id.action_521).startAnimation(anim2);
    }

    private void setupBgAndFrameControls() {
        //** Setting Visibility for background image
        bgVisibilitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes alpha by dividing by 10, so progress 7 gives 0.7 and progress
                // 10 gives 1.0. This listener also runs for setProgress calls made in code, such
                // as the visibility on/off icons and restoreSelections, so those values are saved
                // as well.
                if (bgImageView != null) {
                    ViewUtils.setViewAlpha(bgImageView, (float) bgVisibilitySeekBar.getProgress() / 10);
                    AppPreferences.setBgOpacity(MyEtr.this, bgVisibilitySeekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //** Setting Visibility for frame image
        frameVisibilitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same rule as the background bar: progress 3 gives an alpha of 0.3. The
                // new value is stored as the frame opacity on every change.
                if (frameImageView != null) {
                    ViewUtils.setViewAlpha(frameImageView, (float) frameVisibilitySeekBar.getProgress() / 10);
                    AppPreferences.setFrameOpacity(MyEtr.this, frameVisibilitySeekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // These four icons only move the seek bars in onClick; the listeners above then apply the
        // alpha and save it.
        findViewById(R.id.bg_visibility_off).setOnClickListener(this);
        findViewById(R.id.bg_visibility_on).setOnClickListener(this);
        findViewById(R.id.frame_visibility_off).setOnClickListener(this);
        findViewById(R.id.frame_visibility_on).setOnClickListener(this);

        //** It will set the size of the background design
        final RadioButton bgRadio0 = (RadioButton) findViewById(R.id.radioButtonBG0);
        final RadioButton bgRadio1 = (RadioButton) findViewById(R.id.radioButtonBG1);
        final RadioButton bgRadio2 = (RadioButton) findViewById(R.id.radioButtonBG2);
        bgRadio0.setHighlightColor(Color.GREEN);
        // The three radios are kept exclusive by hand: each click checks its own button and
        // unchecks the other two.
        bgRadio0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bgRadio0.setChecked(true);
                bgRadio1.setChecked(false);
                bgRadio2.setChecked(false);
                // The index is saved before applyBackground because that method reads the size
                // index from preferences, not from an argument.
                AppPreferences.setBgSizeRadioIndex(MyEtr.this, 0);
                applyBackground();
            }
        });
        bgRadio1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bgRadio0.setChecked(false);
                bgRadio1.setChecked(true);
                bgRadio2.setChecked(false);
                AppPreferences.setBgSizeRadioIndex(MyEtr.this, 1);
                applyBackground();
            }
        });
        bgRadio2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bgRadio0.setChecked(false);
                bgRadio1.setChecked(false);
                bgRadio2.setChecked(true);
                AppPreferences.setBgSizeRadioIndex(MyEtr.this, 2);
                applyBackground();
            }
        });

        //** It will set the size of the frame design
        final RadioButton frRadio0 = (RadioButton) findViewById(R.id.radioButtonFr0);
        final RadioButton frRadio1 = (RadioButton) findViewById(R.id.radioButtonFr1);
        final RadioButton frRadio2 = (RadioButton) findViewById(R.id.radioButtonFr2);
        // Frame size radios follow the same pattern as the background ones, with the frame index
        // saved and then re-rendered.
        frRadio0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frRadio0.setChecked(true);
                frRadio1.setChecked(false);
                frRadio2.setChecked(false);

                // Must be stored first, since applyFrame reads the index from preferences to
                // choose its divisor.
                AppPreferences.setFrameSizeRadioIndex(MyEtr.this, 0);

                applyFrame();
            }
        });
        frRadio1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frRadio0.setChecked(false);
                frRadio1.setChecked(true);
                frRadio2.setChecked(false);

                AppPreferences.setFrameSizeRadioIndex(MyEtr.this, 1);

                applyFrame();

            }
        });
        frRadio2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frRadio0.setChecked(false);
                frRadio1.setChecked(false);
                frRadio2.setChecked(true);

                AppPreferences.setFrameSizeRadioIndex(MyEtr.this, 2);

                applyFrame();
            }
        });
    }

    private void restoreSelections() {
                // Applying last saved selection
                switch (AppPreferences.getBgSizeRadioIndex(this)) {
                    // performClick runs the radio listeners, so this re-saves the index and draws
                    // the saved background. An index outside 0 to 2 matches no case, and then no
                    // radio is checked and no background is drawn here.
                    case 0:
                        findViewById(R.id.radioButtonBG0).performClick();
                        break;
                    case 1:
                        findViewById(R.id.radioButtonBG1).performClick();
                        break;
                    case 2:
                        findViewById(R.id.radioButtonBG2).performClick();
                        break;
                }
                // This is where the saved frame is first drawn at start, through the radio
                // listener's call to applyFrame.
                switch (AppPreferences.getFrameSizeRadioIndex(this)) {
                    case 0:
                        findViewById(R.id.radioButtonFr0).performClick();
                        break;
                    case 1:
                        findViewById(R.id.radioButtonFr1).performClick();
                        break;
                    case 2:
                        findViewById(R.id.radioButtonFr2).performClick();
                        break;
                }

                // Restoring last used opacity and color of views
                bgVisibilitySeekBar.setProgress(AppPreferences.getBgOpacity(this));
                frameVisibilitySeekBar.setProgress(AppPreferences.getFrameOpacity(this));
                // picContainer carries the chosen background colour; the colour picker in onClick
                // is given this same container.
                picContainer.setBackgroundColor(AppPreferences.getBgColor(this));
                // SeekBar does not notify its listener when setProgress receives the value it
                // already has, so the alpha is also set directly here. That covers a saved opacity
                // equal to the bar's starting progress.
                ViewUtils.setViewAlpha(bgImageView, (float) bgVisibilitySeekBar.getProgress() / 10);
                ViewUtils.setViewAlpha(frameImageView, (float) frameVisibilitySeekBar.getProgress() / 10);

                // Showing the sticker tools panel
                toggleToolPanel(stickerRootLayout.getId(), stickerToolsArrow);
                // The toggleToolPanel call just above shows the sticker panel only if it was
                // hidden, and in that case also hides the frame panel that populateFrameDesigns
                // left open; if the sticker panel was already visible, the call hides it instead.
                Animation anim0 = AnimationUtils.loadAnimation(this, R.anim.anim_0);
                toolsLabel.startAnimation(anim0);

                // Loading preview of the second sticker group
                stickerBar.findViewById(R.id.stk_group_1).performClick();

    }


    /**
     * Applies the user-selected background design scaled to the chosen size.
     * The size index (0/1/2) maps to a tile size of 75, 50 and 25.
     */
    private void applyBackground() {
        // Set from the saved size index by the switch below; the mapping itself is listed in the
        // comment above the method.
        int tileSize;
        //** Check for radio buttons
        switch (AppPreferences.getBgSizeRadioIndex(this)) {
            case 0:
                tileSize = 75;
                break;
            case 1:
                tileSize = 50;
                break;
            case 2:
                tileSize = 25;
                break;
            // A saved index outside 0 to 2 falls back to a tile size of 50.
            default:
                tileSize = 50;
        }

        // The BgResName preference holds a file path for custom backgrounds and a drawable name
        // otherwise, so isCustomBG decides how that string is read.
        if (AppPreferences.isCustomBG(this)) {
            try {
                String savedPicPath = AppPreferences.getBgResName(this);
                // If the file tile fails, the exception is swallowed and the previous background
                // stays on screen.
                bgImageView.setImageBitmap(ImageUtils.createFileTile(savedPicPath, tileSize));
            } catch (Exception e) {
            }
        } else {
            String resName = AppPreferences.getBgResName(this);
            // getIdentifier returns 0 when no drawable has that name; this branch is outside the
            // try, so any failure in createResourceTile reaches the caller.
            int bgResId = getResources().getIdentifier(resName, "drawable", getPackageName());
            bgImageView.setImageBitmap(ImageUtils.createResourceTile(this, bgResId, tileSize));
        }
    }

    private void applyFrame() {
        // Passed to BackgroundTiler.createFrameTile as its size argument; the switch derives it
        // from the saved frame size index.
        int divisor;
        switch (AppPreferences.getFrameSizeRadioIndex(this)) {
            case 0:
                // The divisor is a fraction of the canvas side. With canvasSize 1200 the three
                // choices give 20, 30 and 60, and an unknown index gives a fixed 50.
                divisor = AppConfig.canvasSize / 60;
                break;
            case 1:
                divisor = AppConfig.canvasSize / 40;
                break;
            case 2:
                divisor = AppConfig.canvasSize / 20;
                break;
            default:
                divisor = 50;
        }
        // Any exception while resolving or tiling the frame is swallowed, which leaves the
        // previous frame image in place.
        try {
            String resName = AppPreferences.getFrameResName(this);
            // The "No Frame" name, compared without case, clears the frame layer; any other name
            // is resolved as a drawable in this package.
            if (resName.equalsIgnoreCase("No Frame")) {
                frameImageView.setImageDrawable(null);
            } else {
                int frameResId = getResources().getIdentifier(resName, "drawable", getPackageName());
                frameImageView.setImageBitmap(BackgroundTiler.createFrameTile(this, frameResId, divisor));
            }
        } catch (Exception e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            // DitFc Activity
            if (requestCode == 454) {
                // Request 454 is the single-image picker: the returned path becomes a custom
                // background, drawn at the current tile size.
                String path = data.getStringExtra("ditfc_pic_path");
                if (path != null) {
                    AppPreferences.setCustomBG(this, true);
                    AppPreferences.setBgResName(this, path);
                    applyBackground();
                }
            } else if (requestCode == 455) {
                // Request 455 is the multi-image picker: each returned path gets its own sticker,
                // loaded asynchronously by addImageSticker.
                String[] paths = data.getStringArrayExtra("ditfc_pic_path");
                if (paths != null) {
                    for (String path : paths) {
                        addImageSticker(path);
                    }
                }
            } else if (requestCode == 456) {
                String text = data.getStringExtra("text_editor_text");
                if (text != null) {
                    //** Removing old text sticker and adding new one
                    try {
                        //** Find position of of Sticker to be removed
                        int textStkId = data.getIntExtra("my_text_stk_id", -1);
                        // An id of -1 means the text came from action_522 as new text, so nothing
                        // is removed. Otherwise the view with that id is taken out of both
                        // picContainer and stickerViews, so the edited text replaces it.
                        int index = -1;
                        if (textStkId != -1) {
                            for (int i = 0; i < stickerViews.size(); i++) {
                                if (stickerViews.get(i).getId() == textStkId) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) {
                                picContainer.removeView(stickerViews.get(index));
                                // The replacement is appended with a fresh id, so an edited text
                                // ends up on top of the other stickers and no longer has its old
                                // id.
                                stickerViews.remove(index);
                            }
                        }
                    } catch (Exception e) {
                    }

                    //** Adding new text sticker to the list
                    addTextSticker(text);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.something_wrong_try_again_dialog), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons not listed here do nothing.
        switch (view.getId()) {
            case R.id.layout56:
                // Single selection; the result comes back as request 454 and sets the background.
                launchPickerIfPermitted(454, false);
                break;
            case R.id.action_521:
                // Multiple selection; the result comes back as request 455 and adds one sticker
                // per image.
                launchPickerIfPermitted(455, true);
                break;
            case R.id.action_522:
                Intent intent = new Intent(this, ManaTxt.class);
                // No sticker id is sent, so the 456 result adds a new text sticker without
                // removing any old one.
                startActivityForResult(intent, 456);
                break;
            case R.id.action_523:
                // Both export buttons capture the same canvas; only the flag given to the save
                // task differs.
                exportCanvas(false);
                break;
            case R.id.action_524:
                exportCanvas(true);
                break;
            case R.id.action_531:
                // Records whether the background panel (true) or the frame panel (false) was
                // opened last; the sticker button leaves this value unchanged.
                AppPreferences.setBgLayoutVisibility(this, true);

                toggleToolPanel(bgToolsRootLayout.getId(), bgToolsArrow);
                break;
            case R.id.action_532:
                AppPreferences.setBgLayoutVisibility(this, false);

                toggleToolPanel(frameToolsRootLayout.getId(), frameToolsArrow);
                break;
            case R.id.action_533:
                toggleToolPanel(stickerRootLayout.getId(), stickerToolsArrow);
                break;
            case R.id.action_534:
                // The picker is given picContainer, the view whose background colour
                // restoreSelections sets from preferences.
                ColorPickerUtils.showColorPicker(this, picContainer);
                break;
            case R.id.bg_visibility_off:
                // Setting progress fires the seek bar listener, which applies and stores the new
                // alpha, so nothing else is needed here.
                bgVisibilitySeekBar.setProgress(0);
                break;
            case R.id.bg_visibility_on:
                bgVisibilitySeekBar.setProgress(bgVisibilitySeekBar.getMax());
                break;
            case R.id.frame_visibility_off:
                frameVisibilitySeekBar.setProgress(0);
                break;
            case R.id.frame_visibility_on:
                frameVisibilitySeekBar.setProgress(frameVisibilitySeekBar.getMax());
                break;
        }
    }

    /**
     * Deselects all stickers, captures the canvas and hands the image to the save task.
     *
     * @param shareAfterSave flag passed on to the save task
     */
    private void exportCanvas(boolean shareAfterSave) {
        // Runs before the capture so that no sticker is in editing mode or shows its border in the
        // saved image.
        deselectAllStickers();
        // The capture of canvas, the root holding the background, the stickers and the frame, is
        // made here on the calling thread; the task receives the finished capture.
        new ColorPickerUtils.SaveImageTask(this, shareAfterSave).execute(AppHelper.captureView(canvas));
    }

    /**
     * Hides the panel if it is open. Otherwise it shows only the requested panel and its arrow and
     * hides the other two. toolsLabel is the shared heading for all three panels.
     */
    private void toggleToolPanel(int panelId, View toolsArrow) {
        ViewGroup toolsContainer = (ViewGroup) findViewById(panelId);
        // A visible panel is simply hidden, together with the shared label and the arrow that was
        // passed in.
        if (toolsContainer.getVisibility() == View.VISIBLE) {
            toolsContainer.setVisibility(View.GONE);
            toolsLabel.setVisibility(View.GONE);
            toolsArrow.setVisibility(View.GONE);
        } else {
            // The show branch ignores the toolsArrow argument and sets all three arrows from the
            // fields. An id that matches no case shows nothing.
            switch (panelId) {
                case R.id.bgToolsRootLayout:
                    bgToolsRootLayout.setVisibility(View.VISIBLE);
                    frameToolsRootLayout.setVisibility(View.GONE);
                    stickerRootLayout.setVisibility(View.GONE);
                    toolsLabel.setText(getString(R.string.bg_tools));
                    toolsLabel.setVisibility(View.VISIBLE);
                    bgToolsArrow.setVisibility(View.VISIBLE);
                    frameToolsArrow.setVisibility(View.GONE);
                    stickerToolsArrow.setVisibility(View.GONE);
                    break;
                case R.id.frameToolsRootLayout:
                    bgToolsRootLayout.setVisibility(View.GONE);
                    frameToolsRootLayout.setVisibility(View.VISIBLE);
                    stickerRootLayout.setVisibility(View.GONE);
                    toolsLabel.setText(getString(R.string.fr_tools));
                    toolsLabel.setVisibility(View.VISIBLE);
                    bgToolsArrow.setVisibility(View.GONE);
                    frameToolsArrow.setVisibility(View.VISIBLE);
                    stickerToolsArrow.setVisibility(View.GONE);
                    break;
                case R.id.stkRootLayout:
                    bgToolsRootLayout.setVisibility(View.GONE);
                    frameToolsRootLayout.setVisibility(View.GONE);
                    stickerRootLayout.setVisibility(View.VISIBLE);
                    toolsLabel.setText(getString(R.string.sticker));
                    toolsLabel.setVisibility(View.VISIBLE);
                    bgToolsArrow.setVisibility(View.GONE);
                    frameToolsArrow.setVisibility(View.GONE);
                    stickerToolsArrow.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void populateBgDesigns() {
        // The button size is in raw pixels, while the margin and padding are converted from dp.
        final int buttonWidth = 100;
        final int buttonHeight = 100;
        final int intMarginLeft = AppHelper.dpToPx(5);
        final int intPadding = AppHelper.dpToPx(2);
        // The views and the list are cleared together so that list position i matches button i and
        // the name design_i.
        bgToolsContainer.removeAllViews();
        bgToolsRootLayout.setVisibility(View.GONE);

        bgDesigns.clear();

        // Builds 51 buttons, design_0 to design_50; the frame strip uses the same 51 drawable
        // names.
        for (int index = 0; index < 51; index++) {
            String text = "design_" + index;
            // If a name has no drawable, getIdentifier gives 0.
            final int imgRes = getResources().getIdentifier(text, "drawable", getPackageName());
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            lp.setMargins(intMarginLeft, 0, intMarginLeft, 0);
            iv.setPadding(intPadding, intPadding, intPadding, intPadding);
            iv.setLayoutParams(lp);
            // View ids run from 2332 to 2382, one per design.
            iv.setId(index + 2332);
            final int finalIndex = index;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Marks the background as not custom, so applyBackground reads the stored
                    // string as a drawable name, and stores the name held at this button's
                    // position.
                    AppPreferences.setCustomBG(MyEtr.this, false);
                    AppPreferences.setBgResName(MyEtr.this, bgDesigns.get(finalIndex).getText());

                    applyBackground();
                }
            });
            iv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press places the design on the canvas as a free sticker instead of
                    // tiling it.
                    addResourceSticker(imgRes);

                    return true;
                }
            });
            // The thumbnail is requested at 80 by 80 rather than decoded at full size.
            iv.setImageBitmap(ImageUtils.decodeSampledResource(getResources(), imgRes, 80, 80));
            bgDesigns.add(new PathImagePair(text, iv));
            // get(index) returns the pair just added, because the list was cleared before the
            // loop.
            bgToolsContainer.addView(bgDesigns.get(index).getView());
            iv.startAnimation(zoomInAnim);
        }
    }

    private void populateFrameDesigns() {
        final int buttonWidth = 100;
        final int buttonHeight = 100;
        final int intMarginLeft = AppHelper.dpToPx(5);
        final int intPadding = AppHelper.dpToPx(2);
        frameToolsContainer.removeAllViews();
        frameToolsRootLayout.setVisibility(View.GONE);

        frameDesigns.clear();

        for (int index = 0; index < 51; index++) {
            String text = "design_" + index;
            final int imgRes = getResources().getIdentifier(text, "drawable", getPackageName());
            // This strip builds its ImageViews with the application context, while the background
            // strip uses the activity.
            ImageView iv = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            lp.setMargins(intMarginLeft, 0, intMarginLeft, 0);
            iv.setPadding(intPadding, intPadding, intPadding, intPadding);
            iv.setLayoutParams(lp);
            // View ids run from 7000 to 7050, one per frame design.
            iv.setId(index + 7000);
            final int finalIndex = index;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only the frame name is stored; applyFrame reads both the name and the saved
                    // size index from preferences.
                    AppPreferences.setFrameResName(MyEtr.this, frameDesigns.get(finalIndex).getText());

                    applyFrame();
                }
            });
            iv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // As in the background strip, a long press adds the design as a sticker.
                    addResourceSticker(imgRes);

                    return true;
                }
            });
            iv.setImageBitmap(ImageUtils.decodeSampledResource(getResources(), imgRes, 80, 80));
            frameDesigns.add(new PathImagePair(text, iv));
            frameToolsContainer.addView(frameDesigns.get(index).getView());
            iv.startAnimation(zoomInAnim);
        }

        // Leaves the frame panel open once the strip is built; restoreSelections may close it
        // again.
        frameToolsRootLayout.setVisibility(View.VISIBLE);
    }

    private void buildStickerLists() {
        // stickerCounts and stickerPrefixes are parallel arrays: group ii holds stickerCounts[ii]
        // drawables named stickerPrefixes[ii] followed by 0, 1 and so on. For example, a prefix p
        // with a count of 3 yields p0, p1 and p2.
        for (int ii = 0; ii < AppConfig.stickerCounts.length; ii++) {
            ArrayList<Integer> stickerList = new ArrayList<>();
            for (int j = 0; j < AppConfig.stickerCounts[ii]; j++) {
                String res_name = AppConfig.stickerPrefixes[ii] + j;
                int stkId = getResources().getIdentifier(res_name, "drawable", getPackageName());
                // A name with no drawable is stored as id 0.
                stickerList.add(stkId);
            }
            // Groups are appended and never cleared, so this must run only once per activity, or
            // the groups would repeat.
            stickerGroups.add(new IndexListHolder(stickerList));
        }
    }

    private void showStickerGroup(int index) {
        final int buttonWidth = 100;
        final int buttonHeight = 100;
        final int intMarginLeft = AppHelper.dpToPx(5);
        final int intPadding = AppHelper.dpToPx(2);
        // The strip is hidden while it is emptied and rebuilt, then shown again at the end.
        stickerContainer.removeAllViews();
        stickerContainer.setVisibility(View.GONE);
        // Final so the click handlers can read from it; each button adds the drawable at its own
        // position.
        final ArrayList<Integer> stickerRes = stickerGroups.get(index).getResIds();
        for (int i = 0; i < stickerRes.size(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            lp.setMargins(intMarginLeft, 0, intMarginLeft, 0);
            iv.setPadding(intPadding, intPadding, intPadding, intPadding);
            iv.setLayoutParams(lp);
            // View ids are 5969 plus the position within the group.
            iv.setId(i + 5969);
            final int finalI = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    addResourceSticker(stickerRes.get(finalI));
                }
            });
            iv.setImageBitmap(ImageUtils.decodeSampledResource(getResources(), stickerRes.get(i), 80, 80));
            stickerContainer.addView(iv);
        }
        stickerContainer.setVisibility(View.VISIBLE);
    }

    private void launchPicker(int requestCode, boolean isMultipleSelectionEnabled) {
        Intent intent = new Intent(this, DitFc.class);
        // The picker reads this flag to decide between one image and many; the matching result
        // branch expects a single path or an array of paths.
        intent.putExtra("MultiSelection", isMultipleSelectionEnabled);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 500 is handled; other codes are ignored.
            case 500: {
                boolean granted = true;
                int deny = -2;

                // An empty result, as when the request is interrupted, leaves granted true, so no
                // dialog is shown.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            // Stores the first denied index, which chooses the permission whose
                            // rationale flag is checked below.
                            deny = i;
                            break;
                        }
                    }
                }
                if (!granted) {
                    // permission denied
                    // show message to user
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[deny])) {
                        //permission denied, ask the user to try again
                        AppHelper.showOkCancelDialog(this, getResources().getString(R.string.perms_req__wnt_try_again_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        finish();
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Retry asks again through the helper; the negative button
                                        // closes the editor.
                                        PermissionHelper.checkAndRequestPermissions(MyEtr.this);
                                        break;
                                }
                            }
                        });

                        return;
                    } else {
                        //cancelled permission permanently, show message to enable permission
                        AppHelper.showOkCancelDialog(this, getResources().getString(R.string.wnt_open_app_sett_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        finish();
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Toast.makeText(MyEtr.this, getResources().getString(R.string.req_enable_perms), Toast.LENGTH_LONG).show();

                                        //Open the specific App Info page in settings to enable manually
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package URI opens this app's own details page in
                                        // system settings.
                                        Uri uri = Uri.fromParts(getResources().getString(R.string.pakage_str), getPackageName(), null);
                                        intent.setData(uri);

                                        // Started for result with code 453; onActivityResult has
                                        // no branch for that code.
                                        startActivityForResult(intent, 453);

                                        break;
                                }
                            }
                        });
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the editor directly; only the yes button of the dialog, through
        // request code 452, calls finish.
        showConfirmDialog(getResources().getString(R.string.exit_editor), getResources().getString(R.string.sure_confirmation), 452);
    }

    private void showConfirmDialog(String title, String message, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only code 452 acts; the negative button does nothing, so the dialog just closes.
                switch (requestCode)
                {
                    case 452: //** Exit confirm
                        finish();
                        break;
                }
            }
        });

        //** Showing Alert Message
        builder.show();
    }

    private void requestStoragePermission() {
        // On earlier versions permissions are granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            PermissionHelper.checkAndRequestPermissions(this);
        }
    }

    private void launchPickerIfPermitted(int requestCode, boolean isMultipleSelectionEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (PermissionHelper.checkAndRequestPermissions(this)) {
                launchPicker(requestCode, isMultipleSelectionEnabled);
            }
        } else {
            launchPicker(requestCode, isMultipleSelectionEnabled);
        }
    }

    private void addTextSticker(String text) {
        try {
            Typeface font = Typeface.DEFAULT;
            // The value "None", in any case, keeps the default typeface; any other value is
            // treated as an asset path, and a missing asset throws and ends in the toast below.
            if (!AppPreferences.getMyTxStyle(this).equalsIgnoreCase("None")) {
                font = Typeface.createFromAsset(this.getAssets(), AppPreferences.getMyTxStyle(this));
            }

            //** Building text sticker
            TextBuilder stk = new TextBuilder(this)
                    .setText(text)
                    .setTextColor(AppPreferences.getMyTxColor(this))
                    .setTextSize(TextDefaults.sizeMin + TextDefaults.sizeStep * AppPreferences.getMyTxSize(this))
                    .setTypeface(font)
                    .build();

            //** Setting text alpha, shadow, dx & dy
            stk.setTextAlpha(TextDefaults.opacityMin + TextDefaults.opacityStep * AppPreferences.getMyTxAlpha(this));
            // Size and alpha grow linearly with saved step indices: size is sizeMin plus sizeStep
            // times the index, so index 2 gives sizeMin plus twice sizeStep, and alpha uses
            // opacityMin and opacityStep the same way. The shadow offsets add the saved value to
            // their minimums.
            stk.setShadowRadius(AppPreferences.getMyTxShadowR(this));
            stk.setShadowColor(AppPreferences.getMyTxShadowColor(this));
            stk.setShadowDx(TextDefaults.shadowOffsetXMin + AppPreferences.getMyTxShadowDx(this));
            stk.setShadowDy(TextDefaults.shadowOffsetYMin + AppPreferences.getMyTxShadowDy(this));

            //** Creating new text sticker view and setting id & the text sticker
            StickerView stickerView = new StickerView(this);
            // The id is taken from the shared counter before the increment further down.
            stickerView.setId(TextDefaults.nextStickerId);
            stickerView.setStickerListener(this);
            stickerView.setSticker(stk);

            //** Adding the new text sticker
            picContainer.addView(stickerView);
            stickerViews.add(stickerView);

            Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_4);
            stickerView.startAnimation(fadeInAnimation);

            // Each sticker view takes the current TextDefaults.nextStickerId and then increments it,
            // so ids stay distinct within the process. Edit, select and delete look stickers up by
            // these ids.
            ++TextDefaults.nextStickerId;
            // Called once the view is attached and the counter has moved on.
            stickerView.finishSetup();
        } catch (Exception e) {
            // Any failure while building the text sticker is reported with a short toast.
            Toast.makeText(this, getResources().getString(R.string.something_wrong_try_again_dialog), Toast.LENGTH_SHORT).show();
        }
    }

    private void addResourceSticker(int resId) {
        try {
            //** Building image sticker
            DrawableSticker stk = new DrawableSticker(ContextCompat.getDrawable(this, resId));

            //** Creating new sticker view and setting id & the sticker
            StickerView stickerView = new StickerView(this);
            stickerView.setId(TextDefaults.nextStickerId);
            stickerView.setStickerListener(this);
            stickerView.setSticker(stk);

            //** Adding the new sticker
            picContainer.addView(stickerView);
            stickerViews.add(stickerView);
            // Here the counter is incremented before the animation starts; the order relative to
            // addView is the same as in addTextSticker.
            ++TextDefaults.nextStickerId;

            Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_4);
            stickerView.startAnimation(fadeInAnimation);
        } catch (Exception e) {
        }
    }

    private void addImageSticker(String filePath) {
        // Glide decodes the file asynchronously, scaled to fit within canvasSize by canvasSize,
        // with no disk cache and a placeholder while loading. The catch covers only building the
        // request; load failures never reach it.
        try {
            //** Building image sticker
            Glide.with(this)
                    .asDrawable()
                    .load(new File(filePath))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(AppConfig.canvasSize, AppConfig.canvasSize)
                            .placeholder(R.drawable.no_media_100px))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            // Glide calls this on the main thread once the drawable is ready, so
                            // the view is added here rather than when the request is made.
                            DrawableSticker stk = new DrawableSticker(drawable);

                            //** Creating new sticker view and setting id & the sticker
                            StickerView stickerView = new StickerView(MyEtr.this);
                            // The id is read when the load finishes, so stickers from one
                            // multi-selection get their ids in the order their loads complete.
                            stickerView.setId(TextDefaults.nextStickerId);
                            stickerView.setStickerListener(MyEtr.this);
                            stickerView.setSticker(stk);

                            //** Adding the new sticker
                            picContainer.addView(stickerView);
                            stickerViews.add(stickerView);
                            ++TextDefaults.nextStickerId;

                            Animation fadeInAnimation = AnimationUtils.loadAnimation(MyEtr.this, R.anim.anim_4);
                            stickerView.startAnimation(fadeInAnimation);
                        }
                    });
        } catch (Exception e) {
        }
    }

    //** Setting all stickers to non-editable mode
    private void deselectAllStickers() {
        // Leaves every sticker unselected; onStickerSelected turns one back on when the user taps
        // it.
        if (stickerViews != null) {
            for (int i = 0; i < stickerViews.size(); i++) {
                stickerViews.get(i).setEditing(false);
                stickerViews.get(i).setShowBorder(false);
            }
        }
    }

    @Override
    public void onStickerAdded(Sticker sticker) {

    }

    @Override
    public void onStickerTouchDown(Sticker sticker, int id) {
    }

    @Override
    public void onStickerDeleted(Sticker sticker, int id) {
        // Removes the first view with a matching id from the canvas and from the list.
        for (int i = 0; i < stickerViews.size(); i++) {
            if (stickerViews.get(i).getId() == id) {
                picContainer.removeView(stickerViews.get(i));
                // The loop stops right after removing, since removal shifts the later entries down
                // by one.
                stickerViews.remove(i);
                break;
            }
        }
    }

    @Override
    public void onStickerDragged(Sticker sticker) {

    }

    @Override
    public void onStickerSelected(Sticker sticker, int id) {
        // An id of -1 is ignored and leaves the current selection unchanged.
        if (id != -1) {
            try {
                // Exactly the view with the matching id is put in editing mode with its border
                // shown; every other view is turned off. Each view is invalidated so the border
                // change is redrawn.
                for (int i = 0; i < stickerViews.size(); i++) {
                    if (stickerViews.get(i).getId() == id) {
                        stickerViews.get(i).setEditing(true);
                        stickerViews.get(i).setShowBorder(true);
                    } else {
                        stickerViews.get(i).setEditing(false);
                        stickerViews.get(i).setShowBorder(false);
                    }
                    stickerViews.get(i).invalidate();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStickerTouchUp(Sticker sticker) {

    }

    @Override
    public void onStickerDoubleTap(Sticker sticker) {

    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
    }

    @Override
    public void onStickerEdit(Sticker sticker, int id) {
        int j = -1;
        // Finds the position of the view whose id the sticker reported.
        for (int i = 0; i < stickerViews.size(); i++) {
            if (stickerViews.get(i).getId() == id) {
                j = i;
                break;
            }
        }
        if (j != -1) {
            try {
                Intent intent = new Intent(this, ManaTxt.class);
                // The cast only succeeds for text stickers; for an image sticker it throws, the
                // catch swallows it, and the edit request does nothing.
                intent.putExtra("my_txt", ((TextBuilder) stickerViews.get(j).getCurrentSticker()).getText().trim());
                // The id travels to the text editor and back, so the 456 result can remove this
                // view before adding the edited text.
                intent.putExtra("my_text_stk_id", stickerViews.get(j).getId());
                startActivityForResult(intent, 456);
            } catch (Exception e) {
            }
        } else {
            //** If no sticker view has this id, show error message
            Toast.makeText(this, "A O...", Toast.LENGTH_SHORT).show();
        }
    }

    private void initBanner() {
        // The ad SDK is initialised before the banner is loaded into Layout830.
        AppHelper.initInMobiSdk(this);
        AppHelper.loadBannerAd(this, (RelativeLayout) findViewById(R.id.Layout830));
    }
}
