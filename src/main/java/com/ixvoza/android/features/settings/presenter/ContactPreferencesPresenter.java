/*
 * Loads the user's contact preferences from the service, turns them into GDPRSettingsItem rows for
 * the view, and sends those rows back as an update request. loadPreferences starts the fetch, and
 * onGdprPreferencesResponse stores both the raw response array and the built items.
 * submitPreferences reuses them later, so a request is only sent after a successful load. The
 * updating flag, set by setUpdating or submitPreferences, decides which item variant is built,
 * whether save success is reported at once or after the server replies, and whether failures of
 * the update call reach the view.
 */
package com.ixvoza.android.features.settings.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.settings.SettingsInterfaces;
import com.ixvoza.android.features.settings.model.GDPRSettingsItem;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.service.responses.UpdatePreferencesListResponse;
import com.ixvoza.android.utils.Utils;

import kotlin.NotImplementedError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ContactPreferencesPresenter extends BasePresenter implements
        SettingsInterfaces.ContactPreferencesPresenter,
        ServiceListener.GdprPreferencesList,
        ServiceListener.GdprUpdatePreferencesList {
    private final SettingsInterfaces.ContactPreferencesView view;
    /**
     * Raw result of the last successful load; only element 0 is read when submitting. It stays
     * null until a non-null response arrives.
     */
    private PreferenceListResponse[] responses;
    /**
     * The same list object given to showPreferences is the one passed to the request builder on
     * submit.
     */
    private ArrayList<GDPRSettingsItem> settingsItems;
    /**
     * True while a submitted update waits for the server's reply. When false, failures of the
     * update call that arrive while the view is alive are not shown.
     */
    private boolean updating;

    public ContactPreferencesPresenter(Context context, SettingsInterfaces.ContactPreferencesView contactPreferencesView) {
        this.view = contactPreferencesView;
        // Stored in the base class field, which getContext returns.
        this.context = context;
    }

    @Override
    public void onShow() {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public void onHide() {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public void onRefresh() {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    public void loadPreferences() {
        // Loading is hidden again by onGdprPreferencesResponse or onGdprPreferencesError. The
        // presenter is passed through a WeakReference, so the service's reference alone does not
        // keep it reachable.
        view.showLoading();
        Service.getPreferencesList(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.GdprPreferencesList>(this));
    }

    public void submitPreferences(final boolean forceUndo) {
        // forceUndo overwrites any value set earlier through setUpdating.
        this.updating = forceUndo;
        if (responses != null && responses[0] != null) {
            final List<PreferenceListResponse.IdElement> ids = responses[0].getId();
            // ids.get(0) needs a non-empty list. A null list or a null first element leaves id
            // null, and the request is still sent.
            final String id = ids != null && ids.get(0) != null ? ids.get(0).getValue() : null;
            Service.updatePreferencesList(id,
                    GDPRSettingsItem.toContactPreferencesRequest(settingsItems, responses[0], false),
                    new WeakReference<ServiceListener.GdprUpdatePreferencesList>(this));

        } else if (updating) {
            // Nothing was loaded, so no request went out. Returning here skips the showLoading
            // below, which no update callback would ever hide.
            view.onSaveSuccess();
            return;
        }
        // Reached after a request was sent, or with nothing loaded and updating false. In that
        // last case success is reported although no request went out.
        if (!updating) {
            view.onSaveSuccess();
            Utils.trackOmniture(310);
        } else {
            view.showLoading();
            Utils.trackOmniture(305);
        }

    }

    public void setUpdating(final boolean isUpdating) {
        this.updating = isUpdating;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onGdprPreferencesResponse(final PreferenceListResponse[] response) {
        // Loading is hidden first so it clears even for a null response. A null response keeps the
        // previous responses and items.
        view.hideLoading();
        if (response != null) {
            responses = response;
            if (!updating) {
                // The second argument is true only when no update is pending.
                settingsItems = GDPRSettingsItem.createContactPreferenceItems(response, true);
            } else {
                settingsItems = GDPRSettingsItem.createContactPreferenceItems(response, false);
            }
            view.showPreferences(settingsItems);
        }
        // Tracking 226 fires for null and non-null responses alike.
        Utils.trackOmniture(226);
    }

    @Override
    public void onGdprPreferencesError(final ErrorModel errorModel) {
        view.hideLoading();
        view.showDialog("GDPR_PREFERENCES_LIST", errorModel != null ? errorModel.getMessage() : null);
        // Same tracking event as the success path, so 226 marks the load call ending either way.
        Utils.trackOmniture(226);
    }

    @Override
    public void onGdprUpdatePreferencesResponse(final UpdatePreferencesListResponse response) {
        // Only a pending update with a live view goes back to the settings intro and tracks 308.
        // Tracking 227 fires regardless.
        if (updating) {
            if (Utils.isUiAlive(view)) {
                Utils.trackOmniture(308);
                view.hideLoading();
                view.showSettingsIntro();
            }
        }
        Utils.trackOmniture(227);
    }

    @Override
    public void onGdprUpdatePreferencesError(final ErrorModel errorModel) {
        // Nothing is shown unless an update is pending and the view is alive. A missing ErrorModel
        // gives a null message.
        if (updating) {
            if (Utils.isUiAlive(view)) {
                view.hideLoading();
                view.showErrorMessage(errorModel != null ? errorModel.getMessage() : null);
            }
        }
    }

    @Override
    public void onClientFailure(final String api) {
        // Example: the api contains GDPR_UPDATE_PREFERENCES_LIST, the view is alive and updating
        // is false, so nothing happens. Any other api, or the update api with the view gone, takes
        // the else branch, which hides loading, shows the error and tracks 226.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showServiceError(api);
            }
        } else {
            view.hideLoading();
            view.showServiceError(api);
            Utils.trackOmniture(226);
        }
    }

    @Override
    public void onServerErrorMessage(final String api, final String errorMessage) {
        // Same split as onClientFailure, with the server's message shown in a dialog titled by the
        // api in both branches.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showDialog(api, errorMessage);
            }
        } else {
            view.hideLoading();
            view.showDialog(api, errorMessage);
            Utils.trackOmniture(226);
        }
    }

    @Override
    public void onServerFailure(final String api) {
        // Same split as onClientFailure.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showServiceError(api);
            }
        } else {
            view.hideLoading();
            view.showServiceError(api);
            Utils.trackOmniture(226);
        }
    }


    @Override
    public void onTimeoutError(final String api) {
        // Same split as onClientFailure, reporting a timeout instead of a service error.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showTimeoutError(api);
            }
        } else {
            view.hideLoading();
            view.showTimeoutError(api);
            Utils.trackOmniture(226);
        }
    }

    @Override
    public void onGenericError(final String api) {
        // Same split as onClientFailure.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showServiceError(api);
            }
        } else {
            view.hideLoading();
            view.showServiceError(api);
            Utils.trackOmniture(226);
        }
    }

    @Override
    public void onClientErrorMessage(final String api, final String errorMessage) {
        // Same split as onClientFailure. The update call gets showErrorMessage, while other calls
        // get a dialog titled by the api.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showErrorMessage(errorMessage);
            }
        } else {
            view.hideLoading();
            view.showDialog(api, errorMessage);
            Utils.trackOmniture(226);
        }
    }

    @Override
    public void onConnectionError(final String api) {
        // Same split as onClientFailure, reporting a connection error.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showConnectionError(api);
            }
        } else {
            view.hideLoading();
            view.showConnectionError(api);
            Utils.trackOmniture(226);
        }
    }
}
