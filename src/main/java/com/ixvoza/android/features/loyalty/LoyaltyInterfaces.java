package com.ixvoza.android.features.loyalty;

import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;

import java.util.List;

/**
 * Interfaces for the Loyalty Presenter and Views
 */
public class LoyaltyInterfaces {

    /**
     * Declares no methods; the presenter interfaces here only name a type.
     */
    public interface Presenter{

    }

    /**
     * View for the main loyalty screen, fed from LoyaltyData and plain strings.
     */
    public interface View{
        void showHeader(String val);

        void showSummary(LoyaltyData val);

        void showLoading();

        void showDetails(LoyaltyData val);

        void showError(String val);

        void showMessage(String val);

        void refresh();

    }

    public interface ExpirePresenter{

    }

    public interface ExpireView{

        void showData(LoyaltyData loyalty);

        void showLoading();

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

    public interface DetailsView{
        void showTitle(String title);

        void showProgress();

        void showGift(GiftItem gift);

        void showRedeemedGift(GiftItem gift);

        void showDescription(String description);

        /**
         * Takes the start and end of the validity period as ready-to-show strings.
         */
        void showDates(String fromExpiry, String toExpiry);

        void hideProgress();

        /**
         * Both balances arrive as display strings, not numbers.
         */
        void showPoints(String autoRedeemBalance, String balance);

        void showMessageWithAction(String message, String positive);
    }

    /**
     * Same methods as ExpireView, but with no matching presenter interface.
     */
    public interface HistoryView{

        void showData(LoyaltyData loyalty);

        void showLoading();

        void showError(String val);

        void showMessage(String val);
    }

}
