/*
 * Masks displayed text with one chosen character: getTransformation wraps the source in a
 * CharSequence that keeps its length but returns that character for every index.
 */
package com.lorrania.commonui.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class VfgPasswordTransformationMethod extends PasswordTransformationMethod {

    /**
     * Character returned for every position; the inner class reads it through the outer instance.
     */
    private char transformationChar;

    public VfgPasswordTransformationMethod(char transformationChar) {
        this.transformationChar = transformationChar;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        public char charAt(int index) {
            return transformationChar; // Every character is masked
        }

        public int length() {
            return mSource.length(); // Delegates to the source
        }

        /**
         * Slices are wrapped again, so any sub-range stays masked and keeps the length of the
         * source slice.
         */
        public CharSequence subSequence(int start, int end) {
            return new PasswordCharSequence(mSource.subSequence(start, end)); // Masked view of the sub-range
        }
    }
}
