/*
 * Declares the contract between the usage screen and its presenter. The View side exposes show and
 * hide calls for the loader, errors, content, charts, tabs, empty state, header and item list. The
 * Presenter interface declares no methods.
 */
package com.ixvoza.android.features.usage;

import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.features.usage.business.UsageHeaderData;

import java.util.ArrayList;

public class UsageInterfaces {

    public interface View {



        void refresh();

        void hideContent();

        void showNoData();

        void hideError();

        void hideProgress();

        void hideCharts();

        void showContent();

        void showCharts();

        void showHeader(UsageHeaderData data);

        void showLoader();

        void showErrorMessage(String string);

        void showMessage(String string);

        void showError();

        void showTabs();

        void showEmptyState();

        void showUsageItems(ArrayList<UsageData.UsageItem> items);

    }

    public interface Presenter {


    }
}
