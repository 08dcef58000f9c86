/*
 * Groups the tutorial feature's contracts: TutorialView receives the item list and the current
 * position, while Presenter and View declare nothing.
 */
package com.ixvoza.android.features.tutorial;

import com.ixvoza.android.features.tutorial.helper.TutorialItem;

import java.util.ArrayList;

public class TutorialInterfaces {

    public interface TutorialView {
        void showItems(ArrayList<TutorialItem> items);

        void showPosition(int position);
    }

    public interface Presenter {
    }

    public interface View {
    }
}
