// Stand-in for discrete-scrollview's DiscreteScrollItemTransformer (com.yarolegovich:discrete-
// scrollview is not served by Maven Central): changes an item by its position relative to the
// centre (0 in the centre, -1 / 1 one item to the side).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}
