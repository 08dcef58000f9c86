/*
 * Builds three tutorial pages from tutorial-page launch properties and hands them to the tutorial
 * view. onHide first sets a preference flag and then rebuilds the pages. selectItemById moves the
 * view to the page with a given id. The items list is shared state that each load clears and
 * refills, so selection only finds pages after a load has run. onShow and onRefresh do nothing.
 */
package com.ixvoza.android.features.tutorial.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.tutorial.TutorialInterfaces;
import com.ixvoza.android.features.tutorial.helper.TutorialItem;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;

public class TutorialIntroPresenter extends BasePresenter implements TutorialInterfaces.Presenter {
    ArrayList<TutorialItem> items = new ArrayList<>();
    private TutorialInterfaces.TutorialView view;

    /**
     * Neither argument is kept here, so view stays unset; only the TutorialView overload stores
     * the view.
     */
    public TutorialIntroPresenter(Context context, TutorialInterfaces.View view) {
    }

    public TutorialIntroPresenter(Context context, TutorialInterfaces.TutorialView view) {
        this.view = view;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onRefresh() {
    }

    public void selectItemById(int id) {
        // Every item is scanned with no early exit, so each item with a matching id triggers
        // showPosition, and an unknown id shows nothing.
        for (int i = 0; i <= this.items.size() - 1; i++) {
            if (this.items.get(i).getId() == id) {
                this.view.showPosition(i);
            }
        }
    }

    @Override
    public void onHide() {
        Preferences.putBoolean("PREF_TAG_TUTORIAL_ACTIVE_2", true);
        loadTutorialItems();
    }

    public void loadTutorialItems() {
        this.items.clear();
        // A page whose body or header is missing is added with empty texts
        if (Utils.isBlank(Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_bubble_body")) || Utils.isBlank(Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_bubble_header"))) {
            this.items.add(new TutorialItem(0, "", ""));
        } else {
            this.items.add(new TutorialItem(0, Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_bubble_body"), Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_bubble_header")));
        }
        // Ids 0, 1 and 2 equal the list positions, so selectItemById(2) calls showPosition(2).
        if (Utils.isBlank(Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_2nd_bubble_body")) || Utils.isBlank(Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_2nd_bubble_header"))) {
            this.items.add(new TutorialItem(1, "", ""));
        } else {
            this.items.add(new TutorialItem(1, Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_2nd_bubble_body"), Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_2nd_bubble_header")));
        }
        if (Utils.isBlank(Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_3rd_bubble_body")) || Utils.isBlank(Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_3rd_bubble_header"))) {
            this.items.add(new TutorialItem(2, "", ""));
        } else {
            this.items.add(new TutorialItem(2, Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_3rd_bubble_body"), Utils.getLaunchProperty(LaunchProperties.tutorialPage, "tutorial_lb_3rd_bubble_header")));
        }
        // The view receives the same list instance that later loads clear and refill.
        this.view.showItems(this.items);
    }
}
