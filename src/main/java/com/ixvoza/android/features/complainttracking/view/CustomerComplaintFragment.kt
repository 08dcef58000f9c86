/*
 * Lets the user write a message about one complaint and submit it through a
 * CustomerComplaintPresenter. newInstance puts the complaint in the arguments under
 * BUNDLE_TAG_REQUEST_TRACKING_DATA. Each onResume hands it to the presenter, sets the header from
 * its description and resets the presenter. onViewCreated wires the message box so every text
 * change reaches the presenter, which can toggle the send button through enableSend and
 * disableSend, and the button submits the text. showError fills an inline box, the other error
 * methods open dialogs whose retryAction resubmits the current text, showComplaintDetails opens
 * the details fragment with feedback, and back press returns to the same complaint's details.
 */
package com.ixvoza.android.features.complainttracking.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.complaints.ComplaintTrackingInterfaces
import com.ixvoza.android.features.complaints.business.ComplaintTrackingData
import com.ixvoza.android.features.complaints.presenter.CustomerComplaintPresenter
import com.ixvoza.android.features.complaints.view.ComplaintTrackingDetailsFragment
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.smapi.OmnitureTags

class CustomerComplaintFragment : BaseFragment(), ComplaintTrackingInterfaces.CustomerComplaintView {
    private lateinit var headerTitle: TextView

    override fun getScreenName(): String {
        // Gives an empty title when the presenter has no complaint yet or the complaint has no
        // description.
        val comp = (presenter as CustomerComplaintPresenter).complaintData
        return if (comp != null) comp.description ?: "" else ""
    }

    override fun consumesBackPress(): Boolean {
        // Back rebuilds the details screen for the same complaint with false and an empty string,
        // unlike showComplaintDetails, which passes true and the feedback.
        activity.showFragment(ComplaintTrackingDetailsFragment.newInstance((presenter as CustomerComplaintPresenter).complaintData, false, ""))

        return true
    }

    override fun initViews() {
        // Created in onCreateView so the presenter exists before onViewCreated runs
        // bindMessageBox, which calls it.
        presenter = CustomerComplaintPresenter(activity, this)
    }

    override fun enableSend() {
        (requireView().findViewById(R.id.customerComplaintSendBtn) as Button).isEnabled = true
    }

    /**
     * Called at the start of bindMessageBox, so the box starts hidden until showErrorBox reveals
     * it.
     */
    fun hideErrorBox() {
        (requireView().findViewById(R.id.customerComplaintErrorBox) as View).visibility = View.GONE
    }

    override fun showLoading() {
        Dialogs.showProgress(activity)
    }

    override fun hideLoading() {
        Dialogs.dismissProgressDialog()
    }

    fun showErrorBox(message: String?) {
        (requireView().findViewById(R.id.txtBlackBox) as TextView).text = message
        (requireView().findViewById(R.id.customerComplaintErrorBox) as View).visibility = View.VISIBLE
    }

    /**
     * Errors with a message go to the inline box with no retry, while timeout, retry and network
     * errors open dialogs carrying retryAction.
     */
    override fun showError(message: String?) {
        showErrorBox(message)
    }

    override fun showTimeoutError() {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showRetry() {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME)
    }

    override fun showNetworkError() {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME)
    }

    /*
    ComplaintTrackingInterfaces.CustomerComplaintView
     */
    override fun disableSend() {
        (requireView().findViewById(R.id.customerComplaintSendBtn) as Button).isEnabled = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.customer_complaint_fragment, container, false)

        // Bound before onResume writes the complaint description into it, since the lateinit field
        // would throw if read unset.
        headerTitle = view.findViewById<View>(al.myvodafone.android.R.id.headerTitle) as TextView

        initViews()


        return view
    }

    override fun onResume() {
        super.onResume()
        OmnitureTags.trackPageView(202)
        // newInstance(null) still stores the key with a null value, so containsKey is true, the
        // presenter receives null and the header becomes the empty string from getScreenName.
        if (arguments != null && arguments!!.containsKey("BUNDLE_TAG_REQUEST_TRACKING_DATA")) {
            (presenter as CustomerComplaintPresenter).setComplaintData(arguments!!.get("BUNDLE_TAG_REQUEST_TRACKING_DATA") as ComplaintTrackingData?)
            // The header is updated only when the arguments carry the key; otherwise it keeps
            // whatever the layout shows.
            headerTitle.text = getScreenName()
        }
        (presenter as CustomerComplaintPresenter).reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindMessageBox needs requireView, so it runs here rather than in onCreateView.
        bindMessageBox()
        applyTexts()
    }

    // Sends the message again from the error dialogs
    private val retryAction = Runnable {
        (presenter as CustomerComplaintPresenter).submitDescription(requireView().findViewById<EditText>(R.id.etMessageBox).text.toString())
    }

    /*
       ComplaintTrackingInterfaces.CustomerComplaintView
       */
    override fun showComplaintDetails(complaint: ComplaintTrackingData?, feedback: String?) {
        // Passes true together with the feedback, where the back path passes false and an empty
        // string.
        activity.showFragment(ComplaintTrackingDetailsFragment.newInstance(complaint, true, feedback))
    }

    companion object {

        fun newInstance(complaintData: ComplaintTrackingData?): CustomerComplaintFragment {
            val args = Bundle()
            // The value must be Serializable, because onResume reads it back with get and casts it
            // to ComplaintTrackingData.
            args.putSerializable("BUNDLE_TAG_REQUEST_TRACKING_DATA", complaintData)
            val fragment = CustomerComplaintFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Reports the box's current text to the presenter before attaching the watcher, so the
     * presenter's starting state matches any text already present.
     */
    fun bindMessageBox() {
        hideErrorBox()
        (presenter as CustomerComplaintPresenter).onDescriptionChanged(requireView().findViewById<EditText>(R.id.etMessageBox).text.toString())
        // The launch property sets the EditText's maximum line count, and 2000 is the default
        // passed to Utils.parseIntOrDefault.
        requireView().findViewById<EditText>(R.id.etMessageBox).maxLines = Utils.parseIntOrDefault(Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_mail_composer_text_characters_limit"), 2000)
        requireView().findViewById<EditText>(R.id.etMessageBox).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only this callback forwards text, so the presenter sees the full text after each
            // edit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (presenter as CustomerComplaintPresenter).onDescriptionChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        requireView().findViewById<Button>(R.id.customerComplaintSendBtn).setOnClickListener {
            // Reports the page view before submitting, and submits the whole current text of the
            // message box.
            OmnitureTags.trackPageView(300)
            (presenter as CustomerComplaintPresenter).submitDescription(requireView().findViewById<EditText>(R.id.etMessageBox).text.toString())
        }
    }

    fun applyTexts() {
        // Placeholder and button label both come from launch properties, so both are set once the
        // view exists.
        requireView().findViewById<EditText>(R.id.etMessageBox).hint = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_message_placeholder")
        requireView().findViewById<Button>(R.id.customerComplaintSendBtn).text = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_mail_composer_send_btn")
    }
}
