/*
 * Immutable pair of an error message and the Dialogs error type to show it with.
 */
package com.ixvoza.android.features.vodafoneday.helper;

import com.ixvoza.android.utils.Dialogs;

public final class ServiceError {
    private final Dialogs.DialogErrorType errorType;
    private final String message;

    public ServiceError(String message, Dialogs.DialogErrorType errorType) {
        this(message, errorType, false);
    }

    /**
     * The retry flag is accepted but not stored, so both constructors build the same object.
     */
    public ServiceError(String message, Dialogs.DialogErrorType errorType, boolean retry){
        this.message = message;
        this.errorType = errorType;
    }

    public final Dialogs.DialogErrorType getErrorType() {
        return this.errorType;
    }

    public final String getMessage() {
        return this.message;
    }
}
