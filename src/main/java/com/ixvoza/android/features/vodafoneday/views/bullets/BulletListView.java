/*
 * Builds a vertical list of bullets inside this ConstraintLayout. Each addBullet call wraps the
 * text in a BulletItem attached to this layout. The first item is positioned with alignTitleTop,
 * and every later item is linked below the item added just before it. A thin colored line is
 * constrained between each pair of consecutive bullet icons. The bulletItems list is the only
 * state, and its order decides the chain, so bullets appear in the order of the calls.
 */
package com.ixvoza.android.features.vodafoneday.views.bullets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.ixvoza.android.R;
import com.ixvoza.android.utils.Utils;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class BulletListView extends ConstraintLayout {
   /**
    * Bullets in the order they were added; the last one is the anchor for the next bullet and its
    * divider.
    */
   private final List<BulletItem> bulletItems = new ArrayList<>();

   public BulletListView(Context context) {
      super(context);
   }

   public BulletListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   private final void addDivider(BulletItem previous, BulletItem current) {
      BulletListSizes sizes = new BulletListSizes();
      View divider = new View(this.getContext());
      divider.setId(View.generateViewId());
      divider.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.light_red));
      this.addView(divider);
      // A height of 0 leaves the length to the constraints below, so the line spans exactly the
      // gap between the two icons; the width is the BulletListSizes value in dp, converted to
      // pixels.
      divider.setLayoutParams(new ConstraintLayout.LayoutParams(Utils.dpToPx(sizes.getWidth(), this.getContext()), 0));
      ConstraintSet constraints = new ConstraintSet();
      // Cloning copies the constraints already on every child, so applyTo keeps them while adding
      // the four new connections. The divider was added just before, so it is cloned along with
      // the rest.
      constraints.clone(this);
      // Line runs from the bottom of the previous icon to the top of the current one, aligned to
      // the start and end of the previous icon.
      constraints.connect(divider.getId(), ConstraintSet.TOP, previous.getBullet().getId(), ConstraintSet.BOTTOM);
      constraints.connect(divider.getId(), ConstraintSet.BOTTOM, current.getBullet().getId(), ConstraintSet.TOP);
      constraints.connect(divider.getId(), ConstraintSet.START, previous.getBullet().getId(), ConstraintSet.START);
      constraints.connect(divider.getId(), ConstraintSet.END, previous.getBullet().getId(), ConstraintSet.END);
      constraints.applyTo(this);
   }

   public final void addBullet(String text) {
      BulletItem item = new BulletItem(this, text);
      // The first bullet has no predecessor, so it gets no divider.
      if (this.bulletItems.isEmpty()) {
         item.alignTitleTop();
      } else {
         // Later bullets hang below the one added before and get a connecting line.
         item.linkBelow(CollectionsKt.last(this.bulletItems));
         this.addDivider(CollectionsKt.last(this.bulletItems), item);
      }

      this.bulletItems.add(item);
   }
}
