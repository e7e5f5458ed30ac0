package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the InMobi ad SDK's banner (no ad service here): load() shows a plain placeholder
 * ad, a solid block with the word "Ad", built through NativeViewFactory's view types.
 */
public class InMobiBanner extends FrameLayout {
    private final NativeViewFactory.BaseViewType[] viewTypes;
    private final NativeAsset[] assets = {
            new NativeAsset(null, Color.rgb(255, 193, 7)),
            new NativeAsset("Ad", Color.BLACK)
    };

    public InMobiBanner(Context context, long placementId) {
        super(context);
        NativeViewFactory factory = new NativeViewFactory();
        viewTypes = new NativeViewFactory.BaseViewType[]{new NativeViewFactory$9(factory), new NativeViewFactory$13(factory)};
    }

    /** Clears the views of an earlier load, then creates and binds the placeholder's views. */
    public void load() {
        for (int i = 0; i < getChildCount(); i++) {
            viewTypes[i].clearView(getChildAt(i));
        }
        removeAllViews();
        AdViewConfig config = new AdViewConfig(Color.TRANSPARENT);
        for (int i = 0; i < viewTypes.length; i++) {
            View view = viewTypes[i].createView(getContext());
            viewTypes[i].bindView(view, assets[i], config);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
