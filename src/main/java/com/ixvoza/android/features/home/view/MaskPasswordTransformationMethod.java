/*
 * Masks a password field with '*' but lets the character just typed show through for about 300 ms.
 * getTransformation tags the text with a weak ViewReference span for its view and wraps the text
 * in PasswordCharSequence, which reads through to the source on every access. As a TextWatcher,
 * onTextChanged marks a single inserted character with a Visible span, and Visible removes itself
 * after the delay. PasswordCharSequence shows the real character only inside a Visible span, and
 * only while this method is itself attached to the text as a span.
 */
package com.ixvoza.android.features.home.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Masks the text with "*", briefly showing a single typed character until a short
 * timeout, a focus change or another typed character hides it.
 * */
public class MaskPasswordTransformationMethod implements TransformationMethod, TextWatcher {

    private static char MASK_CHAR = '*';

    /**
     * Re-transforming drops earlier view references and any revealed character, so a view that
     * switches to this method starts fully masked. The zero-length POINT_POINT span at 0 records
     * the view without covering any character. A non-Spannable source gets no span and is always
     * fully masked.
     */
    public CharSequence getTransformation(final CharSequence source, View view) {
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

            ViewReference[] views =
                    sp.getSpans(0, sp.length(), ViewReference.class);
            for (int i = 0; i < views.length; i++)
                sp.removeSpan(views[i]);
            removeVisibleSpans(sp);

            sp.setSpan(new ViewReference(view), 0, 0, Spannable.SPAN_POINT_POINT);
        }

        return new PasswordCharSequence(source);
    }

    public void onFocusChanged(View view, CharSequence cs, boolean focused,
                               int dir, Rect prev) {
        // Losing focus hides the revealed character at once instead of waiting for its timer.
        if (!focused && cs instanceof Spannable) {
            removeVisibleSpans((Spannable) cs);
        }
    }

    private static void removeVisibleSpans(Spannable sp) {
        Visible[] old = sp.getSpans(0, sp.length(), Visible.class);
        for (int i = 0; i < old.length; i++)
            sp.removeSpan(old[i]);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s instanceof Spannable) {
            Spannable sp = (Spannable) s;

            // The weak view references tell whether the text is still shown by a live view. Text
            // with no reference, or whose views have all been collected, is left alone.
            ViewReference[] views = sp.getSpans(0, s.length(), ViewReference.class);

            if (views.length == 0) return;

            View v = null;
            for (int i = 0; v == null && i < views.length; i++)
                v = views[i].get();

            if (v == null) return;

            // count is the number of inserted characters. Any insertion hides the previous reveal,
            // and only a single-character insertion is revealed: typing "a" at start 3 marks
            // [3,4), while pasting "abc" leaves all three masked. A deletion (count 0) keeps an
            // existing reveal.
            if (count > 0) {
                removeVisibleSpans(sp);

                if (count == 1) {
                    sp.setSpan(new Visible(sp, this), start, start + count,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public void afterTextChanged(Editable s) { }

    /**
     * A Handler on the creating thread's Looper that removes itself from the text 300 ms after
     * construction. Implementing UpdateLayout makes adding and removing the span refresh the
     * layout, so the character switches between real and masked. It keeps the transformer so
     * PasswordCharSequence can check that it is still attached.
     */
    private static class Visible extends Handler implements UpdateLayout, Runnable {

        public Visible(Spannable sp, MaskPasswordTransformationMethod most) {
            mSpannable = sp;
            mTransformer = most;
            postAtTime(this, SystemClock.uptimeMillis() + 300);
        }

        public void run() {
            // Removing a span that onTextChanged or onFocusChanged has already removed has no
            // further effect.
            mSpannable.removeSpan(this);
        }

        private Spannable mSpannable;
        private MaskPasswordTransformationMethod mTransformer;
    }

    /**
     * Copies nothing: length and characters are read from the live source each time, so edits show
     * up at once.
     */
    private static class PasswordCharSequence implements CharSequence, GetChars {
        private CharSequence source;

        PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        public int length() {
            return source.length();
        }

        public char charAt(int index) {
            int start;
            int end;
            if (source instanceof Spanned) {
                Spanned sp = (Spanned) source;

                start = sp.getSpanStart(new NoCopySpan.Concrete());
                end = sp.getSpanEnd(new NoCopySpan.Concrete());

                if (index >= start && index < end)
                {
                    return source.charAt(index);
                }

                // A Visible span counts only while the transformer it holds is attached to the
                // text. Its start and end form a half-open range, so a span at [3,4) reveals index
                // 3 only.
                Visible[] spans = sp.getSpans(0,sp.length(), Visible.class);

                for (int i = 0; i < spans.length; i++) {
                    if (sp.getSpanStart(spans[i].mTransformer) >= 0) {
                        start = sp.getSpanStart(spans[i]);
                        end = sp.getSpanEnd(spans[i]);

                        if (index >= start && index < end) {
                            return source.charAt(index);
                        }
                    }
                }
            }
            return MASK_CHAR;
        }

        /**
         * Built through getChars, so the result is a masked String without spans. Example: source
         * "secret" with a Visible span at [5,6) gives "*****t" from toString.
         */
        public CharSequence subSequence(int start, int end) {
            char[] buf = new char[end - start];

            getChars(start, end, buf, 0);
            return new String(buf);
        }

        public String toString() {
            return subSequence(0, length()).toString();
        }

        /**
         * Copies the real characters first, then overwrites every index outside a counted Visible
         * range with the mask. Skipped spans leave their start and end at 0, an empty range that
         * reveals nothing.
         */
        public void getChars(int start, int end, char[] dest, int destoff) {
            TextUtils.getChars(source, start, end, dest, destoff);

            int st = -1, en = -1;
            int[] starts = new int[0];
            int[] ends = new int[0];
            if (source instanceof Spanned) {
                Spanned sp = (Spanned) source;

                st = sp.getSpanStart(new NoCopySpan.Concrete());
                en = sp.getSpanEnd(new NoCopySpan.Concrete());

                Visible[] spans = sp.getSpans(0, sp.length(),
                        Visible.class);
                starts = new int[spans.length];
                ends = new int[spans.length];

                for (int i = 0; i < spans.length; i++) {
                    if (sp.getSpanStart(spans[i].mTransformer) >= 0) {
                        starts[i] = sp.getSpanStart(spans[i]);
                        ends[i] = sp.getSpanEnd(spans[i]);
                    }
                }
            }

            for (int i = start; i < end; i++)
                if (!(i >= st && i < en)) {
                    boolean visible = false;

                    for (int j = 0; j < starts.length; j++) {
                        if (i >= starts[j] && i < ends[j]) {
                            visible = true;
                            break;
                        }
                    }

                    if (!visible)
                        dest[i - start + destoff] = MASK_CHAR;
                }
        }
    }

    private static class ViewReference extends WeakReference<View> implements NoCopySpan {
        public ViewReference(View v) {
            super(v);
        }
    }
}
