/*
 * Single-paragraph view built from a paragraph model. Every constructor inflates the same layout
 * through init, but only the model constructor sets text; the XML constructors pass null and
 * ignore attrs, so the view shows whatever text the layout defines.
 */
package com.lorrania.netperform.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrania.commonui.widgets.VfgBaseTextView;
import com.lorrania.netperform.R;
import com.lorrania.netperform.model.PrivacyOptions.VfgBaseParagraphModel;

public class VfgParagraphLayout extends LinearLayout {

    public VfgParagraphLayout(Context context) {
        super(context);
        init(context, null);
    }

    public VfgParagraphLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public VfgParagraphLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    public VfgParagraphLayout(Context context, VfgBaseParagraphModel paragraphModel) {
        super(context);
        init(context, paragraphModel);
    }


    /**
     * The model parameter is named attrs; null leaves the inflated text as it is.
     */
    private void init(Context context, VfgBaseParagraphModel attrs){
        View.inflate(context, R.layout.vfg_netperform_privacy_options_paragraph_normal, this);
        TextView tvParagraph = (VfgBaseTextView)findViewById(R.id.tv_paragraph);
        if(attrs != null){
            // Sets the text as given, with no empty check, unlike the bullet layout, which hides
            // an empty paragraph.
            tvParagraph.setText(attrs.getContentText());
        }
    }
}
