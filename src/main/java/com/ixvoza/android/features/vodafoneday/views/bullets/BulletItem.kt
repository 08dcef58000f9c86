/*
 * Builds one bullet row inside a constraint layout: a red bullet icon and a title text, both added
 * to the parent and constrained so the icon sits at the start, centred on the title, and the title
 * fills the rest of the width. The constructor leaves the title's top unconstrained, so the caller
 * must then call alignTitleTop for the first row or linkBelow, with the row above, for each later
 * row.
 */
package com.ixvoza.android.features.vodafoneday.views.bullets

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixvoza.android.R
import com.ixvoza.android.utils.Utils

class BulletItem(private val parentView: BulletListView, title: String) {

    private val context = parentView.context

    /**
     * Fresh ids are needed because ConstraintSet wires views by id, and several rows share one
     * parent.
     */
    private val bulletIcon = ImageView(context).apply { id = View.generateViewId() }
    private val titleView = TextView(context).apply { id = View.generateViewId() }

    private val sizes = BulletListSizes()

    val bullet: ImageView
        get() = bulletIcon

    init {
        parentView.addView(bulletIcon)
        bulletIcon.layoutParams =
            ConstraintLayout.LayoutParams(
                Utils.dpToPx(sizes.iconSize, context),
                Utils.dpToPx(sizes.iconSize, context)
            ).apply {
                marginStart = Utils.dpToPx(sizes.iconStartMargin, context)
            }
        bulletIcon.setImageResource(R.drawable.ic_red_bullet)

        parentView.addView(titleView)
        titleView.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = Utils.dpToPx(sizes.textStartMargin, context)
                marginEnd = Utils.dpToPx(sizes.textEndMargin, context)
            }
        titleView.text = title

        // Layout params and margins are assigned before clone so the cloned set keeps them, and
        // cloning keeps the earlier rows' constraints when applyTo runs. Tying the icon's top and
        // bottom to the title's top and bottom centres it vertically on the title.
        ConstraintSet().apply {
            clone(parentView)
            connect(
                bulletIcon.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            connect(bulletIcon.id, ConstraintSet.TOP, titleView.id, ConstraintSet.TOP)
            connect(bulletIcon.id, ConstraintSet.BOTTOM, titleView.id, ConstraintSet.BOTTOM)

            // With MATCH_CONSTRAINT width, these two links stretch the title from the icon's end
            // to the parent's end, so long text wraps.
            connect(titleView.id, ConstraintSet.START, bulletIcon.id, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }.applyTo(parentView)
    }

    /**
     * Pins the first row's title to the parent top. The icon follows because it is tied to the
     * title.
     */
    fun alignTitleTop() {
        ConstraintSet().apply {
            clone(parentView)
            connect(
                titleView.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }.applyTo(parentView)
    }

    /**
     * The top margin is set before clone so the set picks it up. Spacing therefore appears only
     * between rows. The given item must already be in the same parent.
     */
    fun linkBelow(item: BulletItem) {
        (titleView.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = Utils.dpToPx(sizes.textTopMargin, context)
        }
        ConstraintSet().apply {
            clone(parentView)
            connect(titleView.id, ConstraintSet.TOP, item.titleView.id, ConstraintSet.BOTTOM)
        }.applyTo(parentView)
    }

}
