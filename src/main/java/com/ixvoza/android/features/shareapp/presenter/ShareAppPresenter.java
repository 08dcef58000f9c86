/*
 * Binds the share-app view to the presenter contract and adds no calls of its own; any behaviour
 * beyond holding these two references comes from BasePresenter.
 */
package com.ixvoza.android.features.shareapp.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.shareapp.ShareAppInterfaces;

/**
 * Presenter of the share-app screen. The screen only shows its texts, so the presenter keeps the
 * view and the context.
 */
public class ShareAppPresenter extends BasePresenter implements ShareAppInterfaces.presenter {

    private final ShareAppInterfaces.view view;

    public ShareAppPresenter(ShareAppInterfaces.view view, Context context) {
        this.view = view;
        // context is declared in BasePresenter, not here; the constructor sets it from the
        // argument as given.
        this.context = context;
    }
}
