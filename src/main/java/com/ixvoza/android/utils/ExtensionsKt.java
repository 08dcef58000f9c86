package com.ixvoza.android.utils;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ExtensionsKt {
   public static final void setVisibleIf(View $this$visibleIf, boolean cond) {
      Intrinsics.checkNotNullParameter($this$visibleIf, "$this$visibleIf");
      $this$visibleIf.setVisibility(cond ? View.VISIBLE : View.GONE);
   }
}
