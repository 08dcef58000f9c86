/*
 * Extends the map fragment with a transparent full-size overlay that reports touch-down and
 * touch-up to a listener before passing every event on to the map. FragmentStoreDetails uses this
 * to stop its ScrollView from intercepting map gestures.
 */
package com.ixvoza.android.features.stores.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class ScrollableMapFragment extends SupportMapFragment {
    /**
     * Called without a null check, so it has to be set before the first touch.
     */
    private OnTouchListener touchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);
        // Added last, so the overlay sits on top and sees each touch before the map.
        final FrameLayout frameLayout = new TouchableWrapper(getActivity());

        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public interface OnTouchListener {
        void onTouch();
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only down and up are reported; move events pass through unreported.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    touchListener.onTouch();
                    break;
            }
            // Always passes the event on, so the map still handles it.
            return super.dispatchTouchEvent(event);
        }
    }
}
