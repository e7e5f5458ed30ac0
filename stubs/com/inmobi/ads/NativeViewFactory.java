package com.inmobi.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Stand-in for the InMobi ad SDK's native view factory: the view types (NativeViewFactory$9, an
 * ImageView, and NativeViewFactory$13, a Button) create, bind and clear an ad's views.
 */
class NativeViewFactory {

    abstract class BaseViewType {
        protected abstract View createView(Context context);

        protected void bindView(View view, NativeAsset asset, AdViewConfig config) {
            view.setBackgroundColor(config.backgroundColor);
        }

        public boolean clearView(View view) {
            view.setBackground(null);
            return true;
        }
    }

    static void access$1700(Button button, NativeAsset asset) {
        button.setText(asset.text);
        button.setTextColor(asset.color);
    }

    static void access$2200(ImageView imageView, NativeAsset asset) {
        imageView.setImageDrawable(new ColorDrawable(asset.color));
    }

    static void access$2300(Button button) {
        button.setText(null);
    }
}
