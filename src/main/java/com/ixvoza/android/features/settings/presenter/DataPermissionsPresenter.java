/*
 * Loads the user's data-permission settings from the service, shows them as GDPRSettingsItem rows,
 * and sends those rows back as an update. The raw responses and items kept by
 * onGdprPreferencesResponse are what submitPreferences sends later. The updating flag, set by
 * setUpdating or submitPreferences, chooses the item variant, when save success is reported, and
 * whether update-call failures reach the view. Every error callback separates the update call from
 * the load call by the api name. Events 225 and 228 are tracked for load and update results.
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

public final class DataPermissionsPresenter extends BasePresenter implements
        SettingsInterfaces.DataPermissionsPresenter,
        ServiceListener.GdprPreferencesList,
        ServiceListener.GdprUpdatePreferencesList {
    private final SettingsInterfaces.DataPermissionsView view;
    /**
     * Last non-null load result; only element 0 is used on submit. It is null before any load
     * succeeds.
     */
    private PreferenceListResponse[] responses;
    /**
     * Items handed to showPermissions; the same list is turned into the update request.
     */
    private ArrayList<GDPRSettingsItem> settingsItems;
    /**
     * True while a submitted update awaits its reply.
     */
    private boolean updating;

    public DataPermissionsPresenter(Context context, SettingsInterfaces.DataPermissionsView view) {
        this.view = view;
        // Kept in the base class field returned by getContext.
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
        view.showLoading();
        // Loading stays up until a load callback or a non-update error callback hides it. The
        // presenter is passed weakly.
        Service.getPreferencesList(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.GdprPreferencesList>(this));
    }

    public void submitPreferences(boolean forceUndo) {
        // forceUndo replaces the value from setUpdating.
        this.updating = forceUndo;
        if (responses != null && responses[0] != null) {
            List<PreferenceListResponse.IdElement> ids = responses[0].getId();
            // A null list or null first element leaves id null, and the request is sent with it.
            // An empty list makes get(0) throw.
            String id = ids != null && ids.get(0) != null ? ids.get(0).getValue() : null;
            Service.updatePreferencesList(id,
                    GDPRSettingsItem.toDataPermissionsRequest(settingsItems, responses[0], false),
                    new WeakReference<ServiceListener.GdprUpdatePreferencesList>(this));

        } else if (updating) {
            // With nothing loaded and updating true, success is reported here. The code does not
            // return, so it still tracks 304 below without showing loading.
            view.onSaveSuccess();
        }
        // With updating false, success is reported without waiting for the server. With it true
        // and a request sent, loading stays up until an update callback arrives.
        if (!updating) {
            // Reached with updating false whether or not a request was sent, so success does not
            // wait for the server.
            view.onSaveSuccess();
            Utils.trackOmniture(309);
        } else {
            // Loading is shown only when a request was actually sent, since only an update
            // callback would hide it.
            if (responses != null && responses[0] != null) {
                view.showLoading();
            }
            Utils.trackOmniture(304);
        }
    }

    public void setUpdating(boolean isUpdating) {
        this.updating = isUpdating;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onGdprPreferencesResponse(PreferenceListResponse[] response) {
        // Hidden before the null check, so a null response still clears loading but keeps the old
        // data.
        view.hideLoading();
        if (response != null) {
            responses = response;
            if (!updating) {
                // The boolean passed is true exactly when no update is pending.
                settingsItems = GDPRSettingsItem.createDataPermissionItems(response, true);
            } else {
                settingsItems = GDPRSettingsItem.createDataPermissionItems(response, false);
            }
            view.showPermissions(settingsItems);
        }
        // Tracking 225 is sent on every load reply.
        Utils.trackOmniture(225);
    }

    @Override
    public void onGdprPreferencesError(ErrorModel errorModel) {
        view.hideLoading();
        view.showDialog("GDPR_PREFERENCES_LIST", errorModel != null ? errorModel.getMessage() : null);
        // Shares tracking 225 with the success path.
        Utils.trackOmniture(225);
    }

    @Override
    public void onGdprUpdatePreferencesResponse(UpdatePreferencesListResponse response) {
        // Only a pending update with a live view returns to the settings intro and tracks 307.
        // Tracking 228 fires in every case.
        if (updating) {
            if (Utils.isUiAlive(view)) {
                Utils.trackOmniture(307);
                view.hideLoading();
                view.showSettingsIntro();
            }
        }
        Utils.trackOmniture(228);
    }

    @Override
    public void onGdprUpdatePreferencesError(ErrorModel errorModel) {
        // Shows the message only for a pending update with a live view.
        if (updating) {
            if (Utils.isUiAlive(view)) {
                view.hideLoading();
                view.showErrorMessage(errorModel != null ? errorModel.getMessage() : null);
            }
        }
    }

    @Override
    public void onServerFailure(String api) {
        // The api must equal the update name exactly, while the other callbacks here test
        // containment. A longer api name containing it takes the else branch, which hides loading,
        // shows the error and tracks 225.
        if ("GDPR_UPDATE_PREFERENCES_LIST".equals(api) && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showServiceError(api);
            }
        } else {
            view.hideLoading();
            view.showServiceError(api);
            Utils.trackOmniture(225);
        }
    }

    @Override
    public void onClientFailure(String api) {
        // An update-call failure is shown only while updating with a live view. Other apis, or a
        // gone view, take the else branch.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showServiceError(api);
            }
        } else {
            view.hideLoading();
            view.showServiceError(api);
            Utils.trackOmniture(225);
        }
    }

    @Override
    public void onClientErrorMessage(String api, String errorMessage) {
        // For the update call the text goes to showErrorMessage, and for other calls to a dialog
        // titled by the api.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showErrorMessage(errorMessage);
            }
        } else {
            view.hideLoading();
            view.showDialog(api, errorMessage);
            Utils.trackOmniture(225);
        }
    }

    @Override
    public void onServerErrorMessage(String api, String errorMessage) {
        // Both branches show the server message in a dialog titled by the api.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showDialog(api, errorMessage);
            }
        } else {
            view.hideLoading();
            view.showDialog(api, errorMessage);
            Utils.trackOmniture(225);
        }
    }

    @Override
    public void onGenericError(String api) {
        // Same split as onClientFailure.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showServiceError(api);
            }
        } else {
            view.hideLoading();
            view.showServiceError(api);
            Utils.trackOmniture(225);
        }
    }

    @Override
    public void onTimeoutError(String api) {
        // Same split, reporting a timeout.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showTimeoutError(api);
            }
        } else {
            view.hideLoading();
            view.showTimeoutError(api);
            Utils.trackOmniture(225);
        }
    }

    @Override
    public void onConnectionError(String api) {
        // Same split, reporting a connection error.
        if (api.contains("GDPR_UPDATE_PREFERENCES_LIST") && Utils.isUiAlive(view)) {
            if (updating) {
                view.hideLoading();
                view.showConnectionError(api);
            }
        } else {
            view.hideLoading();
            view.showConnectionError(api);
            Utils.trackOmniture(225);
        }
    }

}
