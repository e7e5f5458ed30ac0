/*
 * Supplies the ImageView-backed view type for the enclosing factory: it creates ImageViews, passes
 * the asset to a factory helper after the base binding, and drops the drawable when cleared.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

final class NativeViewFactory$9
  extends NativeViewFactory.BaseViewType
{
  final NativeViewFactory this$0$;

  NativeViewFactory$9(NativeViewFactory factory)
  {
    factory.super();
    this$0$ = factory;
  }

  @Override
  protected final void bindView(View view, NativeAsset asset, AdViewConfig config)
  {
    super.bindView(view, asset, config);
    NativeViewFactory.access$2200((ImageView)view, asset);
  }
  
  @Override
  public final boolean clearView(View view)
  {
    if (!(view instanceof ImageView)) {
      return false;
    }
    ((ImageView)view).setImageDrawable(null);
    return super.clearView(view);
  }
  
  @Override
  protected final View createView(Context context)
  {
    // The application context keeps the new view from referencing the passed-in context.
    return new ImageView(context.getApplicationContext());
  }
}
