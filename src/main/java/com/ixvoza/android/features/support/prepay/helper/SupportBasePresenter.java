/*
 * Base class for the support presenters; it holds a context and the current SupportItem, which
 * SupportBaseFragment sets on each resume.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;

import com.ixvoza.android.features.Interfaces;
import com.ixvoza.android.features.support.prepay.model.SupportItem;

public abstract class SupportBasePresenter implements Interfaces.PresentListener {
  public Context context;
  public SupportItem item;

  public SupportItem getItem() {
    // Never returns null: when no item is set, each call returns a new empty SupportItem without
    // storing it.
    return item == null ? new SupportItem() : item;
  }

  public void setItem(SupportItem item) {
    this.item = item;
  }
}
