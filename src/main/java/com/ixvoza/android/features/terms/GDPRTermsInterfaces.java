/*
 * Pairs a GDPR terms view that can only close itself with an empty presenter contract.
 */
package com.ixvoza.android.features.terms;

public class GDPRTermsInterfaces {
    public interface View {

        void closeScreen();
    }

    public interface Presenter {


    }
}
