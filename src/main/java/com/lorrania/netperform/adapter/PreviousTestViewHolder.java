package com.lorrania.netperform.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.animation.easing.Expo.OutExpoInterpolator;
import com.lorrania.netperform.listeners.NetperformItemSwipeListener;
import com.lorrania.netperform.listeners.SwipeableItem;
import com.lorrania.netperform.model.TestHistoryEntry;

/**
 * A custom RecyclerViews ViewHolder for displaying a previous speed test.
 */

@SuppressWarnings ("WeakerAccess")
class PreviousTestViewHolder extends RecyclerView.ViewHolder implements SwipeableItem
{

    //The duration to animate the expanding and collapsing.
    final int               animationDuration       = 500;
    // These are package-private so that the adapter can set their text and visibility directly on
    // bind.
    final TextView          dateTextView;
    final TextView          speedSummaryTextView;
    final View              separatorView;
    //Holds the data of a previous speed test
    private TestHistoryEntry mTestHistoryEntry;
    //Holds the delete action layout.
    private LinearLayout deleteLinearLayout;
    //The data lay out.
    private View         dataContainerLayout;
    //Handles the touch events to show + hide the delete functionality.
    private ItemSwipeTouchListener swipeTouchListener     = new ItemSwipeTouchListener();
    // Only remove() uses this overlay. It scales it horizontally from the row's right edge while
    // the row shrinks.
    private RelativeLayout         deleteAnimationView;
    // Listener to detect if an item is opened
    private NetperformItemSwipeListener itemSwipeListener;
    //State of the view.
    private boolean isExpanded = false;

    // The touch listener goes on the data container, not on itemView. Taps therefore reach
    // itemView's click listener only through performClick() in the touch listener.
    PreviousTestViewHolder(View itemView, NetperformItemSwipeListener itemOpenedListener)
    {

        super(itemView);

        //Get the layouts
        dataContainerLayout = itemView.findViewById(R.id.previousTestItemDataLayout);

        //Get the various views
        dateTextView = itemView.findViewById(R.id.previousTestItemDateTextView);
        speedSummaryTextView = itemView.findViewById(R.id.previousTestItemSpeedSummaryTextView);
        separatorView = itemView.findViewById(R.id.previousTestItemSeparator);

        //Get the delete view + set the text from content
        deleteLinearLayout = itemView.findViewById(R.id.delete_linear_layout);
        TextView deleteTextView = itemView.findViewById(R.id.delete_text_view);
        deleteTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_delete"));
        deleteAnimationView = itemView.findViewById(R.id.red_overlay_relative_layout);

        //Set the view holder to the tag.
        itemView.setTag(this);

        //Set the touch listener.
        dataContainerLayout.setOnTouchListener(swipeTouchListener);

        //Get the listener.
        itemSwipeListener = itemOpenedListener;
    }

    void setTestHistoryEntry(TestHistoryEntry testHistoryEntry)
    {
        this.mTestHistoryEntry = testHistoryEntry;
    }

    // A positive value opens the row and a negative one closes it. Exactly zero starts no
    // animation, so the container stays wherever the drag left it.
    private void animateDifference(float distanceX)
    {

        if (distanceX > 0)
        {

            //Its a left swipe action, so open.
            expand();

        } else if (distanceX < 0)
        {

            //Its a right swipe action, so close
            collapse();
        }
    }

    /**
     * Handles the user actions on the view, determining if an action
     * is a click or a swipe.
     */

    private class ItemSwipeTouchListener implements View.OnTouchListener
    {

        //The location of the action down event.
        private float actionDownX;
        private float actionDownY;
        private float xDifference;
        private float yDifference;
        //The position of the swipe
        private boolean       isMoveActionConsumed = false;
        /**
         * This is a pixel distance that separates a tap from a drag. It can read itemView because
         * the outer field initializer that creates this listener runs after super(itemView) has
         * set it.
         */
        private final int CLICK_THRESHOLD         = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.netperform_click_threshold);

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {

            switch (event.getAction())
            {

                case MotionEvent.ACTION_DOWN:
                    handleActionDown(event);
                    break;

                case MotionEvent.ACTION_MOVE:

                    return handleActionMove(event);

                case MotionEvent.ACTION_UP:

                    handleActionUp();
                    break;

                default:
                    break;
            }

            // Every event except a move is reported as consumed. The view's own click handling
            // never runs, so clicks are raised only from handleActionUp.
            return true;
        }

        /**
         * Handles the action up of the touch event.
         * If a move action has occurred, we determine where to animate to,
         * if a move action has not yet occurred, click the view.
         */

