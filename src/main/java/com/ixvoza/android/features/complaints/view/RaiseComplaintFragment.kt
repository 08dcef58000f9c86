/*
 * A complaint form: the user types a message and an email address and sends them, while this
 * fragment acts as the passive view for RaiseComplaintPresenter. Each edit in either box passes
 * both current texts to the presenter's onInputChanged, and the presenter calls back enableSend or
 * disableSend. The send button clears any warnings and calls submitComplaint. The presenter
 * answers through the view methods: an inline error box, a popup for an invalid email, or
 * full-screen dialogs that resubmit when dismissed. On success a snackbar appears, and its
 * dismissal returns to the home screen.
 */
package com.ixvoza.android.features.complaints.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.complaints.RaiseComplaintInterfaces
import com.ixvoza.android.features.complaints.presenter.RaiseComplaintPresenter
import com.ixvoza.android.features.home.view.HomeActivity
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.custom.CustomInfoPopup
import com.ixvoza.android.utils.custom.CustomSnackBar
import com.ixvoza.android.utils.smapi.OmnitureTags


/**
 * Every view lookup goes through requireView, so presenter callbacks must arrive while the
 * fragment's view exists, or they throw IllegalStateException.
 */
class RaiseComplaintFragment : BaseFragment(), RaiseComplaintInterfaces.RaiseComplaintView {

    // Retries the submission when an error dialog is dismissed
    private val dismissAction = object : Runnable {
        // Both boxes are read at dismissal time, so a retry sends whatever is on screen then,
        // which may differ from the values of the call that failed.
        override fun run() {
            val msg = requireView().findViewById<EditText>(R.id.etMessageBox).text.toString()
            val email = requireView().findViewById<EditText>(R.id.etEmailBox).text.toString()
            (presenter as RaiseComplaintPresenter).submitComplaint(msg,email)
        }
    }

    /**
     * This value is also the header text, set in onResume.
     */
    override fun getScreenName(): String {
        return Utils.getLaunchProperty(LaunchProperties.complaintTracking,"raise_complaint_title")
    }

    /**
     * This field is assigned in onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var headerTitle: TextView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.raise_complaint_fragment, container, false)
        // The fragment's root view is not set until this method returns, so the header is looked
        // up directly in the inflated view.
        headerTitle = view.findViewById(al.myvodafone.android.R.id.headerTitle)
        // super.onCreateView has run initViews, so the presenter exists before onViewCreated, where
        // the listeners cast it to RaiseComplaintPresenter.
        return view
    }

    public override fun onResume() {
        super.onResume()

        // The header is set on every resume, not only once, so it shows the launch property's
        // current value each time the screen comes back.
        headerTitle.text = getScreenName()
        OmnitureTags.trackPageView(10006)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Back replaces this screen with a fresh HomeRNFragment and returns true, reporting the press
     * as consumed.
     */
    override fun consumesBackPress(): Boolean {
        activity.showFragment(HomeRNFragment.newInstance())
        return true
    }

    override fun initViews() {
        // This is stored in the inherited presenter field, and the listeners cast it back to
        // RaiseComplaintPresenter, so any other presenter type here would make them throw
        // ClassCastException.
        presenter = RaiseComplaintPresenter(activity, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView, since the views are looked up through the
        // fragment's root view, which is set once onCreateView has returned.
        setupViews()
        applyLocalizedTexts()

    }

    fun hideErrorBox(){
        requireView().findViewById<View>(R.id.customerComplaintErrorBox).visibility = View.GONE
    }

    private fun setupViews() {
        // The form starts with no error box and no email popup, since hideInfoPopup(true) always
        // hides it.
        hideErrorBox()
        hideInfoPopup(true)

        // 2000 is the fallback handed to parseIntOrDefault for when the launch property gives no
        // usable number.
        requireView().findViewById<EditText>(R.id.etMessageBox).maxLines = Utils.parseIntOrDefault(Utils.getLaunchProperty(LaunchProperties.complaintTracking,"raise_complaint_mail_composer_text_characters_limit"),2000)


        requireView().findViewById<EditText>(R.id.etMessageBox).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The new message goes to the presenter together with the current email text, so it
            // can judge both fields at once.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (presenter as RaiseComplaintPresenter).let {
                    it.onInputChanged(s.toString(), requireView().findViewById<EditText>(R.id.etEmailBox).text.toString() ?: "")
                }

            }

