/*
 * Receiver that keeps the SideMenuHelper passed at construction; its onReceive body is empty, so a
 * delivered broadcast triggers no action.
 */
package com.ixvoza.android.features.authentication.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvoza.android.features.SideMenuHelper;

public class LoginReceiver extends BroadcastReceiver {
  private SideMenuHelper sideMenuHelper;

  public LoginReceiver(Context context, SideMenuHelper sideMenuHelper) {
    this.sideMenuHelper = sideMenuHelper;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
