/*
 * Shows a paged FAQ list as the view for a SupportFaqPresenter. onCreateView binds the list and
 * the Show more button and then creates the presenter. Each onResume asks the presenter for FAQs,
 * and the presenter calls back showFaqs(List) with the entries. Each delivery builds a new
 * SupportFAQAdapter with page size 5 and sets the Show more button's enabled state from the list.
 * Show more asks the adapter to grow by 5 and disables itself once the adapter reports false.
 */
package com.ixvoza.android.features.support.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.business.CommonFAQ;
import com.ixvoza.android.features.support.helper.SupportFAQAdapter;
import com.ixvoza.android.features.support.presenter.SupportFaqPresenter;
import com.ixvoza.android.utils.Utils;

import java.util.List;

public class FragmentSupportFAQ extends Fragment implements SupportInterfaces.SupportFaqView{
    /**
     * Replaced on every showFaqs call and null until the first one, which is why the Show more
     * listener checks it.
     */
    SupportFAQAdapter faqAdapter;
    ListView faqList;
    /**
     * Set in onCreateView and cleared in onDestroyView. onResume relies on it without a null
     * check.
     */
    private SupportFaqPresenter faqPresenter;

    private void initPresenter() {
        faqPresenter = new SupportFaqPresenter(this, getActivity());
    }

    Button showMoreButton;

    private void setShowMoreText() {
        // The label comes from the support247 page's launch properties under the key
        // support247_bt_more_support.
        showMoreButton.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_bt_more_support"));
    }

    private void initViews(View fragmentView) {
        faqList = (ListView) fragmentView.findViewById(R.id.faqList);
        showMoreButton = (Button) fragmentView.findViewById(R.id.showMore);
        PercentRelativeLayout progressContainer = (PercentRelativeLayout) fragmentView.findViewById(R.id.progressContainer);
        RelativeLayout faqContainer = (RelativeLayout) fragmentView.findViewById(R.id.faqContainer);

        showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result disables the button. A later showFaqs with entries enables it
                // again.
                if(faqAdapter != null && !faqAdapter.showMore(5)) {
                    showMoreButton.setEnabled(false);
                }
            }
        });
        setShowMoreText();
    }

    public static FragmentSupportFAQ newInstance() {
        return new FragmentSupportFAQ();
    }

    @Override
    public void showFaqs(List<CommonFAQ> faqs) {
        // A null or empty list disables Show more, but an adapter is still built with that list
        // and set on the ListView.
        if(faqs == null || faqs.size() == 0) {
            showMoreButton.setEnabled(false);
        } else {
            showMoreButton.setEnabled(true);
        }

        // A new adapter restarts paging, so entries revealed earlier with Show more are collapsed
        // back to the first page.
        faqAdapter = new SupportFAQAdapter(
                getActivity(),
                R.layout.item_faq_child,
                faqs, 5, faqList);

        faqList.setAdapter(faqAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_support_faq, container, false);

        initViews(root);
        initPresenter();

        return root;
    }

    @Override
    public void onDestroyView() {
        faqPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so returning to this screen rebuilds the adapter.
        faqPresenter.showFaqs();
    }
}
