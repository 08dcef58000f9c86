/*
 * Feeds a ListView with expandable FAQ rows. Each row shows a question as plain text in a header
 * and its HTML answer in a WebView below it. Only the first visibleCount entries are exposed, and
 * showMore widens that window. Each entry's expanded state lives in its CommonFAQ, so getView
 * restores the right visibility and arrow angle on recycled rows. Tapping a header calls expand or
 * collapse, which flip that flag, show or hide the answer at once and animate the arrow.
 */
package com.ixvoza.android.features.support.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.business.CommonFAQ;
import com.ixvoza.android.utils.Utils;

import java.util.List;

public class SupportFAQAdapter extends ArrayAdapter<CommonFAQ> {

    private Context context;
    private int layoutId;
    private List<CommonFAQ> faqs;
    /**
     * Upper bound on the rows getCount exposes; showMore grows it and clamps it to the list size.
     */
    private int visibleCount;
    /**
     * Kept so expand and collapse can move the list to the tapped row with setSelection.
     */
    private ListView listView;

    public SupportFAQAdapter(@NonNull Context context, int layoutId, List<CommonFAQ> data, int showCount, ListView listView) {
        super(context, layoutId, data);
        this.layoutId = layoutId;
        this.context = context;
        this.faqs = data;
        this.visibleCount = showCount;
        this.listView = listView;
    }

    public int getCount() {
        // With 10 FAQs and visibleCount 4, the list shows 4 rows; with an empty list it shows
        // none.
        return Math.min(faqs.size(), visibleCount);
    }

    @NonNull
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View result = convertView;
        final FAQViewHolder holder;
        // A new row is inflated, its child views and WebView settings are set up once, and they
        // are cached in a holder on the view's tag. The context must be an Activity for the
        // inflater cast to succeed.
        if (result == null) {
            result = ((Activity)this.context).getLayoutInflater().inflate(this.layoutId, parent, false);

            holder = new FAQViewHolder();
            holder.position = position;
            holder.webText = (WebView) result.findViewById(R.id.webText);
            holder.webText.setVerticalScrollBarEnabled(false);
            holder.webText.setHorizontalScrollBarEnabled(false);
            // Answers render with scripts off and without the cache.
            holder.webText.getSettings().setJavaScriptEnabled(false);
            holder.webText.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            holder.webText.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            holder.indicator = (ImageView) result.findViewById(R.id.indicator);
            holder.titleText = (TextView) result.findViewById(com.lorrania.vov.R.id.text);
            holder.headerTitle = (LinearLayout) result.findViewById(al.myvodafone.android.R.id.headerTitle);

            result.setTag(holder);
        } else {
            holder = (FAQViewHolder)result.getTag();
            holder.position = position;
        }

        // Reapplied from the model on every bind, because a recycled row may still show another
        // entry's state.
        if (faqs.get(position).isExpanded()) {
            holder.webText.setVisibility(View.VISIBLE);
            holder.indicator.setRotation(-180);
        } else {
            holder.webText.setVisibility(View.GONE);
            holder.indicator.setRotation(0);
        }

        final CommonFAQ item = faqs.get(holder.position);
        holder.webText.loadDataWithBaseURL(null, item.getAnswer(), "text/html", "UTF-8", null);
        // 0x000000 has zero alpha, so the WebView background is transparent.
        holder.webText.setBackgroundColor(0x000000);
        holder.titleText.setText(Utils.stripHtml(item.getQuestion()));

        final FAQViewHolder viewHolder = holder;
        // Replaced on every bind so the listener captures the current position, not the one the
        // row was created for.
        holder.headerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faqs.get(position).isExpanded()) {
                    collapse(viewHolder, position);
                } else {
                    expand(viewHolder, position);
                }
            }
        });
        return result;
    }

    /**
     * Shows the answer and sets the flag at once, then turns the arrow from 0 to -180 degrees over
     * 300 ms. At an animated value of 0.5 it sits at -90, and the end callback pins it at -180.
     */
    private void expand(final FAQViewHolder holder, final int position) {
        holder.webText.setVisibility(View.VISIBLE);

        faqs.get(position).setExpanded(true);
        ValueAnimator valueAnimator = ValueAnimator
                .ofFloat(0f, 1f)
                .setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                holder.indicator.setRotation(value * -180);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                holder.indicator.setRotation(-180);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        listView.setSelection(position);
    }

    /**
     * Mirror of expand: hides the answer and clears the flag at once, then rotates by -180 * (1 -
     * value), so 0.5 gives -90; the end callback pins it at 0.
     */
    private void collapse(final FAQViewHolder holder, final int position) {
        holder.webText.setVisibility(View.GONE);

        faqs.get(position).setExpanded(false);
        ValueAnimator valueAnimator = ValueAnimator
                .ofFloat(0f, 1f)
                .setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                holder.indicator.setRotation(-180 * (1 - value));
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                holder.indicator.setRotation(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        listView.setSelection(position);
    }

    private class FAQViewHolder {

        public int position;

        public ImageView indicator;
        public LinearLayout headerTitle;
        public WebView webText;
        public TextView titleText;

    }

    /**
     * Returns true while entries remain hidden. With 10 FAQs and 5 shown, showMore(3) gives 8 and
     * true; a second call reaches 11, is clamped to 10 and returns false.
     */
    public boolean showMore(int incrementValue) {
        visibleCount += incrementValue;
        if (visibleCount >= faqs.size()) {
            visibleCount = faqs.size();
            notifyDataSetChanged();
            return false;
        }
        notifyDataSetChanged();
        return true;
    }
}
