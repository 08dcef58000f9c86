/*
 * Pairs the view and presenter contracts for requesting a family link: the presenter takes a
 * number, the view shows the link or one of five error outcomes.
 */
package com.ixvoza.android.features.family;

public class FamilyInterfaces {
    public interface FamilyLinkView {
            void showFamilyLink(String familyLink);

            void showErrorMessage(String description);

            void showFailure();

            void showTimeoutError();

            void showConnectionError();

            void showGenericError();
    }

    public interface FamilyLinkPresenter  {
        void requestFamilyLink(String msisdn);
    }
}
