/*
 * Shows one support item as a swappable segment view inside a frame container, with a short HTML
 * description taken from the item's url text. switchSegment is the single place that replaces the
 * visible segment. It records the replaced one in previousSegment and registers this fragment as
 * listener on device and double-button segments. A segment click either pushes the item to the
 * parent FragmentSupportContainer or builds a new segment in place. onBackPressed undoes one such
 * in-place step through goBackToPrevious. Links in the short description are copied to the
 * clipboard through the shared movement method.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.text.Html;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.OnClickFromSegmentListener;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportSegmentPresenter;
import com.ixvoza.android.features.support.prepay.segment.SupportSegmentDevices;
import com.ixvoza.android.features.support.prepay.segment.SupportSegmentDoubleBtn;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomMovementMethod;
import com.ixvoza.android.utils.custom.UlTagHandler;

import java.lang.ref.WeakReference;

public class FragmentSupportSegment extends SupportBaseFragment implements PrepaySupportInterfaces.SupportSegmentView, OnClickFromSegmentListener {

    /**
     * Holds the segment shown now. previousSegment holds the one it replaced and is null when
     * there is nothing to step back to.
     */
    private LinearLayout currentSegment;
    private FrameLayout segmentContainer;
    private SupportTransitionManager transitionManager;
    private LinearLayout previousSegment;
    /**
     * Holds the text before the first "|" of the item's url, kept so that goBackToPrevious can
     * render it again.
     */
    private String shortDescription;
    private TextView descriptionText;
    private TextView shortDescriptionText;

    /**
     * Link taps in the short description are logged, and their URL is copied to the clipboard
     * instead of being opened.
     */
    private CustomMovementMethod.CustomMovementListener movementListener = new CustomMovementMethod.CustomMovementListener() {
        @Override
        public void onLinkClick(String url, int linkType) {
            Utils.logPair("MOV_URL", url);
            Utils.logPair("MOV_URL_TYPE", "Type: " + linkType);
            SupportTransitionManager.copyToClipboard(activity, url);
        }
    };

    /**
     * Built from movementListener during field initialization, which works because that field is
     * declared and assigned above.
     */
    private MovementMethod movementMethod = CustomMovementMethod.withListener(movementListener);

    public static FragmentSupportSegment newInstance(SupportItem item) {
        FragmentSupportSegment fragment = new FragmentSupportSegment();
        fragment.setSupportItem(item);
        return fragment;
    }

    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Override
    public void initViews() {
        // The presenter gets the activity as context by direct field assignment after
        // construction.
        presenter = new SupportSegmentPresenter(this);
        presenter.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_support_segment, container, false);
        bindViews(rootView);
        initViews();
        return rootView;
    }

    private void bindViews(View rootView) {
        segmentContainer = (FrameLayout) rootView.findViewById(R.id.segment_container);
        transitionManager = new SupportTransitionManager();
        descriptionText = (TextView) rootView.findViewById(R.id.text_description);
        shortDescriptionText = (TextView) rootView.findViewById(R.id.text_short_description);
    }

    @Override
    public void onResume() {
        super.onResume();

        SupportItem item = this.presenter.getItem();

        // The url text doubles as the short description, and a blank url gives an empty one.
        if (!Utils.isBlank(item.getUrl())) {
            // Only the part before the "|" separator is shown as short description
            if (item.getUrl().contains("|")) {
                String joinedText = item.getUrl();
                // Splits on every "|". For "Call us|more", parts is ["Call us", "more"] and "Call
                // us" is kept. "Call us|" yields only one part, so shortDescription keeps its
                // earlier value.
                String[] parts = joinedText.replace("|", "--SEP--").split("--SEP--");
                if (parts.length > 1) {
                    shortDescription = parts[0];
                }
            } else
                shortDescription = item.getUrl();
        } else {
            shortDescription = "";
        }

        // On a return the existing segment stays, because switchSegment ignores the segment that
        // is already current. A fresh segment is built only when none exists.
        if (this.currentSegment != null) {
            this.switchSegment(this.currentSegment);
        } else {
            this.switchSegment(transitionManager.createSegmentView(activity, presenter.getItem()));
        }

        // Blank text shows nothing. Otherwise the HTML is rendered with UlTagHandler as its tag
        // handler, and links go to the custom movement method.
        shortDescriptionText.setText(!Utils.isBlank(shortDescription) ? Html.fromHtml(shortDescription, null, new UlTagHandler()) : "");
        shortDescriptionText.setMovementMethod(movementMethod);

    }

    @Override
    public void onSegmentClick(SupportItem item) {
        if (!Utils.isBlank(item.getId()) && !Utils.isBlank(item.getId())) {

            // The branch is chosen by the transition type parsed from the clicked item's id.
            SupportTransitionManager.SupportTransitionType type = SupportTransitionManager.parseTransitionType(item.getId());

            switch (type) {
                case SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS_LEVEL_ONE:
                    if (getParentFragment() != null && getParentFragment() instanceof FragmentSupportContainer) {
                        // Clearing currentSegment makes onResume build a fresh segment from this
                        // fragment's own item when the fragment comes back after the push.
                        this.currentSegment = null;
                        ((FragmentSupportContainer) getParentFragment()).pushItem(item);
                    }
                    break;
                case SUPPORT_TRANSITION_TYPE_NETWORK_INTERNET:
                    if (getParentFragment() != null && getParentFragment() instanceof FragmentSupportContainer) {
                        this.currentSegment = null;
                        ((FragmentSupportContainer) getParentFragment()).pushItem(item);
                    }
                    break;
                default:
                    // Any other type is shown in place. The header takes the clicked item's
                    // description, both description texts are hidden, and the new segment replaces
                    // the current one, which becomes previousSegment for back.
                    SupportViewPrepay.setHeader(item.getDescription(), false, 0);
                    shortDescriptionText.setText("");
                    switchSegment(transitionManager.createSegmentView(activity, item));
                    descriptionText.setVisibility(View.GONE);
                    shortDescriptionText.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * Returns true only when a previous segment was restored. For the settings diverts and network
     * internet types, or with nothing to go back to, it returns false so the caller handles back.
     */
    @Override
    public boolean onBackPressed() {

        boolean wasHandled = false;

        SupportTransitionManager.SupportTransitionType type = SupportTransitionManager.parseTransitionType(presenter.getItem().getId());

        if (type != SupportTransitionManager.SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS &&
                type != SupportTransitionManager.SupportTransitionType.SUPPORT_TRANSITION_TYPE_NETWORK_INTERNET) {

            if (this.previousSegment == null) {
                return false;
            }

            this.goBackToPrevious();
            wasHandled = true;
        }

        return wasHandled;
    }

    private void goBackToPrevious() {
        shortDescriptionText.setVisibility(View.VISIBLE);
        // Restores the header and short description of this fragment's own item before swapping
        // back to the earlier segment.
        SupportViewPrepay.setHeader(presenter.getItem().getDescription(), false, 0);
        shortDescriptionText.setText(!Utils.isBlank(shortDescription) ? Html.fromHtml(shortDescription, null, new UlTagHandler()) : "");

        if (this.segmentContainer != null && previousSegment != null && currentSegment != null) {
            this.segmentContainer.removeView(currentSegment);
            this.switchSegment(previousSegment);
            // switchSegment has just recorded the segment being left as previous. Clearing it
            // limits back to one step, so a second back press returns false.
            previousSegment = null;
        }

    }

    private void switchSegment(LinearLayout segmentView) {

        // Swapping a segment for itself is a no-op, which also keeps previousSegment from pointing
        // at the visible view.
        if (segmentView == currentSegment) {
            return;
        }

        if (this.segmentContainer != null) {

            // Nothing is recorded or swapped when the container isn't bound.
            this.previousSegment = this.currentSegment;
            this.currentSegment = segmentView;

            this.segmentContainer.removeView(previousSegment);
            this.segmentContainer.addView(segmentView);

            // Device segments always get the children of this fragment's own item, even when the
            // segment was built for a clicked item. Both clickable kinds hold this fragment only
            // through a weak reference.
            if (segmentView instanceof SupportSegmentDevices) {
                ((SupportSegmentDevices) segmentView).setItems(this.presenter.getItem().getChildren());
                ((SupportSegmentDevices) segmentView).setListener(new WeakReference<>(this));
            } else if (segmentView instanceof SupportSegmentDoubleBtn) {
                ((SupportSegmentDoubleBtn) segmentView).setListener(new WeakReference<>(this));
            }
        }

    }

}
