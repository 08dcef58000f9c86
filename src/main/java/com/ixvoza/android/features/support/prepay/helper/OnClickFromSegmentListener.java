/*
 * Callback for a click on a support segment; it passes on the clicked SupportItem.
 */
package com.ixvoza.android.features.support.prepay.helper;

import com.ixvoza.android.features.support.prepay.model.SupportItem;

public interface OnClickFromSegmentListener {

  void onSegmentClick(SupportItem item);
}
