/*
 * Shows a paragraph and a list of bullet lines taken from a paragraph model. Every constructor
 * inflates the same layout through init, but only the model constructor fills it; the XML
 * constructors pass null and ignore attrs. Each bullet string is trimmed, ends with a newline and
 * gets a leading-margin span that indents it and draws a bullet glyph. The spanned pieces are
 * joined into one text for the bullet view.
 */
package com.lorrania.netperform.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrania.commonui.widgets.VfgBaseTextView;
import com.lorrania.netperform.R;
import com.lorrania.netperform.model.PrivacyOptions.VfgBaseParagraphModel;
import com.lorrania.netperform.utils.TextUtils;

public class VfgBulletParagraphLayout extends LinearLayout {

    public VfgBulletParagraphLayout(Context context) {
        super(context);
        init(context, null);
    }

    public VfgBulletParagraphLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public VfgBulletParagraphLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    public VfgBulletParagraphLayout(Context context, VfgBaseParagraphModel paragraphModel) {
        super(context);
        init(context, paragraphModel);
    }

    /**
     * Here attrs is the paragraph model, not XML attributes; when it is null, the inflated views
     * keep their layout defaults.
     */
    private void init(Context context, VfgBaseParagraphModel attrs){
        View.inflate(context, R.layout.vfg_netperform_privacy_options_paragraph_with_bullets, this);
        TextView tvParagraph = (VfgBaseTextView)findViewById(R.id.tv_paragraph_of_bullets);
        TextView tvBullets = (VfgBaseTextView)findViewById(R.id.tv_bullets);
        if(attrs != null){
            String paragraphText = attrs.getContentText();
            // An empty paragraph is hidden with GONE, so it takes no space; the bullets are still
            // filled.
            if (!TextUtils.isEmptyString(paragraphText)) {
                tvParagraph.setText(paragraphText);
            } else {
                tvParagraph.setVisibility(View.GONE);
            }
            // Starts empty and grows with concat, which keeps the spans of each piece.
            CharSequence bulletsText = "";
            for(String text:attrs.getBulletedTextList()){
                text= text.trim();
                // The newline puts each bullet in its own paragraph, so each one gets its own
                // first-line glyph.
                SpannableString spannableString = new SpannableString(text+"\n");
                spannableString.setSpan(new LeadingMarginSpan() {
                    @Override
                    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                                  CharSequence text, int start, int end, boolean first,
                                                  Layout layout) {
                        // first is true only on a paragraph's first line, so wrapped lines are
                        // indented but get no glyph.
                        if (first) {
                            Paint.Style prevStyle = paint.getStyle();
                            paint.setStyle(Paint.Style.FILL);
                            // The glyph is drawn at x 0, half the paint's descent below the text
                            // baseline.
                            canvas.drawText(getContext().getString(R.string.vfg_netperform_privacy_options_bullet), 0, baseline + paint.descent() / 2, paint);
                            // The paint is shared with the text drawing, so its original style is
                            // restored.
                            paint.setStyle(prevStyle);
                        }
                    }

                    @Override
                    public int getLeadingMargin(boolean first) {
                        // The same pixel indent applies to first and later lines, so wrapped text
                        // lines up under the first line.
                        return context.getResources().getDimensionPixelSize(R.dimen.vfg_netperform_privacy_options_bullet_leading_margin);
                    }
                }, 0, text.length(), 0);
                bulletsText = android.text.TextUtils.concat(bulletsText,spannableString);
            }
            tvBullets.setText(bulletsText);

        }

    }
}
