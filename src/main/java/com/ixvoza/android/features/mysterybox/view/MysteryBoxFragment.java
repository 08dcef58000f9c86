/*
 * Shows a cancellable dialog without a title that offers to open a mystery box described by a
 * parcelled item, and serves as the view for a presenter that receives the open request.
 * Companion.showBox creates and adds the dialog, stores the shared dismiss listener and raises the
 * static open flag, and onDestroy lowers that flag. The buttons and the retry action of the error
 * dialogs call the presenter with the item's status, bundle id and offering type. The presenter's
 * callbacks then show loading, an error dialog or a fail fragment, or they pass the result to the
 * open-box fragment together with the stored listener.
 */
package com.ixvoza.android.features.mysterybox.view;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoza.android.R;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxItem;
import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel;
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxInterfaces;
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxOpenDismissListener;
import com.ixvoza.android.features.mysterybox.presenter.MysteryBoxPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.HashMap;
import java.util.Objects;

public final class MysteryBoxFragment extends DialogFragment implements MysteryBoxInterfaces.View {

    /**
     * Maps a view id, boxed as an Integer, to the View found for it under the current root. The
     * map is built on the first lookup and emptied when the view hierarchy is destroyed.
     */
    private HashMap viewCache;
    /**
     * Is dialog stopped(paused)
     */
    private boolean stopped;

    /**
     * Read from the "boxItem" argument in onCreateView. Its status, bundle id and offering type go
     * into every open request.
     */
    private MysteryBoxItem boxItem;
    /**
     * Created in onCreateView with this view and the host activity. The methods that use it assume
     * onCreateView has already run.
     */
    private MysteryBoxPresenter presenter;

    /**
     * Static, so all instances share it. showBox sets it true after committing, and onDestroy sets
     * it false.
     */
    private static boolean boxOpen;
    /**
     * Set by showBox and passed unchanged to the open-box fragment when a result arrives. Because
     * it is static, it holds the listener from the most recent showBox call.
     */
    private static MysteryBoxOpenDismissListener dismissListener;

    /**
     * The single holder of the static helpers. Its private constructor keeps this the only
     * instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Used as the cancel action of the error dialogs, so choosing cancel there also closes this
     * dialog.
     */
    private final Runnable createDismissAction() {
        return new Runnable() {
            @Override
            public final void run() {
                dismissDialog();
            }
        };
    }

    /**
     * Used as the retry action of the error dialogs. It repeats the same request the open button
     * makes, using the current item's values.
     */
    private final Runnable createOpenAction() {
        return new Runnable() {
            @Override
            public final void run() {
                presenter.requestMysteryBox(boxItem.getStatus(), boxItem.getBundleId(), boxItem.getProductOfferingType());
            }
        };
    }

    private final void dismissDialog() {
        dismiss();
    }