        private void handleActionUp()
        {

            // A tap needs no swipe in this gesture and less than the threshold of movement on both
            // axes. The differences stay 0 if no move event arrived between down and up.
            if (!isMoveActionConsumed)
            {
                //No scrolling action consumed.
                //So if the touch event was registered a click, inform the adapter.
                if ((Math.abs(xDifference) < CLICK_THRESHOLD) && (Math.abs(yDifference) < CLICK_THRESHOLD))
                    itemView.performClick();

            } else
            {
                // This reduces to -dataX when the delete layout ends where the container's rest
                // width ends. For example, with delete x 240 and width 120 and container width
                // 360, a container at x -40 gives 40, so the row expands; at x 0 it gives 0 and
                // nothing animates.
                animateDifference((-(PreviousTestViewHolder.this.dataContainerLayout.getX() - PreviousTestViewHolder.this.deleteLinearLayout.getX()))
                                          - (PreviousTestViewHolder.this.dataContainerLayout.getWidth() - PreviousTestViewHolder.this.deleteLinearLayout.getWidth()));
            }

            //Let the parent handle the touch events again.
            itemView.getParent().requestDisallowInterceptTouchEvent(false);

            //Reset the values.
            actionDownX = xDifference = actionDownY = yDifference = 0;
        }

        /**
         * Handles the action move of the touch event.
         * This registers a swipe event to the local view.
         *
         * @param event The motion event registered
         */

        private boolean handleActionMove(MotionEvent event)
        {

            //Determine the difference between the action down and the current move event
            xDifference = actionDownX - event.getX();
            // Positive xDifference means the finger moved left of where it went down.
            yDifference = actionDownY - event.getY();

            //Is it a horizontal scroll?
            if (((Math.abs(xDifference) > Math.abs(yDifference))) || isMoveActionConsumed)
            {   //If so, we want to capture for the view, so stop the parent
                //from intercepting the touch events.

                itemView.getParent().requestDisallowInterceptTouchEvent(true);

            } else
            {
                // While vertical movement dominates and no swipe has started, the parent is still
                // allowed to intercept, so the list can scroll.
                return true;
            }

            //Has the minimum threshold of scroll?
            if ((Math.abs(xDifference) > CLICK_THRESHOLD) || isMoveActionConsumed)
            { //If so animate.

                // The direction is taken from the total offset since the down event, not from the
                // last step.
                if (xDifference < 0)
                {

                    //We are attempting to drag right, so hide the delete view.

                    //First lets determine where the view will be if we apply this x offset.
                    if (PreviousTestViewHolder.this.dataContainerLayout.getX() + PreviousTestViewHolder.this.dataContainerLayout.getWidth() - xDifference
                                <= PreviousTestViewHolder.this.deleteLinearLayout.getRight())
                    {
                        // The container may move right only until its right edge reaches the
                        // delete layout's right edge. Beyond that it snaps back to rest at
                        // translation 0.
                        PreviousTestViewHolder.this.dataContainerLayout.setX(PreviousTestViewHolder.this.dataContainerLayout.getX() - xDifference);
                    } else
                    {
                        PreviousTestViewHolder.this.dataContainerLayout.setTranslationX(0);
                    }

                    //Update the state and inform listeners.
                    if (isExpanded())
                    {

                        // The state flips on the first drag step in this direction, before any
                        // settle animation, and listeners hear of it only on a change.
                        isExpanded = false;
                        itemSwipeListener.onItemCollapsed(PreviousTestViewHolder.this);
                    }
                } else
                {

                    //We are attempting to drag left, so show the delete view.
                    //First lets determine where the view will be if we apply this x offset.
                    if (PreviousTestViewHolder.this.dataContainerLayout.getX() + PreviousTestViewHolder.this.dataContainerLayout.getWidth() - xDifference
                                >= PreviousTestViewHolder.this.deleteLinearLayout.getX())
                    {
                        // The container may move left only until its right edge passes the delete
                        // layout's left edge. Beyond that it is held at minus the delete width,
                        // fully revealing delete.
                        PreviousTestViewHolder.this.dataContainerLayout.setTranslationX((PreviousTestViewHolder.this.dataContainerLayout.getX() - xDifference));
                    } else
                    {
                        PreviousTestViewHolder.this.dataContainerLayout.setTranslationX(PreviousTestViewHolder.this.deleteLinearLayout.getWidth() * -1);
                    }

                    if (!isExpanded())
                    {

                        isExpanded = true;
                        // The adapter reacts to this by collapsing every other swipeable row, so
                        // at most one row stays open.
                        itemSwipeListener.onItemExpanded(PreviousTestViewHolder.this);
                    }

                }

                // From now until the next down event, both the direction check and the threshold
                // check are bypassed. A swipe that drifts vertical keeps tracking.
                isMoveActionConsumed = true;
                return false;
            }

            return true;
        }

        /**
         * Handles the action down of the touch event.
         * Used to find the start location.
         *
         * @param event The motion event registered
         */

