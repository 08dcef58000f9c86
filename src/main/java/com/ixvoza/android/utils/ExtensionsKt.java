/*
 * Shows a view when cond is true, else makes it GONE, freeing its layout space.
 */
package com.ixvoza.android.utils;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ExtensionsKt {
   public static final void setVisibleIf(View view, boolean cond) {
      Intrinsics.checkNotNullParameter(view, "$this$visibleIf");
      view.setVisibility(cond ? View.VISIBLE : View.GONE);
   }
}
