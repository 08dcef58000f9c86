/*
 * Compound view that inflates a layout with a text and an image, then fills them from XML
 * attributes or from setTitle. Child lookups go through findCachedViewById, which keeps each
 * findViewById result in a map keyed by id and creates the map on first use.
 */
package com.ixvoza.android.features.home.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.android.R;

import java.util.HashMap;

public final class TopUpOptionView extends RelativeLayout {
    private HashMap viewCache;

    public TopUpOptionView(Context context) {
        super(context);
        // This constructor only inflates, leaving the text and image as the layout defines them.
        View.inflate(getContext(), R.layout.view_topup_option, this);
    }

    public TopUpOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(this.getContext(), R.layout.view_topup_option, this);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TopUpOptionView, 0, 0);

        try {
            TextView textView = (TextView)this.findCachedViewById(R.id.text);
            // Index 1 gives the text and index 0 the drawable, following the order of the
            // TopUpOptionView styleable. The finally block recycles the TypedArray even if a
            // lookup throws.
            textView.setText(attributes.getString(1));
            ((ImageView)this.findCachedViewById(R.id.image)).setImageDrawable(attributes.getDrawable(0));
        } finally {
            attributes.recycle();
        }

    }

    public final void setTitle(String title) {
        TextView textView = (TextView)this.findCachedViewById(R.id.text);
        textView.setText(title);
    }

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is stored too, but get returns null again, so an id with no
        // view is looked up afresh on every call.
        View view = (View)this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }

}
