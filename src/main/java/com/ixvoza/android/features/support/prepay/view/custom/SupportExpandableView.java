/*
 * A collapsible panel whose hidden section holds a vertical list of strings. Tapping the arrow
 * container calls expand or collapse according to the expanded flag, which each of those methods
 * updates. The section's visibility changes at once; only the arrow is animated, turning over 300
 * ms between 0 and -180 degrees. setItems fills the list through the inner adapter, and like the
 * click wiring it depends on views looked up in onFinishInflate.
 */
package com.ixvoza.android.features.support.prepay.view.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.vov.R;

import java.util.List;

public class SupportExpandableView extends LinearLayout {


    private ImageView arrow;
    private LinearLayout expandedText;
    /**
     * True while the section is shown. It starts false, so the first tap expands.
     */
    private boolean expanded = false;
    private RecyclerView list;
    private LinearLayout arrowContainer;


    public SupportExpandableView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public SupportExpandableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public SupportExpandableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrow = findViewById(R.id.arrow);
        expandedText = findViewById(com.ixvoza.android.R.id.expanded_text);
        arrowContainer = findViewById(al.myvodafone.android.R.id.arrow_container);
        list = findViewById(com.ixvoza.android.R.id.expanded_txt_list);

        arrowContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    private void inflateLayout(Context context) {
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(com.ixvoza.android.R.layout.support_expandable_view, this);
    }


    private void expand() {
        // The section appears before the animation starts, so the content shows at once while the
        // arrow turns.
        expandedText.setVisibility(VISIBLE);
        expanded = true;
        // Animates a fraction from 0 to 1, which the update listener maps to an angle.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1).setDuration(300);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float arrowAngle = (float) valueAnimator.getAnimatedValue();
                // The rotation grows with the fraction; at 0.5 the arrow sits at -90 degrees.
                arrow.setRotation(arrowAngle * -180);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Pins the final angle to exactly -180 degrees once the animation ends.
                arrow.setRotation(-180);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        va.start();
    }


    private void collapse() {
        // Hidden immediately, before the arrow starts turning back.
        expandedText.setVisibility(GONE);
        expanded = false;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1).setDuration(300);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float arrowAngle = (float) valueAnimator.getAnimatedValue();
                // Runs the angle backwards from -180 to 0; at fraction 0.25 it is -135 degrees.
                arrow.setRotation((1 - arrowAngle) * -180);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Ends at exactly 0, the collapsed angle.
                arrow.setRotation(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        va.start();
    }


    /**
     * Ignored until the list has been found. Each call builds a new adapter and layout manager,
     * replacing whatever was shown before.
     */
    public void setItems(List<String> items) {
        if (list != null) {
            ExpandListAdapter adapter = new ExpandListAdapter(items);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
        }
    }

    /**
     * Shows each string of the given list as one row. It keeps the caller's list itself, so that
     * list's size and order drive the rows.
     */
    private class ExpandListAdapter extends RecyclerView.Adapter<ExpandListAdapter.ExpandListViewHolder> {

        private List<String> items;

        public ExpandListAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public ExpandListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixvoza.android.R.layout.expanded_list_item, parent, false);
            return new ExpandListViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ExpandListViewHolder holder, int position) {
            // Sets the row text to the string at the same position.
            holder.title.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public class ExpandListViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            public ExpandListViewHolder(View itemView) {
                super(itemView);
                // The row's text view is looked up once here and reused whenever the holder is
                // rebound.
                title = itemView.findViewById(com.ixvoza.android.R.id.expanded_list_txt);
            }
        }
    }
}