    /**
     * Must run after the root view exists, because findCachedView returns null before then and the
     * calls on the cast results would throw. onViewCreated guarantees this order. The button
     * labels and the title come from launch properties.
     */
    public final void initViews() {
        Button openButton = (Button) findCachedView(R.id.openBoxBtn);
        openButton.setText(Utils.getLaunchProperty(LaunchProperties.globalPage, "global_ok"));
        ((Button) findCachedView(R.id.openBoxBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                presenter.requestMysteryBox(boxItem.getStatus(), boxItem.getBundleId(), boxItem.getProductOfferingType());
            }
        });
        Button avoidButton = (Button) findCachedView(R.id.avoidOpenBoxBtn);
        avoidButton.setText(Utils.getLaunchProperty(LaunchProperties.globalPage, "global_cancel"));
        ((Button) findCachedView(R.id.avoidOpenBoxBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismissDialog();
            }
        });
        ((ImageView) findCachedView(R.id.btnHeaderCloseInvisible)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismissDialog();
            }
        });
        TextView titleView = (TextView) findCachedView(R.id.mysteryBoxTitleTextView);
        titleView.setText(Utils.getLaunchProperty(LaunchProperties.magicBox, "magic_box_title"));
        MysteryBoxItem item = boxItem;
        // Html.fromHtml with flags is only available from API 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TextView remainingChancesView = (TextView) findCachedView(R.id.mysteryBoxRemainingChances);
            remainingChancesView.setText(Html.fromHtml(item.getRemainingChances(), Html.FROM_HTML_MODE_LEGACY));
            TextView promptView = (TextView) findCachedView(R.id.mysteryBoxPromptTextView);
            promptView.setText(Html.fromHtml(item.getDesc(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            TextView remainingChancesView = (TextView) findCachedView(R.id.mysteryBoxRemainingChances);
            remainingChancesView.setText(Html.fromHtml(item.getRemainingChances()));
            TextView promptView = (TextView) findCachedView(R.id.mysteryBoxPromptTextView);
            promptView.setText(Html.fromHtml(item.getDesc()));
        }
        TextView amountView = (TextView) findCachedView(R.id.mysteryBoxAmountTextView);
        // Amount and currency are joined with no separator, so an amount of 10 with currency EUR
        // shows as 10EUR.
        amountView.setText(new StringBuilder().append(item.getAmount()).append(item.getCurrency()));
    }

    @Override
    public boolean isStopped() {
        return this.stopped;
    }

    @Override
    public void showLoading() {
        // The progress indicator is shown against the host activity, not inside this dialog.
        Dialogs.showProgress(getActivity());
    }

    @Override
    public void hideLoading() {
        Dialogs.dismissProgressDialog();
    }

    @Override
    public void showConnectionError(String message) {
        // Each of these error dialogs pairs a retry action, which repeats the open request, with a
        // cancel action, which closes this dialog. Only the error type differs, except that the
        // server variant also shows its message.
        Dialogs.showDialogErrorWithCancel(getActivity(), createOpenAction(), createDismissAction(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public void showTimeoutError(String message) {
        Dialogs.showDialogErrorWithCancel(getActivity(), createOpenAction(), createDismissAction(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void showGenericError(String message) {
        Dialogs.showDialogErrorWithCancel(getActivity(), createOpenAction(), createDismissAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showServerErrorMessage(String msg, String serviceId) {
        Dialogs.showDialogErrorFull(getActivity(), msg, createOpenAction(), createDismissAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    /**
     * showClientFailure, showClientErrorMessage and showError all pass the string on to the fail fragment.
     * requireNonNull throws if this fragment is no longer attached to a manager.
     */
    @Override
    public void showClientFailure(String message) {
        MysteryBoxFailFragment.Companion companion = MysteryBoxFailFragment.Companion;
        FragmentManager fragmentManager = getFragmentManager();
        Objects.requireNonNull(fragmentManager);
        companion.newInstance(fragmentManager, message);
    }

    @Override
    public void showClientErrorMessage(String message) {
        MysteryBoxFailFragment.Companion companion = MysteryBoxFailFragment.Companion;
        FragmentManager fragmentManager = getFragmentManager();
        Objects.requireNonNull(fragmentManager);
        companion.newInstance(fragmentManager, message);
    }

    @Override
    public void showError(String message) {
        MysteryBoxFailFragment.Companion companion = MysteryBoxFailFragment.Companion;
        FragmentManager fragmentManager = getFragmentManager();
        Objects.requireNonNull(fragmentManager);
        companion.newInstance(fragmentManager, message);
    }

    @Override
    public void showMysteryBox(MysteryBoxModel mysteryBoxModel) {
        MysteryBoxOpenFragment.Companion companion = MysteryBoxOpenFragment.Companion;
        FragmentManager fragmentManager = getFragmentManager();
        Objects.requireNonNull(fragmentManager);
        // The open-box fragment receives the result together with this item's bundle id and
        // offering type and the listener stored by showBox.
        String bundleId = this.boxItem.getBundleId();
        String productOfferingType = this.boxItem.getProductOfferingType();
        companion.newInstance(fragmentManager, mysteryBoxModel, bundleId, productOfferingType, dismissListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MysteryBoxPresenter mysteryBoxPresenter;
        MysteryBoxItem item;
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Both the presenter and the item are required. If there is no host activity or no
        // "boxItem" argument, requireNonNull throws a NullPointerException before any layout is
        // inflated.
        Bundle arguments = getArguments();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mysteryBoxPresenter = new MysteryBoxPresenter(this, activity);
        } else {
            mysteryBoxPresenter = null;
        }
        Objects.requireNonNull(mysteryBoxPresenter);
        this.presenter = mysteryBoxPresenter;
        if (arguments != null) {
            item = (MysteryBoxItem) arguments.getParcelable("boxItem");
        } else {
            item = null;
        }
        Objects.requireNonNull(item);
        this.boxItem = item;
        // onSaveInstanceState always writes IS_DESTROYED as true, so a dialog recreated from saved
        // state, for example after a configuration change, dismisses itself. A newly created
        // dialog gets a null bundle and stays open.
        if (bundle != null && bundle.getBoolean("IS_DESTROYED")) {
            dismiss();
        }
        return layoutInflater.inflate(R.layout.fragment_mystery_box, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views are bound only here, once getView() is non-null for findCachedView.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here and set again in onStop, so isStopped reports whether the dialog is between
        // onStop and the next onResume.
        this.stopped = false;
        OmnitureTags.trackPageView(237);
        MysteryBoxPresenter mysteryBoxPresenter = this.presenter;
        FragmentManager fragmentManager = getFragmentManager();
        Objects.requireNonNull(fragmentManager);
        // Every resume passes the current fragment manager to the presenter's handlePending.
        // getFragmentManager must return non-null here, or requireNonNull throws.
        mysteryBoxPresenter.handlePending(fragmentManager);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopped = true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Marks the saved state so that onCreateView can tell a restored dialog from a new one.
        bundle.putBoolean("IS_DESTROYED", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing them stops a later view
        // from reusing those references.
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lowers the shared flag that showBox raised, so isBoxOpen reads false once this dialog is
        // destroyed, however it was closed.
        Companion.updateBoxOpen(false);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Checks the cache first, then searches under the root view and stores what it finds. It
     * returns null while there is no root view. A null from findViewById is stored too, but
     * because a null entry reads as a miss, the lookup runs again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /** Static form of Companion.isBoxOpen, for Kotlin callers. */
    public static boolean isBoxOpen() {
        return boxOpen;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void clearFragments(FragmentManager fragmentManager) {
            // Does nothing.
        }

        public final boolean isBoxOpen() {
            return MysteryBoxFragment.boxOpen;
        }

        public final void updateBoxOpen(boolean z) {
            MysteryBoxFragment.boxOpen = z;
        }

        /**
         * Stores the listener statically before creating the dialog. It passes the item as the
         * "boxItem" argument that onCreateView requires and adds the dialog without a container
         * under the tag "mystery_box". The open flag is set right after commit, which only
         * schedules the transaction, so isBoxOpen can be true before the dialog appears.
         */
        public final void showBox(FragmentManager fragmentManager, MysteryBoxItem boxItem, MysteryBoxOpenDismissListener listener) {
            clearFragments(fragmentManager);
            MysteryBoxFragment.dismissListener = listener;
            MysteryBoxFragment fragment = new MysteryBoxFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("boxItem", boxItem);
            fragment.setArguments(bundle);
            // Uses no title bar and the dedicated dialog style. The dialog is cancellable, so the
            // back key can dismiss it.
            fragment.setStyle(STYLE_NO_TITLE, R.style.VFMysteryBoxDialog);
            fragment.setCancelable(true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, "mystery_box");
            transaction.commit();
            updateBoxOpen(true);
        }
    }
}
