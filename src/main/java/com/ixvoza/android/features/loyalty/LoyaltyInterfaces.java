/*
 * Interfaces for the loyalty screens. Each screen has a presenter interface and a view interface:
 * the summary, expiry, available gifts, gift details and redeem, and history. Every presenter
 * interface is empty, so only the views declare calls. Views receive LoyaltyData snapshots or
 * single GiftItem objects, which are the types LoyaltyDataHelper builds.
 */
package com.ixvoza.android.features.loyalty;

import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;

import java.util.List;

/**
 * Interfaces for the Loyalty Presenter and Views
 */
public class LoyaltyInterfaces {

    public interface Presenter{

    }

    public interface View{
        void showHeader(String val);

        void showSummary(LoyaltyData val);

        void showConnectionError();

        void showDetails(LoyaltyData val);

        void showError(String val);

        void showMessage(String val);

        void hideHeader();

    }

    public interface ExpirePresenter{

    }

    public interface ExpireView{

        void showData(LoyaltyData loyalty);

        void showConnectionError();

        void showError(String val);

        void showMessage(String val);
    }


    public interface ExpireAvailablePresenter{

    }

    public interface ExpireAvailableView{
        void showGifts(List<GiftItem> gifts);
    }

    public interface DetailsPresenter{

    }

    /**
     * The details view's connection and timeout callbacks take a tag as well as the message.
     * Callers can tell which service call failed, so a view can react differently to a failed
     * lookup and a failed redeem.
     */
    public interface DetailsView{
        void showRedeemResult(String result);

        void showGiftNotFound();

        void showGift(GiftItem gift);

        void showRedeemedGift(GiftItem gift);

        void showConnectionError(String tag);

        /**
         * Takes the error message and the tag of the service call that failed.
         */
        void showErrorMessage(String message, String tag);

        void disableRedeem();

        void showTimeoutError(String message, String tag);

        void showMessageWithAction(String message, String positive);
    }

    public interface HistoryView{

        void showData(LoyaltyData loyalty);

        void showConnectionError();

        void showError(String val);

        void showMessage(String val);
    }

}