        private void handleActionDown(MotionEvent event)
        {
            //Get the start location
            actionDownX = event.getX();
            // Only the start point is recorded here. The differences keep their reset values from
            // the previous up until a move arrives.
            actionDownY = event.getY();
            //Reset the consumed value.
            isMoveActionConsumed = false;
        }
    }

    @Override
    public View getDeleteView()
    {

        return deleteLinearLayout;
    }

    @Override
    public boolean isExpanded()
    {

        return isExpanded;
    }

    @Override
    public void collapse()
    {

        // The state and the listener are updated immediately, before the animation ends. The
        // listener is notified even if the row was already collapsed.
        isExpanded = false;

        //Inform the opened listener
        itemSwipeListener.onItemCollapsed(this);

        //Remove the touch listener.
        dataContainerLayout.setOnTouchListener(null);

        //Animate collapsing
        dataContainerLayout.animate().translationX(0).setDuration(animationDuration).setInterpolator(new OutExpoInterpolator()).withEndAction(new Runnable()
        {

            @Override
            public void run()
            {

                //Reset the touch listener so view can handle swipe events again.
                dataContainerLayout.setOnTouchListener(swipeTouchListener);
            }
        }).start();

    }

    @Override
    public void expand()
    {

        // The target translation is minus the delete layout's width, which fully reveals delete.
        // The touch listener is detached until the animation ends, so a new drag cannot fight the
        // animator.
        isExpanded = true;

        //Inform the opened listener
        itemSwipeListener.onItemExpanded(this);

        //Remove the touch listener.
        dataContainerLayout.setOnTouchListener(null);

        //Animate expanding
        dataContainerLayout.animate().translationX(deleteLinearLayout.getWidth() * -1).setDuration(animationDuration).setInterpolator(new OutExpoInterpolator()).withEndAction(new Runnable()
        {

            @Override
            public void run()
            {

                //Reset the touch listener so view can handle swipe events again.
                dataContainerLayout.setOnTouchListener(swipeTouchListener);
            }
        }).start();

    }


    @Override
    public View getDeleteAnimationView()
    {

        return deleteAnimationView;
    }

    /**
     * Runs the removal animation of the view.
     *
     * @param removeCompletionRunnable Used to inform listeners when removal animation is complete.
     */

    @Override
    public void remove(final Runnable removeCompletionRunnable)
    {

        //Define the pivot points for the two view expanding animations.
        itemView.setPivotX(0);
        itemView.setPivotY(0);
        // With the pivot at the row's right edge, the overlay's scaleX grows leftward, while the
        // row's own pivot at 0,0 keeps its top fixed.
        getDeleteAnimationView().setPivotX(itemView.getRight());

        //Define the animators
        ValueAnimator heightAnimator = ValueAnimator.ofInt(itemView.getHeight(), 0);
        // Height is not an animatable view property, so each frame writes the animated pixel
        // height into the layout params. The row shrinks to 0 and its neighbours move up.
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {

                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = value;
                itemView.setLayoutParams(layoutParams);
                itemView.requestLayout();
            }
        });

        // With a single value, the start is read from the overlay's current scaleX. The overlay
        // only grows if it starts below 1.
        ObjectAnimator rowAnimator = ObjectAnimator.ofFloat(getDeleteAnimationView(), "scaleX", 1);

        //Play the animators together
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightAnimator, rowAnimator);
        animatorSet.setInterpolator(new OutExpoInterpolator());
        animatorSet.setDuration(animationDuration);
        animatorSet.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

                // Animator also reports end after a cancel, so the completion runnable runs in
                // both cases.
                removeCompletionRunnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        animatorSet.start();
    }

    //Ensures the view is in the correct state,
    //based on the isExpanded
    void resetView()
    {

        //Determine if the view should be in its open or closed state.
        if (isExpanded())
        {

            //update the translation of the view to the expanded position.

            //We need a global layout listener because it might be the first time the layout is shown for the view.
            if (deleteLinearLayout.getWidth() > 0)
            {

                // This is set directly rather than animated, so a rebound row appears already in
                // place.
                dataContainerLayout.setTranslationX(-deleteLinearLayout.getWidth());
            } else
            {

                deleteLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {

                    @Override
                    public void onGlobalLayout()
                    {

                        // Layout passes can report width 0 before measuring. The listener stays
                        // registered until a positive width is seen.
                        if (deleteLinearLayout.getWidth() > 0)
                        {
                            //Remove the listener so its not called more than required.
                            deleteLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            //Set the translation to the correct value
                            dataContainerLayout.setTranslationX(-deleteLinearLayout.getWidth());
                        }
                    }
                });
            }


        } else
        {

            //Reset the translation to the collapsed position
            dataContainerLayout.setTranslationX(0);
        }
    }
}
