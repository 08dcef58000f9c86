/*
 * Shows an item's action value as a web page. The constructor keeps the value as the URL and the
 * action description as the title, and execute opens an RNWebViewFragment with them plus the
 * user's numbers, language and environment.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

import android.annotation.SuppressLint;

import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.common.views.RNWebViewFragment;

public final class WebviewAction extends VodafoneDayItemAction {
    private final String url;
    private final String title;

    public WebviewAction(VodafoneDayItem item) {
        super(item);
        this.url = item.getActionValue();
        this.title = item.getActionDescription();
    }

    @Override
    public void execute() {
        if (normalizeUrl(url) != null) {
            getExecutionHelper().showFragment(RNWebViewFragment.Companion.newInstance(Utils.getInternationalMsisdn(),
                    Utils.getCachedPhoneNumber(),
                    Utils.getLanguage(),
                    Utils.getEnvironment(),
                    normalizeUrl(url),
                    title), null);
        }

    }

    @SuppressLint("DefaultLocale")
    private String normalizeUrl(String url) {
        if (url != null) {
            final String normalizedUrl  = url.toLowerCase();
            if (!normalizedUrl.startsWith("http"))
                url = "https://" + url;
        }
        return url;
    }
}
