/*
 * Renders one category row of the more-info screen as a RelativeLayout that inflates its item
 * layout into itself, and receives its title, icon and color through Companion.create. The
 * constructor has to inflate before any setter runs, because the setters find categoryTitle and
 * categoryImage among the inflated children.
 */
package com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoza.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class MoreInfoCategoryView extends RelativeLayout {
    public static final Companion Companion = new Companion();

    public MoreInfoCategoryView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(getContext(), R.layout.view_vday_more_info_category_item, this);
    }

    /**
     * Takes a color resource id, resolves it with ContextCompat.getColor against the view's
     * context, and applies the result to the title text.
     */
    private final void setColor(int color) {
        ((TextView) findViewById(R.id.categoryTitle)).setTextColor(ContextCompat.getColor(getContext(), color));
    }

    private final void setImage(int image) {
        ((ImageView) findViewById(R.id.categoryImage)).setImageResource(image);
    }

    private final void setTitle(String title) {
        TextView categoryTitle = findViewById(R.id.categoryTitle);
        Intrinsics.checkNotNullExpressionValue(categoryTitle, "categoryTitle");
        categoryTitle.setText(title);
    }

    public static final class Companion {
        private Companion() {
        }

        public final MoreInfoCategoryView create(Context context, String title, Integer iconResId, Integer iconColorRes) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(title, "title");
            MoreInfoCategoryView categoryView = new MoreInfoCategoryView(context);
            categoryView.setTitle(title);
            // A null icon or color id skips that setter, so the value the layout defines stays in
            // place.
            if (iconResId != null) {
                categoryView.setImage(iconResId.intValue());
            }
            if (iconColorRes != null) {
                categoryView.setColor(iconColorRes.intValue());
            }
            return categoryView;
        }
    }
}
