/*
 * Turns launch-property FAQ pages into CommonFAQ objects for the view. Prepay users read
 * faqsPrepayPage and postpay users read faqsPage. Each page item yields one FAQ: the item's value
 * is the answer, its first sub-item's value is the question, and its order becomes the position.
 */
package com.ixvoza.android.features.support.presenter;

import android.content.Context;

import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.business.CommonFAQ;
import com.ixvoza.android.service.model.ResponseLPPageItem;
import com.ixvoza.android.service.model.ResponseLPPages;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SupportFaqPresenter implements SupportInterfaces.SupportFaqPresenter {
    private SupportInterfaces.SupportFaqView view;

    /**
     * The context argument is accepted but not kept.
     */
    public SupportFaqPresenter(SupportInterfaces.SupportFaqView view, Context context) {
        this.view = view;
    }


    /**
     * A missing page leaves the starting empty list in place, so the view receives an empty list
     * rather than null.
     */
    private List<CommonFAQ> loadFaqs() {

        List<ResponseLPPageItem> data = new ArrayList<>();
        if (!Utils.isPostpayUser()) {
            ResponseLPPages page = LaunchProperties.getInstance().findPage(LaunchProperties.faqsPrepayPage);
            if (page != null) {
                data = page.getItems();
            }
        } else {
            ResponseLPPages page = LaunchProperties.getInstance().findPage(LaunchProperties.faqsPage);
            if (page != null) {
                data = page.getItems();
            }
        }
        List<CommonFAQ> faqs = new ArrayList<>();
        // Every item yields exactly one FAQ, even when all of its fields are blank.
        for (ResponseLPPageItem item : data) {
            CommonFAQ faq = new CommonFAQ();
            if (!Utils.isBlank(item.getValue())) {
                faq.setAnswer(item.getValue());
            }
            if (item.getSubItems() != null && item.getSubItems().size() > 0 && item.getSubItems().get(0) != null && !Utils.isBlank(item.getSubItems().get(0).getValue())) {
                faq.setQuestion(item.getSubItems().get(0).getValue());
            }
            if (!Utils.isBlank(item.getOrder())) {
                // An order of "3" gives position 3; a non-numeric order makes Integer.parseInt
                // throw NumberFormatException. The list is returned in page order and is not
                // sorted here.
                faq.setPosition(Integer.parseInt(item.getOrder()));
            }
            faqs.add(faq);
        }
        return faqs;
    }

    public void showFaqs() {
        view.showFaqs(loadFaqs());
    }


}
