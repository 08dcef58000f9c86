/*
 * Describes one reported error: the component that raised it, an identifier, an optional code,
 * title and message, parallel option labels and actions, and an open map of extras keyed by
 * DataKeys. Every field is set once in the constructor. Instances come from VfgErrorFactory or
 * VfgErrorManager and are passed to a VfgErrorHandlerInterface.
 */
package com.lorrania.commonutils.errormanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class VfgError {

  /**
   * These are the keys for extraData. VfgErrorFactory stores CANCELABLE as a Boolean,
   * SECOND_MESSAGE as a String and ICON_RESID as a drawable resource Integer.
   */
  public static class DataKeys {
    public static final String ACTION = "action";
    public static final String CANCELABLE = "cancelable";
    public static final String ICON_RESID = "icon";
    public static final String SECOND_MESSAGE = "second_message";
  }

  @NonNull
  private final String componentName;
  @Nullable
  private final Integer errorCode;
  @NonNull
  private final String errorIdentifier;
  @Nullable
  private final String errorMessage;
  @Nullable
  private final String errorTitle;
  @Nullable
  private final Map<String, Object> extraData;
  /**
   * Entry i of optionsActions goes with entry i of optionsTexts, but the constructor does not
   * check that the lengths match.
   */
  private final Runnable[] optionsActions;
  private final String[] optionsTexts;


  /**
   * This short form leaves the title, message, options and extras null.
   */
  public VfgError(@NonNull String componentName, @NonNull String errorIdentifier, @Nullable Integer errorCode) {
    this(componentName, errorIdentifier, null, null, null, null,
        errorCode, null);
  }

  public VfgError(@NonNull String componentName, @NonNull String errorIdentifier, @Nullable String errorTitle,
                  @Nullable String errorMessage, String[] optionsTexts, Runnable[] optionsActions, @Nullable Integer errorCode,
                  @Nullable Map<String, Object> extraData) {
    this.componentName = componentName;
    this.errorIdentifier = errorIdentifier;
    this.errorTitle = errorTitle;
    this.errorMessage = errorMessage;
    this.optionsTexts = optionsTexts;
    this.optionsActions = optionsActions;
    this.errorCode = errorCode;
    this.extraData = extraData;
  }

  @NonNull
  public String getComponentName() {
    return componentName;
  }

  @Nullable
  public Integer getErrorCode() {
    return errorCode;
  }

  @NonNull
  public String getErrorIdentifier() {
    return errorIdentifier;
  }

  @Nullable
  public String getErrorMessage() {
    return errorMessage;
  }

  @Nullable
  public String getErrorTitle() {
    return errorTitle;
  }

  @Nullable
  public Map<String, Object> getExtraData() {
    return extraData;
  }

  public Runnable[] getOptionsActions() {
    return optionsActions;
  }

  public String[] getOptionsTexts() {
    return optionsTexts;
  }

  /**
   * Only the identifier is printed, which is what VfgErrorManager logs for unhandled errors.
   */
  @Override
  public String toString() {
    return this.errorIdentifier;
  }
}
