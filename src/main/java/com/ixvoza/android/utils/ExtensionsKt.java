package com.ixvoza.android.utils;

import android.view.View;

import f.a0.d.i_2;

public final class ExtensionsKt {
   public static final void setVisibleIf(View $this$visibleIf, boolean cond) {
      i_2.c($this$visibleIf, "$this$visibleIf");
      $this$visibleIf.setVisibility(cond?0:8);
   }
}
