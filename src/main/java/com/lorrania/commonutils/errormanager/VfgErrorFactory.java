/*
 * Packs an error with up to two labelled options and display flags into a VfgError, with the flags
 * stored as extras.
 */
package com.lorrania.commonutils.errormanager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class VfgErrorFactory {

  public static VfgError build(@NonNull String componentName, @NonNull String errorIdentifier, @Nullable Integer errorCode,
                               boolean cancelable, @Nullable String errorTitle, @Nullable String errorMessage,
                               @Nullable String secondMessage, @Nullable @DrawableRes Integer icon,
                               @Nullable String option1Text, @Nullable Runnable option1Action,
                               @Nullable String option2Text, @Nullable Runnable option2Action) {
    // Both arrays always have two slots, with slot 0 for option 1 and slot 1 for option 2, even
    // when an option is null.
    String[] optionsTexts = new String[]{option1Text, option2Text};
    Runnable[] optionsActions = new Runnable[]{option1Action, option2Action};

    Map<String, Object> extraData = new HashMap<>();

    // cancelable is always present. The second message and icon are added only when non-null, so
    // handlers must expect those keys to be absent.
    extraData.put(VfgError.DataKeys.CANCELABLE, cancelable);

    if(secondMessage != null) {
      extraData.put(VfgError.DataKeys.SECOND_MESSAGE, secondMessage);
    }

    if(icon != null) {
      extraData.put(VfgError.DataKeys.ICON_RESID, icon);
    }

    return new VfgError(componentName, errorIdentifier, errorTitle, errorMessage, optionsTexts, optionsActions,
        errorCode, extraData);
  }

}
