/*
 * Wraps a mystery box result, or an ErrorResponse. The class and its getter are final, so this
 * container cannot be subclassed and getMysteryBox cannot be overridden.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ErrorResponse;
import com.ixvoza.android.service.responses.MysteryBoxResponse;

public final class MysteryBoxResponseContainer extends BaseResponseContainer {
    private MysteryBoxResponse mysteryBox;

    public final MysteryBoxResponse getMysteryBox() {
        return mysteryBox;
    }

    /**
     * The success path sets no error, so hasError returns false.
     */
    public MysteryBoxResponseContainer(MysteryBoxResponse response) {
        this.mysteryBox = response;
    }

    public MysteryBoxResponseContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
