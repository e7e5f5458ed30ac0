/*
 * Supplies the Button-backed view type for the enclosing factory: it creates Buttons, passes the
 * asset to a factory helper after the base binding, and resets the Button through another helper
 * when cleared.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;

final class NativeViewFactory$13
  extends NativeViewFactory.BaseViewType
{
  final NativeViewFactory this$0$;

  NativeViewFactory$13(NativeViewFactory factory)
  {
    factory.super();
    this$0$ = factory;
  }

  @Override
  protected final void bindView(View view, NativeAsset asset, AdViewConfig config)
  {
    super.bindView(view, asset, config);
    NativeViewFactory.access$1700((Button)view, asset);
  }
  
  @Override
  public final boolean clearView(View view)
  {
    // Any view that is not a Button is refused with false, and neither the factory reset nor the
    // base cleanup runs for it.
    if (!(view instanceof Button)) {
      return false;
    }
    NativeViewFactory.access$2300((Button)view);
    return super.clearView(view);
  }
  
  @Override
  protected final View createView(Context context)
  {
    return new Button(context.getApplicationContext());
  }
}