            override fun afterTextChanged(s: Editable?) {


            }
        })
        // The error box and popup are cleared before submitting, so only the presenter's reply to
        // this attempt stays on screen.
        requireView().findViewById<Button>(R.id.raiseComplaintSendBtn).setOnClickListener({
            OmnitureTags.trackPageView(315)

            hideInfoPopup(true)
            hideErrorBox()

            // Clearing focus makes the focus listener fire with false, which leaves the popup as
            // it is.
            requireView().findViewById<EditText>(R.id.etEmailBox).clearFocus()



            (presenter as RaiseComplaintPresenter).let {
                it.submitComplaint(requireView().findViewById<EditText>(R.id.etMessageBox).text.toString() ?: "", requireView().findViewById<EditText>(R.id.etEmailBox).text.toString())
            }

        })

        // Gaining focus hides the popup, while losing focus leaves a shown invalid-email popup in
        // place.
        requireView().findViewById<EditText>(R.id.etEmailBox).onFocusChangeListener =  View.OnFocusChangeListener { _,hasFocus ->
            hideInfoPopup(hasFocus)
        }

        // All three callbacks hide the popup, so any edit to the email removes the invalid-email
        // warning.
        requireView().findViewById<EditText>(R.id.etEmailBox).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                hideInfoPopup(true)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hideInfoPopup(true)
                (presenter as RaiseComplaintPresenter).let {
                    // This mirrors the message watcher, so the presenter always gets the message
                    // first and the email second.
                    it.onInputChanged(requireView().findViewById<EditText>(R.id.etMessageBox).text.toString(), s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
                hideInfoPopup(true)
            }
        })
    }

    fun applyLocalizedTexts(){
        requireView().findViewById<EditText>(R.id.etMessageBox).hint = Utils.getLaunchProperty(LaunchProperties.complaintTracking,"raise_complaint_message_placeholder")
        requireView().findViewById<EditText>(R.id.etEmailBox).hint = Utils.getLaunchProperty(LaunchProperties.complaintTracking,"raise_complaint_email_placeholder")
        requireView().findViewById<Button>(R.id.raiseComplaintSendBtn).text = Utils.getLaunchProperty(LaunchProperties.complaintTracking,"raise_complaint_send_btn_txt")
    }



    /**
     * The presenter calls this and disableSend from onInputChanged to gate the button.
     */
    override fun enableSend() {
        requireView().findViewById<Button>(R.id.raiseComplaintSendBtn).isEnabled = true
    }

    override fun showBackendError() {
        showErrorMessage(Utils.getLaunchProperty(LaunchProperties.complaintTracking,"global_backend_error_message"))
    }

    /**
     * The popup stays visible until the email box gains focus, is edited, or send is pressed.
     */
    override fun showInvalidEmail() {
        requireView().findViewById<CustomInfoPopup>(R.id.popup_1).setMainTxt(Utils.getLaunchProperty(LaunchProperties.complaintTracking,"raise_complaint_invalid_email_address"))
        requireView().findViewById<CustomInfoPopup>(R.id.popup_1).visibility = View.VISIBLE
    }
    override fun disableSend() {
        requireView().findViewById<Button>(R.id.raiseComplaintSendBtn).isEnabled = false
    }

    /**
     * 10007 is tracked when the success snackbar is built, before it is shown.
     */
    override fun showSubmitted(message: String?) {
        OmnitureTags.trackPageView(10007)
        CustomSnackBar.createSnackBarInView(activity, requireView().findViewById<ViewGroup>(R.id.container), message, true, 5000)
                .addCallback(object : BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {

                    override fun onShown(transientBottomBar: CustomSnackBar?) {
                        super.onShown(transientBottomBar)
                    }

                    // Navigation happens only when the snackbar closes. If the fragment is no
                    // longer attached (activity is null) or the host is not a HomeActivity, the
                    // user stays here.
                    override fun onDismissed(transientBottomBar: CustomSnackBar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)

                        val act = activity
                        if (act != null && act is HomeActivity)
                            (act as HomeActivity).showFragment(HomeRNFragment.newInstance())
                    }
                }).show()
    }

    /**
     * Description errors share the inline box with backend errors, so a later error simply
     * replaces the text of an earlier one.
     */
    override fun showDescriptionError(error: String?) {

        showErrorMessage(error)

    }

    override fun showLoading() {
        Dialogs.showProgress(activity)
    }


    /**
     * Only true does anything, so callers can pass a focus flag straight through and losing focus
     * becomes a no-op.
     */
    fun hideInfoPopup(b: Boolean) {
        if (b)
            requireView().findViewById<CustomInfoPopup>(R.id.popup_1).visibility = View.GONE
    }



    /**
     * The text is set before the box is shown, so the box never appears with stale text.
     */
    fun showErrorMessage(text: String?){
        requireView().findViewById<TextView>(R.id.txtBlackBox).text = text
        requireView().findViewById<View>(R.id.customerComplaintErrorBox).visibility= View.VISIBLE
    }

    companion object {

        fun newInstance(): RaiseComplaintFragment {
            return RaiseComplaintFragment()
        }
    }




    /**
     * This shows the same dialog type as showFullScreenError, and like the other error dialogs it
     * resubmits through dismissAction when closed.
     */
    override fun showError(msg: String?) {
        Dialogs.showDialogError(activity, dismissAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS)

    }

    override fun showNetworkError() {
        Dialogs.showDialogError(activity, dismissAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS)
    }

    override fun showFullScreenError() {
        Dialogs.showDialogError(activity, dismissAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS)
    }

    override fun showTimeoutError() {
        Dialogs.showDialogError(activity, dismissAction, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS)

    }
}
