/*
 * Receives every VfgError passed to VfgErrorManager.reportError, whose int result goes back to the
 * reporter.
 */
package com.lorrania.commonutils.errormanager;

import androidx.annotation.NonNull;

public interface VfgErrorHandlerInterface {
  int onError(@NonNull VfgError error);
}
