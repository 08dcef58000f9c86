/*
 * Builds the prepay support overlay and exposes it to its pages through static methods that act on
 * the most recently constructed instance. inflateContainer wires the header views;
 * onContainerShown then places a FragmentSupportContainer in the frame and loads the root item.
 * Pages drive the header, the back arrow and page selection through the static calls. A single
 * snack bar is tracked statically and hidden when the overlay opens, and onClosed detaches the
 * instance so later static calls do nothing.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.view.SupportView;
import com.ixvoza.android.utils.custom.CustomSnackBar;

import java.lang.ref.WeakReference;

/**
 * Prepay overlay: a header (back, icon, title) over a FragmentSupportContainer that walks the
 * support page tree from the root item. The prepay pages reach the overlay shown last through the
 * static members.
 */
public class SupportViewPrepay extends SupportView {

    /** Told when the user leaves a snack bar shown for a form result. */
    public interface SnackBackListener {
        void onSnackBack();
    }

    /**
     * The instance that the static calls act on. Each constructor sets it, and onClosed clears it
     * only if it still points to that overlay, so closing an older overlay leaves a newer one in
     * place.
     */
    private static SupportViewPrepay current;
    /**
     * Context used to build snack bars; showSnackBar does nothing until initSnackBar has set it.
     */
    private static Context snackBarContext;
    /**
     * The snack bar currently shown, or null; at most one is tracked at a time.
     */
    private static CustomSnackBar snackBar;

    private final SupportItem rootItem;
    private FragmentSupportContainer containerFragment;
    private FrameLayout frame;
    private ImageView backButton;
    private ImageView headerIcon;
    private TextView headerTitle;
    private String pageName;

    public SupportViewPrepay(SupportItem rootItem) {
        this.rootItem = rootItem;
        current = this;
    }

    @Override
    public void inflateContainer() {
        // The container is inflated once and then reused, while the view lookups below run on
        // every call.
        if (supportContainer == null) {
            supportContainer = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.layout_support_container_prepay, null);
        }
        frame = supportContainer.findViewById(R.id.sup_prepay_frame);
        backButton = supportContainer.findViewById(R.id.sup_prepay_back);
        headerIcon = supportContainer.findViewById(R.id.sup_prepay_header_icon);
        headerTitle = supportContainer.findViewById(R.id.sup_prepay_header_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerFragment != null) containerFragment.goBack();
            }
        });
    }

    /** The container fragment is placed once the overlay's frame is in the dialog's view tree. */
    @Override
    public void onContainerShown() {
        // Runs once: a call after the fragment exists, or a call made before inflateContainer has
        // found the frame, returns at once.
        if (containerFragment != null || frame == null) return;
        // Uses the dialog's child manager when the overlay is in a dialog, otherwise the
        // activity's manager.
        FragmentManager fragmentManager = dialog != null ? dialog.getChildFragmentManager() : activity.getSupportFragmentManager();
        containerFragment = new FragmentSupportContainer();
        // commitNow attaches the fragment right away, so replaceWithItem on the next line acts on
        // an attached fragment.
        fragmentManager.beginTransaction().replace(R.id.sup_prepay_frame, containerFragment).commitNow();
        if (rootItem != null) containerFragment.replaceWithItem(rootItem);
    }

    @Override
    public void onOpening() {
        hideSnackBar();
    }

    @Override
    public void onClosed() {
        // Leaves current alone if a newer overlay has already replaced it.
        if (current == this) current = null;
    }

    // region pages' calls

    /** A page resumed: the back arrow shows while there are pages to go back to. */
    public static void onFragmentResumed() {
        // Ignored until the overlay has been inflated and its container fragment placed.
        if (current == null || current.backButton == null || current.containerFragment == null) return;
        // Visible only while the container reports child fragments, that is, a page to go back to;
        // on the root page the arrow is gone.
        current.backButton.setVisibility(current.containerFragment.hasChildFragments() ? View.VISIBLE : View.GONE);
    }

    /** A page with content (complaint details or form) is shown: the content replaces the empty state. */
    public static void onScreenShown() {
        if (current != null && current.containerFragment != null) current.containerFragment.showContent();
    }

    /** The resumed page's name becomes the header; listing pages also show their header icon. */
    public static void updatePageInfo(String pageName, boolean showIcon, int iconResId) {
        if (current == null) return;
        current.pageName = pageName;
        setHeader(pageName, showIcon, iconResId);
    }

    public static void setHeader(String title, boolean showIcon, int iconResId) {
        if (current == null || current.headerTitle == null) return;
        current.headerTitle.setText(title);
        // A zero resource id hides the icon even when showIcon is true.
        if (showIcon && iconResId != 0) {
            current.headerIcon.setImageResource(iconResId);
            current.headerIcon.setVisibility(View.VISIBLE);
        } else {
            current.headerIcon.setVisibility(View.GONE);
        }
    }

    /** Opens the root's child page at the position (the intro list's order). */
    public static void selectPage(int position) {
        if (current == null || current.containerFragment == null || current.rootItem == null) return;
        // Positions outside the root's children are ignored; for example, 3 with three children
        // does nothing.
        if (position < 0 || position >= current.rootItem.getChildren().size()) return;
        current.containerFragment.pushItem(current.rootItem.getChildren().get(position));
    }

    public static void initSnackBar(Context context) {
        snackBarContext = context;
    }

    /** Shows the message over the overlay; when it goes away the listener is told. */
    public static void showSnackBar(String message, final WeakReference<SnackBackListener> listener) {
        // Any earlier snack bar is dismissed first, and since hideSnackBar reports that as a
        // manual dismissal, its listener is not told.
        hideSnackBar();
        if (current == null || current.supportContainer == null || snackBarContext == null) return;
        // Attached to the overlay's own container view, not to the activity's.
        snackBar = CustomSnackBar.createSnackBarInView(snackBarContext, current.supportContainer, message, true, 5000);
        snackBar.addCallback(new com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {
            @Override
            public void onDismissed(CustomSnackBar bar, int event) {
                // Clears the field only if it still refers to this bar, so a newer snack bar shown
                // in the meantime stays tracked.
                if (snackBar == bar) snackBar = null;
                // A dismissal through dismiss(), as hideSnackBar does, or by a following snack bar
                // does not count as leaving; a timeout, swipe or action does, and then the
                // listener is told if it is still alive.
                if (event != DISMISS_EVENT_MANUAL && event != DISMISS_EVENT_CONSECUTIVE
                        && listener != null && listener.get() != null) {
                    listener.get().onSnackBack();
                }
            }
        });
        snackBar.show();
    }

    public static void hideSnackBar() {
        if (snackBar != null) {
            CustomSnackBar bar = snackBar;
            // The field is cleared before dismissing, so the callback's identity check finds no
            // match and leaves any newer value in place.
            snackBar = null;
            bar.dismiss();
        }
    }

    // endregion
}
