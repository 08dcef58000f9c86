/*
 * Shows the details of one complaint from a ComplaintTrackingData that newInstance stores in the
 * arguments bundle. onCreateView reads that data back, then onViewCreated fills the labels, the
 * status colours, the closure section and up to three related-party buttons from it. Configured
 * phone numbers in the note become links, and tapping one dials that number through
 * movementListener. The "child" buttons open CustomerComplaintFragment for the chosen party.
 * onResume records a page view and shows a one-time snackbar when the fragment was opened with the
 * success flag.
 */
package com.ixvoza.android.features.complaints.view

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.complaints.business.ComplaintTrackingData
import com.ixvoza.android.features.complaints.view.view.ComplaintTrackingFragment
import com.ixvoza.android.features.complainttracking.view.CustomerComplaintFragment
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.service.responses.ComplaintTrackingResponse
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.custom.CustomMovementMethod
import com.ixvoza.android.utils.custom.CustomSnackBar
import com.ixvoza.android.utils.smapi.OmnitureTags

class ComplaintTrackingDetailsFragment: BaseFragment() {
    /**
     * Null until onCreateView copies it from the arguments, so getScreenName returns an empty
     * string before then.
     */
    private var complaintTrackingData: ComplaintTrackingData? = null

    companion object {
        /**
         * All three values always go into the bundle, so onResume finds the snack message key
         * whenever the fragment was built here, even if the message is null.
         */
        fun newInstance(complaintTrackingData: ComplaintTrackingData?, comingWithSuccess: Boolean, snackMsg: String?): ComplaintTrackingDetailsFragment {
            return ComplaintTrackingDetailsFragment().apply {
                arguments = Bundle().also {
                    it.putSerializable("COMPLAINT_TRACKING_DATA_TAG", complaintTrackingData)
                    it.putBoolean("BUNDLE_TAG_COMING_WITH_SUCCESS", comingWithSuccess)
                    it.putString("BUNDLE_TAG_SNACK_MSG", snackMsg)
                }
            }
        }
    }

    override fun getScreenName(): String = complaintTrackingData?.name?:""

