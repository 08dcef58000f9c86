/*
 * Declares the view and presenter contracts for the general support screens, nested in one holder
 * class: a root support screen with a prepay variant, an account manager screen, FAQs and chat.
 * The account manager view is the broadest, covering contact details, confirm and retry dialogs,
 * loading and progress indicators, header, footer, empty state and refresh control. The FAQ view
 * takes a CommonFAQ list, and the chat view opens, closes and flags chat availability.
 */
package com.ixvoza.android.features.support;

import com.ixvoza.android.features.support.business.CommonFAQ;
import com.ixvoza.android.features.support.business.Contact;

import java.util.List;

public class SupportInterfaces {

    public interface SupportView {

    }

    public interface SupportViewPrepay {

    }

    public interface SupportPresenter {

    }

    public interface SupportPresenterPrepay {

    }

    public interface SupportAccountManagerView {

        void showAccountOptions();

        void hideAccountOptions();

        void showContact(Contact contact);

        /**
         * Both dialogs take two Runnables, so the caller decides what runs on each outcome and the
         * view never knows the action itself.
         */
        void showConfirmDialog(Runnable onSuccess, Runnable onFailure);

        void showLoading();

        void setRefreshEnabled(boolean enabled);

        void hideLoading();

        void showHeader();

        void hideHeader();

        void showFooter();

        void refresh();

        void showEmptyState();

        void hideEmptyState();

        void showError();

        void showRetryDialog(Runnable onSuccess, Runnable onFailure);

        void showNumber(String number);

        void showProgress();

        void showTitle(String title);

        void showSubtitle(String subtitle);

        void showMessage(String message);

        void hideProgress();
    }

    public interface SupportAccountManagerPresenter {

    }

    public interface SupportFaqView {

        void showFaqs(List<CommonFAQ> faqs);

    }

    public interface SupportFaqPresenter {

    }

    public interface SupportChatView {

        void openChat();

        void closeChat();

        void showChatAvailable();

        void showChatUnavailable();
    }

    public interface SupportChatPresenter {

    }


}
