/*
 * Shows an overlay with two top-up choices and reports the user's pick through a
 * TopupOptionsListener. The labels come from the dashboard-page launch properties. Both
 * constructors inflate the same layout and wire the same click handlers. Tapping either option or
 * the backdrop hides the overlay. The host calls positionOptions to place the option list under an
 * anchor view.
 */
package com.ixvoza.android.features.home.view.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixvoza.android.R
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Utils

class TopUpOverlayView : RelativeLayout {

    /**
     * Optional; when unset, option taps still hide the overlay but report nothing to anyone.
     */
    private var listener: TopupOptionsListener? = null

    /**
     * Used for creation from code; its wiring mirrors the attribute-set constructor, so any change
     * to titles or handlers must be made in both.
     */
    constructor(context: Context) : super(context){
        inflate(context, R.layout.view_topup_overlay, this)
        findViewById<RelativeLayout>(R.id.mainLayout).setOnClickListener { hide() }

        findViewById<TopUpOptionView>(R.id.myTopup).setTitle(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_topup_my"))
        // The own-number option reports onOptionDismissed rather than onOptionSelected, then hides
        // the overlay.
        findViewById<TopUpOptionView>(R.id.myTopup).setOnClickListener {
            listener?.onOptionDismissed()
            hide()
        }

        findViewById<TopUpOptionView>(R.id.otherTopup).setTitle(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_topup_other"))
        // Of the two options, only this one reports onOptionSelected.
        findViewById<TopUpOptionView>(R.id.otherTopup).setOnClickListener{
            listener?.onOptionSelected()
            hide()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        inflate(context, R.layout.view_topup_overlay, this)
        findViewById<RelativeLayout>(R.id.mainLayout).setOnClickListener { hide() }

        findViewById<TopUpOptionView>(R.id.myTopup).setTitle(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_topup_my"))
        findViewById<TopUpOptionView>(R.id.myTopup).setOnClickListener {
            listener?.onOptionDismissed()
            hide()
        }

        findViewById<TopUpOptionView>(R.id.otherTopup).setTitle(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_topup_other"))
        findViewById<TopUpOptionView>(R.id.otherTopup).setOnClickListener{
            listener?.onOptionSelected()
            hide()
        }

    }

    /**
     * Casts the context to Activity to read the default display's metrics, so the overlay must be
     * created with an Activity context; the result is the full display width in pixels.
     */
    private fun getScreenWidth(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context as Activity
        windowManager.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun setTopupOptionsListener(listener: TopupOptionsListener) {
        this.listener = listener
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * Lines the option list's end edge up with the anchor's right edge and puts its top a fixed
     * margin below the anchor's bottom.
     */
    fun positionOptions(anchorView: View, parentViewGroup: ViewGroup) {
        val screenWidth = getScreenWidth()
        val drawingRect = Rect()
        anchorView.getDrawingRect(drawingRect)
        // Moves the anchor's local rect into parentViewGroup's coordinates; the margins below are
        // computed in that space.
        parentViewGroup.offsetDescendantRectToMyCoords(anchorView, drawingRect)

        val layoutParams = findViewById<LinearLayout>(R.id.optionsList).layoutParams as LayoutParams
        // For example, a 1080 px screen and an anchor right edge at 1000 give a marginEnd of 80.
        layoutParams.marginEnd = screenWidth.minus(drawingRect.right)
        // With the anchor bottom at 200 and a dimension of 16.5 px, topMargin becomes 216, because
        // toInt truncates the fraction.
        layoutParams.topMargin = drawingRect.bottom.plus(context.resources.getDimension(R.dimen.topup_overlay_margin).toInt())
        // Reassigning the params makes the list lay out again with the new margins.
        findViewById<LinearLayout>(R.id.optionsList).layoutParams = layoutParams
    }


}