    /**
     * Runs from onViewCreated, after onCreateView has loaded complaintTrackingData. If the data is
     * null, every text is left as laid out, but the three button click listeners are still
     * attached.
     */
    private fun setUpTextsAndViews() {
        complaintTrackingData?.let {
            requireView().findViewById<TextView>(R.id.headerTitle).text = it.name
            // A "pending" status gets dark violet with white text; any other status, including
            // null, gets the light rose background with dark violet text.
            if(it.status != null && it.status == "pending") {
                requireView().findViewById<TextView>(R.id.statusTxt).setBackgroundColor(resources.getColor(R.color.violet_dark))
                requireView().findViewById<TextView>(R.id.statusTxt).setTextColor(resources.getColor(R.color.white))
            } else {
                requireView().findViewById<TextView>(R.id.statusTxt).setBackgroundColor(resources.getColor(R.color.violet_light_rose))
                requireView().findViewById<TextView>(R.id.statusTxt).setTextColor(resources.getColor(R.color.violet_dark))
            }
            requireView().findViewById<TextView>(R.id.statusTxt).text = "${Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_details_status_txt")}: ${it.statusName}"
            requireView().findViewById<TextView>(R.id.categoryTxtLabel).text = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_details_category_txt")
            requireView().findViewById<TextView>(R.id.categoryTxtValue).text = it.category
            requireView().findViewById<TextView>(R.id.createdonTxt).text = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_details_createdon_txt")
            requireView().findViewById<TextView>(R.id.createdonValue).text = it.openedDate
            requireView().findViewById<TextView>(R.id.deadlineTxt).text = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_details_deadline_txt")
            requireView().findViewById<TextView>(R.id.deadlineValue).text = it.validToDate
            // The closure section and btn1 are shown only for "closed". btn1 may still get a
            // parent description below while it stays hidden.
            if(it.status != null && it.status == "closed") {
                requireView().findViewById<LinearLayout>(R.id.closurelayout).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn1).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.closurelayout).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn1).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.closureTxt).text = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_details_closure_txt")
            requireView().findViewById<TextView>(R.id.closureValue).text = it.lastModified
            // Wrap the configured phone numbers in the note into links that movementListener turns into dial actions
            var phoneNumbersHtml: String? = null
            // Each number is matched only as a whole token because of the \b word boundaries. A
            // configured "1234" in "call 1234." is wrapped, but "912345" is not. The number stays
            // as the link text, and the link target is what onLinkClick checks.
            it.note?.let { phoneNumbersHtml = it.replace(("\\b" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_1") + "\\b").toRegex(), "<a href='http://www.support-links.example/security1'>" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_1") + "</a>")}
            // Later replacements run only when the note was non-null; a null note leaves the info
            // text empty.
            phoneNumbersHtml?.let { phoneNumbersHtml = it.replace(("\\b" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_2") + "\\b").toRegex(), "<a href='http://www.support-links.example/security2'>" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_2") + "</a>")}
            phoneNumbersHtml?.let { phoneNumbersHtml = it.replace(("\\b" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_3") + "\\b").toRegex(), "<a href='http://www.support-links.example/security3'>" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_3") + "</a>")}
            phoneNumbersHtml?.let { phoneNumbersHtml = it.replace(("\\b" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_4") + "\\b").toRegex(), "<a href='http://www.support-links.example/security4'>" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_4") + "</a>")}
            phoneNumbersHtml?.let { phoneNumbersHtml = it.replace(("\\b" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_5") + "\\b").toRegex(), "<a href='http://www.support-links.example/security5'>" + resolveString(LaunchProperties.complaintTracking, "details_phone_number_5") + "</a>")}
            requireView().findViewById<TextView>(R.id.infoTxt).text = Html.fromHtml(phoneNumbersHtml ?: "")
            // Without this movement method the links would not be clickable and onLinkClick would
            // never fire.
            requireView().findViewById<TextView>(R.id.infoTxt).movementMethod = movementMethod
            it.relatedPartyList?.let { relatedPartyList ->
                relatedPartyList.let {
                    // The loop index is used both for relatedPartyList and, below, for
                    // complaintTrackingData.relatedParties. The two lists are expected to line up
                    // by position.
                    for(i in it.indices) {
                        relatedPartyList[i]?.let { relatedParty ->
                            if(relatedParty.type != null && relatedParty.type == "parent") {
                                // When several parents appear, the last one's description is what
                                // btn1 shows.
                                requireView().findViewById<Button>(R.id.btn1).text = relatedParty.description
                            } else if(relatedParty.type != null && relatedParty.type == "child") {
                                complaintTrackingData!!.relatedParties?.let {
                                    // Children fill btn2 first, then btn3, each only while its
                                    // text is blank. With children at positions 1, 2 and 3, btn2
                                    // gets 1, btn3 gets 2, and 3 is not shown.
                                    if (Utils.isBlank(requireView().findViewById<Button>(R.id.btn2).text.toString())) {
                                        requireView().findViewById<Button>(R.id.btn2).text = relatedParty.description
                                        // The tag holds the RelatedParty that onClickListener
                                        // later casts and hands on to the next screen.
                                        requireView().findViewById<Button>(R.id.btn2).tag = it[i]
                                    } else if (Utils.isBlank(requireView().findViewById<Button>(R.id.btn3).text.toString())) {
                                        requireView().findViewById<Button>(R.id.btn3).text = relatedParty.description
                                        requireView().findViewById<Button>(R.id.btn3).tag = it[i]
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.btn1).setOnClickListener {
            restoreRelatedPartyButtons()
        }

        // Shared by btn2 and btn3. The response's related parties are replaced by just the tapped
        // party, and the complaint description is taken from that party's desc. If response is
        // null, nothing is added and the description is kept.
        val onClickListener = View.OnClickListener {
            complaintTrackingData?.response?.relatedParties = arrayListOf()
            complaintTrackingData?.response?.relatedParties?.add(it.tag as ComplaintTrackingResponse.RelatedParty)
            if((complaintTrackingData?.response?.relatedParties?.size?:0) > 0) complaintTrackingData?.description = complaintTrackingData?.response?.relatedParties?.get(0)?.desc
            // The same complaintTrackingData object, now changed, is passed to
            // CustomerComplaintFragment.
            activity.addFragment(CustomerComplaintFragment.newInstance(complaintTrackingData))
        }
        requireView().findViewById<Button>(R.id.btn2).setOnClickListener(onClickListener)
        requireView().findViewById<Button>(R.id.btn3).setOnClickListener(onClickListener)
    }

    /**
     * Maps each link target written into the note HTML back to the same numbered launch property
     * and dials it. Any other url, or a null one, does nothing.
     */
    private val movementListener = object: CustomMovementMethod.CustomMovementListener {
        override fun onLinkClick(url: String?, infoTextView: Int) {
            url?.let {
                when (url) {
                    "http://www.support-links.example/security1" -> Utils.dial(activity, resolveString(LaunchProperties.complaintTracking, "details_phone_number_1"), false)
                    "http://www.support-links.example/security2" -> Utils.dial(activity, resolveString(LaunchProperties.complaintTracking, "details_phone_number_2"), false)
                    "http://www.support-links.example/security3" -> Utils.dial(activity, resolveString(LaunchProperties.complaintTracking, "details_phone_number_3"), false)
                    "http://www.support-links.example/security4" -> Utils.dial(activity, resolveString(LaunchProperties.complaintTracking, "details_phone_number_4"), false)
                    "http://www.support-links.example/security5" -> Utils.dial(activity, resolveString(LaunchProperties.complaintTracking, "details_phone_number_5"), false)
                }
            }
        }
    }

    /**
     * Declared after movementListener because property initializers run top to bottom. Moving it
     * above would pass a listener that is not yet initialized.
     */
    private val movementMethod = CustomMovementMethod.withListener(movementListener)


    /**
     * Back press always opens the complaint list fragment and returns true, so the default back
     * handling does not also run.
     */
    override fun consumesBackPress(): Boolean {
        activity.addFragment(ComplaintTrackingFragment.newInstance())

        return true
    }

    override fun initViews() {
    }

    /**
     * Only inflates the layout and reads the arguments. View lookups wait for onViewCreated, where
     * requireView() succeeds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.complaint_tracking_details_layout, container, false)
        initViews()
        arguments?.let {
            // The key is absent only when the arguments did not come from newInstance; then the
            // data stays null.
            if (it.containsKey("COMPLAINT_TRACKING_DATA_TAG")) complaintTrackingData = it.getSerializable("COMPLAINT_TRACKING_DATA_TAG") as ComplaintTrackingData?
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Records the page view on every resume, not just the first.
        OmnitureTags.trackPageView(201)
        arguments?.let {
            if(it.containsKey("BUNDLE_TAG_COMING_WITH_SUCCESS")) {
                if (it.getBoolean("BUNDLE_TAG_COMING_WITH_SUCCESS")) {
                    arguments?.let {
                        if (it.containsKey("BUNDLE_TAG_SNACK_MSG")) {
                            showSnackBar(it.getString("BUNDLE_TAG_SNACK_MSG") ?: "")
                            // Clearing the flag in the arguments stops the snackbar from showing
                            // again on later resumes, for example after returning from
                            // CustomerComplaintFragment.
                            arguments?.putBoolean("BUNDLE_TAG_COMING_WITH_SUCCESS", false)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTextsAndViews()
    }

    /**
     * Makes btn2 and btn3 visible only when a child description was written into them. Blank
     * buttons keep their current visibility.
     */
    private fun restoreRelatedPartyButtons() {
        requireView().findViewById<Button>(R.id.btn2).let {
            if(!Utils.isBlank(requireView().findViewById<Button>(R.id.btn2).text.toString())) requireView().findViewById<Button>(R.id.btn2).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.btn3).let {
            if(!Utils.isBlank(requireView().findViewById<Button>(R.id.btn3).text.toString())) requireView().findViewById<Button>(R.id.btn3).visibility = View.VISIBLE
        }
    }

    private fun showSnackBar(msg: String) {
        // The snackbar is shown for 5000 milliseconds, and the related-party buttons are restored
        // right after.
        CustomSnackBar.createSnackBarInView(activity, view, msg, true , 5000).show()
        restoreRelatedPartyButtons()
    }

    override fun onDestroyView() = super.onDestroyView()

}
