/*
 * Acts as the process-wide entry point for reporting errors. Every reporting overload builds a
 * VfgError and funnels it into reportError(VfgError). That method forwards the error to the
 * registered handler and returns its result, or logs and returns 0 when no handler is set. The
 * handler is a plain field, replaced by setErrorHandler, with no synchronization.
 */
package com.lorrania.commonutils.errormanager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrania.commonutils.logger.VFLog;

import java.util.Map;

public class VfgErrorManager {

  private static final String TAG = "VfgErrorManager";
  /**
   * The single instance is created when the class loads.
   */
  private static VfgErrorManager instance = new VfgErrorManager();
  private VfgErrorHandlerInterface errorHandler;

  private VfgErrorManager() {

  }

  public static VfgErrorManager getInstance() {
    return instance;
  }

  public VfgErrorHandlerInterface getErrorHandler() {
    return errorHandler;
  }

  public int reportError(@NonNull VfgError error) {
    if (errorHandler != null) {
      // The handler's int result is passed straight back to the caller.
      return errorHandler.onError(error);
    } else {
      VFLog.e(TAG, "Unhandled error " + error);
      // log under the name of the calling method
      final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      // The method name at a fixed stack depth becomes the log tag. Calls arriving through the
      // convenience overloads add a frame, so they are tagged with a different frame than direct
      // calls.
      final String handlerMethod = stackTrace[2].getMethodName();
      // A fresh exception is logged only as its toString text, without a stack trace.
      VFLog.e(handlerMethod, new RuntimeException().toString());
    }

    // Returns 0 when there is no handler.
    return 0;
  }

  public int reportGenericError(String componentName, boolean cancelable,
                                @Nullable String errorTitle, @Nullable String errorMessage, @Nullable String secondMessage,
                                @Nullable @DrawableRes Integer icon,
                                @Nullable String option1Text, @Nullable Runnable option1Action,
                                @Nullable String option2Text, @Nullable Runnable option2Action) {

    // Generic errors use the fixed identifier "GENERIC_ERROR" and no error code.
    VfgError error = VfgErrorFactory.build(componentName, "GENERIC_ERROR", null, cancelable, errorTitle, errorMessage, secondMessage, icon,
        option1Text, option1Action, option2Text, option2Action);

    return reportError(error);
  }

  public void setErrorHandler(VfgErrorHandlerInterface handler) {
    this.errorHandler = handler;
  }

  public int reportError(@NonNull String componentName, @NonNull String errorIdentifier) {
    VfgError error = new VfgError(componentName, errorIdentifier, null);

    return reportError(error);
  }

  public int reportError(@NonNull String componentName, @NonNull String errorIdentifier, int errorCode) {
    // The int is boxed to Integer, so this form always carries a code.
    VfgError error = new VfgError(componentName, errorIdentifier, errorCode);

    return reportError(error);
  }

  public int reportError(@NonNull String componentName, @NonNull String errorIdentifier, @Nullable Integer errorCode,
                         Map<String, Object> extraData) {
    // This form leaves the title, message and options null and sends only the code and extras.
    VfgError error = new VfgError(componentName, errorIdentifier, null, null, null,
        null, errorCode, extraData);

    return reportError(error);
  }


}
