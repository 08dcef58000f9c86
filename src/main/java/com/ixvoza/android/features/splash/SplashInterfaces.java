package com.ixvoza.android.features.splash;

/**
 * Splash Screen Interfaces
 */
public class SplashInterfaces {

    /**
     * The presenter casts its Context to this interface, so the splash screen passed in must
     * implement it.
     */
    public interface View {
        // Connected to the presenter
        void openDashboard();

        void openLogin();

        void closeApp();

        void openTerms();

        void showError();
    }

    public interface Presenter {
        // Views --> Presenter
    }

    public interface Model {
        // Presenter --> Model
    }
}
