/*
 * Lists the navigation and dialog actions that the terms presenter asks its view to carry out.
 */
package com.ixvoza.android.features.terms;

public class TermsInterfaces {
    public interface View {

        void openHome();

        void openSplashScreen();

        void showTerms();

        void showPermissionRationale();
    }

}
