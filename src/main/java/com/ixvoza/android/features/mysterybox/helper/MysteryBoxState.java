/*
 * Mutable holder that pairs a MysteryBoxModel and an error message with a State value. The setters
 * change each part on its own, so nothing in this class links the state to whether the model or
 * the error message is set.
 */
package com.ixvoza.android.features.mysterybox.helper;

import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel;

public final class MysteryBoxState {
    private MysteryBoxModel model;
    private String errorMessage;
    /**
     * Starts as INITIAL while model and errorMessage start null, so a new holder reports INITIAL
     * with no data.
     */
    private State state = State.INITIAL;

    public final void setState(State state) {
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    public final MysteryBoxModel getModel() {
        return model;
    }

    public final void setModel(MysteryBoxModel model) {
        this.model = model;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public enum State {
        INITIAL, SUCCESS, FAIL
    }
}
