/*
 * Lets the user pick gallery images from a grid. loadImages reads every image file path from the
 * media store into images, initViews hands that same list to an ImageGridAdapter, and the
 * adapter's callbacks report taps back here. In single-selection mode a tap returns that one path
 * as a String extra under ditfc_pic_path and finishes. In multi-selection mode, chosen with the
 * MultiSelection extra, selectedPaths collects up to 10 paths, and a tap on textView45 returns
 * them as a String array under the same key. The title, counter, hint and the layout786/layout787
 * pair are kept in step with the selection size.
 */
package com.bravono.unlimitedphotocollege.ditfc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.utils.AppHelper;

import java.util.ArrayList;

public class DitFc extends Activity implements View.OnClickListener {
    /**
     * Read once from the MultiSelection extra; it stays false when the intent or its extras are
     * absent, which gives single-tap selection.
     */
    private boolean multiSelection;
    /**
     * This same list object is handed to the adapter, which flips the selected flags on its items.
     */
    private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Paths in the order they were chosen, capped at 10 in onItemSelect; this order is also the
     * order of the returned array.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private TextView titleText, selectedCountText, photoHintText;
    private RecyclerView recyclerView;
    /**
     * Static, so the column count last chosen in onClick is reused when this activity is created
     * again in the same process.
     */
    private static int spanCount = 3;
    private GridLayoutManager gridLayoutManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ditfc);
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                multiSelection = bundle.getBoolean("MultiSelection");
            }
        }
        // loadImages must run before initViews, which builds the adapter around images and checks
        // its size for the empty view. initViews must in turn run before updateSelectionViews,
        // which uses the text views that initViews looks up.
        loadImages();
        initViews();
        updateSelectionViews();
        initBanner();
    }

    private void updateSelectionViews() {
        // Starting state with nothing selected: layout786 shown and layout787 hidden, the reverse
        // of what onItemSelect sets once a path is chosen.
        findViewById(R.id.layout786).setVisibility(View.VISIBLE);
        findViewById(R.id.layout787).setVisibility(View.GONE);
        if (multiSelection) {
            titleText.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the counter's space in the layout until the first selection makes it
            // visible; single mode removes it entirely with GONE.
            selectedCountText.setVisibility(View.INVISIBLE);
            photoHintText.setText(getResources().getString(R.string.tap_to_select));
            String title = getResources().getString(R.string.select_images);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            photoHintText.setText(getResources().getString(R.string.hint_photo_select));
        }
    }

    private void initViews() {
        this.titleText = (TextView) this.findViewById(R.id.title);
        selectedCountText = (TextView) findViewById(R.id.textView45);
        photoHintText = (TextView) findViewById(R.id.photo_choose_hint);
        recyclerView = (RecyclerView) findViewById(R.id.myFileRecycleView);
        // The 10 passed here is the adapter's own selection cap and matches the limit checked in
        // onItemSelect.
        ImageGridAdapter adapter = new ImageGridAdapter(this, images, multiSelection, 10, new ImageGridAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent();
                // Only reached in single-selection mode; the result is one path string, whereas
                // the multi-select result under the same key is an array.
                intent.putExtra("ditfc_pic_path", images.get(position).getPath());
                setResult(Activity.RESULT_OK, intent);
                DitFc.this.finish();
            }

            @Override
            public void onItemSelect(View view, int position, boolean isChecked) {
                int index = -1;
                if (isChecked) {
                    // Adds the tapped item's path only while fewer than 10 are held; the adapter
                    // also blocks new selections at its cap.
                    if (selectedPaths.size() < 10) {
                        selectedPaths.add(images.get(position).getPath());
                    }
                } else {
                    if (selectedPaths.size() > 0) {
                        // Finds the first stored path equal to the tapped item's path, ignoring
                        // case, and removes only that entry; nothing is removed if none matches.
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            if (selectedPaths.get(i).equalsIgnoreCase(images.get(position).getPath())) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            selectedPaths.remove(index);
                        }
                    }
                }
                String title = getResources().getString(R.string.select_images);
                if (selectedPaths.size() > 0) {
                    selectedCountText.setVisibility(View.VISIBLE);
                    // For example, with three paths held the title reads 3, then a space, then the
                    // selected string.
                    title = String.valueOf(selectedPaths.size()) + " " + getResources().getString(R.string.selected);
                    findViewById(R.id.layout786).setVisibility(View.GONE);
                    findViewById(R.id.layout787).setVisibility(View.VISIBLE);
                } else {
                    selectedCountText.setVisibility(View.INVISIBLE);
                    findViewById(R.id.layout786).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout787).setVisibility(View.GONE);
                }
                // At exactly 10 the hint switches to the click_done string; dropping below 10
                // restores the tap_to_select hint.
                if (selectedPaths.size() == 10) {
                    photoHintText.setText(getResources().getString(R.string.click_done));
                } else {
                    photoHintText.setText(getResources().getString(R.string.tap_to_select));
                }
                titleText.setText(title);
            }
        });
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        // An empty media query shows gallery_empty and hides the hint. Otherwise the hint blinks,
        // and any exception thrown while loading the animation is ignored, so the hint just stays
        // still.
        if (images.size() != 0) {
            findViewById(R.id.gallery_empty).setVisibility(View.INVISIBLE);
            try {
                photoHintText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink_0));
            } catch (Exception e) {
            }
        } else {
            findViewById(R.id.gallery_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.photo_choose_hint).clearAnimation();
            findViewById(R.id.photo_choose_hint).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_52:
                // Cycles the grid through 2, 3 and 4 columns
                if (gridLayoutManager != null && recyclerView != null) {
                    // Reads the live span count, so starting from 3 successive taps give 4, then
                    // 2, then 3 again.
                    if (gridLayoutManager.getSpanCount() == 4) {
                        spanCount = 2;
                    } else {
                        spanCount++;
                    }
                    gridLayoutManager.setSpanCount(spanCount);
                    recyclerView.invalidate();
                }
                break;
            case R.id.textView45:
                Intent intent = new Intent();
                // Returns every collected path as a String array sized to selectedPaths, in
                // selection order; an empty selection gives an empty array.
                intent.putExtra("ditfc_pic_path", selectedPaths.toArray(new String[selectedPaths.size()]));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // Both ids close the screen without calling setResult.
            case R.id.action_1:
            case R.id.action_back2:
                finish();
                break;
        }
    }

    private void loadImages() {
        ArrayList<String> paths = queryImagePaths(this);
        if (paths.size() != 0) {
            for (int i = 0; i < paths.size(); i++) {
                images.add(new ImageItem(paths.get(i), false));
            }
        }
    }

    /**
     * Queries the external images collection with no filter and the provider's default sort order,
     * collecting the DATA column of each row; a null cursor yields an empty list.
     */
    private ArrayList<String> queryImagePaths(Activity activity) {
        ArrayList<String> imagePaths = new ArrayList<String>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(images, projection, null, null, null);
        if (cursor != null) {
            // Throws IllegalArgumentException if the provider lacks the DATA column.
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                imagePaths.add(path);
            }
            cursor.close();
        }
        return imagePaths;
    }

    /**
     * Passes this activity and the Layout830 container to two AppHelper calls; onCreate runs it
     * last, after the views exist.
     */
    private void initBanner() {
        AppHelper.initInMobiSdk(DitFc.this);
        AppHelper.loadBannerAd(DitFc.this, (RelativeLayout) findViewById(R.id.Layout830));
    }
}
