/*
 * Drives a screen where the user types or picks a number and submits a call-me-back request.
 * CallMeBackPresenter does the work and calls back into the View methods here to show results and
 * errors. Setup runs in order: onCreateView inflates the layout, binds headerTitle and builds the
 * presenter, onViewCreated wires texts and listeners, and onResume refreshes data. Recent numbers
 * fill a ListPopupWindow anchored to the input field, picked contacts return through
 * onActivityResult, and history is cached in historyList for the history screen. The
 * contactsPicked flag links a picker result to the next onResume.
 */
package com.ixvoza.android.features.callmeback.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryData
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryTexts
import com.ixvoza.android.features.callmeback.presenter.CallMeBackPresenter
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.features.recharge.business.RecentRechargeItem
import com.ixvoza.android.features.recharge.helper.RecentMsisdnAdapter
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.custom.CustomInfoPopup
import com.ixvoza.android.utils.custom.CustomSnackBar
import com.ixvoza.android.utils.smapi.OmnitureTags

/**
 * Every presenter call casts the inherited presenter to CallMeBackPresenter. initViews must have
 * run before any listener or view callback fires.
 */
class CallMeBackFragment : BaseFragment(), CallMeBackInterfaces.View {

    /**
     * Filled by showHistory and handed as-is to the history screen. It stays null until the first
     * history result arrives.
     */
    private var historyList: Array<CallMeBackHistoryData>? = null
    /**
     * Created in setUpTextsAndViews. Its adapter is replaced each time showRecentRecharges
     * delivers a list.
     */
    private var popupWindow: ListPopupWindow? = null
    /**
     * Stays null until showRecentRecharges runs, so the popup can first be given a null adapter.
     */
    private var adapter: RecentMsisdnAdapter? = null
    /**
     * Set true when a contact is returned and cleared in onResume. Only the resume right after the
     * picker skips the history fetch.
     */
    private var contactsPicked: Boolean = false
    /**
     * Bound in onCreateView and read in setUpTextsAndViews. Reading it before binding throws.
     */
    private lateinit var headerTitle: TextView

    companion object {
        fun newInstance(): CallMeBackFragment = CallMeBackFragment()
    }

    /**
     * The title comes from launch properties under the call-me-back page.
     */
    override fun getScreenName(): String {
        return resolveString(LaunchProperties.callMeBack, "call_me_back_title")
    }

    /**
     * Back always opens the home screen instead of popping. Returning true tells the base class
     * the press is handled.
     */
    override fun consumesBackPress(): Boolean {
        activity.replaceFragment(HomeRNFragment.newInstance())
        return true
    }

    /**
     * Called from onCreateView, before onViewCreated, so the presenter exists by the time
     * listeners are attached.
     */
    override fun initViews() {
        presenter = CallMeBackPresenter(activity, this)
    }

    /**
     * Results of this fetch arrive through showHistory.
     */
    fun refreshHistory() {
        (presenter as CallMeBackPresenter).fetchHistory()
    }

    /**
     * Uses a nullable view lookup, so nothing is shown once the fragment view is gone.
     */
    override fun showGenericError() {
        val blackBox: RelativeLayout? = view?.findViewById(R.id.blackBoxMessage)
        blackBox?.let {
            Utils.showBlackBox(it, resolveString(LaunchProperties.globalPage, "global_summary_error_message"))
        }
    }

    /**
     * Needs the view to exist, because requireView throws otherwise, and headerTitle to be bound.
     * It runs once per created view, from onViewCreated.
     */
    fun setUpTextsAndViews() {
        headerTitle.text = Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_title")
        requireView().findViewById<TextView>(R.id.textEnterVFNumber).text = Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_enter_VF_number")
        val str = Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_choose_from_contacts")
        val underlineText = SpannableString(str)
        // The span runs from 0 to the string's length, so the whole contacts link is underlined.
        underlineText.setSpan(UnderlineSpan(), 0, underlineText.length, 0)
        requireView().findViewById<TextView>(R.id.textChooseFromContacts).text = underlineText
        requireView().findViewById<Button>(R.id.btnRequest).text = Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_call_request_btn_txt")
        requireView().findViewById<Button>(R.id.btnHistory).text = Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_history_btn_txt")
        requireView().findViewById<TextView>(R.id.txtMainDescription).text = Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_description_text")

        // Hides the inline popup and the black box before each request, so errors from an earlier
        // attempt don't linger. New feedback comes back through showInvalidNumber or
        // showErrorMessage.
        requireView().findViewById<Button>(R.id.btnRequest).setOnClickListener {
            requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.blackBoxMessage).visibility = View.GONE
            (presenter as CallMeBackPresenter).requestCallMeBack(requireView().findViewById<EditText>(R.id.autoCompleteMsisdn).text.toString())
        }

        // Passes whatever historyList holds at click time, which is null if no history has loaded
        // yet.
        requireView().findViewById<Button>(R.id.btnHistory).setOnClickListener {
            activity.showFragment(CallMeBackHistoryFragment.newInstance(historyList))
        }

        //init popup
        val triangleColor = ContextCompat.getColor(activity, R.color.blackBoxMessageBlackBackground)
        // Container and triangle get one color, so the pointer matches the popup body.
        requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).setContainerColor(triangleColor)
        requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).setTriangleColor(triangleColor)

        // The list is modal and doesn't need the input method, so it takes touches while open and
        // doesn't ask for the keyboard.
        popupWindow = ListPopupWindow(activity)
        with(popupWindow) {
            this?.anchorView = requireView().findViewById<EditText>(R.id.autoCompleteMsisdn)
            this?.isModal = true
            this?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.drop_down_list_box))
            this?.horizontalOffset = 0
            this?.inputMethodMode = ListPopupWindow.INPUT_METHOD_NOT_NEEDED
            this?.setDropDownGravity(Gravity.BOTTOM)
            this?.setAdapter(adapter)
            // The tapped row is identified by its timestamp. A value of 0 marks the clear row and
            // 1 marks the empty-list label, both appended by showRecentRecharges; any other value
            // is a real recent number sent to the presenter.
            this?.setOnItemClickListener { _, _, position, _ ->
                val item = adapter?.getRecentItem(position)
                item?.let { currItem ->
                    when {
                        (currItem.timestamp == 0L) -> { // clear button -> reset history
                            (presenter as CallMeBackPresenter).resetHistory()
                        }
                        (currItem.timestamp == 1L) -> { // no numbers label -> do nothing
                        }
                        else -> (presenter as CallMeBackPresenter).showRechargeItem(currItem)
                    }
                }
            }
        }

        // Tapping or focusing the number field hides the inline error popup as soon as the user
        // starts correcting the input.
        requireView().findViewById<EditText>(R.id.autoCompleteMsisdn).setOnClickListener {
            requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).apply {
                if (visibility != View.GONE) visibility = View.GONE
            }
        }
        requireView().findViewById<EditText>(R.id.autoCompleteMsisdn).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).apply {
                    visibility = View.GONE
                }
            }
        }
        requireView().findViewById<EditText>(R.id.autoCompleteMsisdn).addTextChangedListener( object: TextWatcher{
            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                var currentInput = editable.toString()
                if(currentInput.contains("355")) currentInput = currentInput.replace("355".toRegex(), "")
                if(currentInput.contains("0")) currentInput.replace("0".toRegex(), "")
            }
        })

        // Focus moves to the field before the list opens under it.
        requireView().findViewById<View>(R.id.btnAutocompleteList).setOnClickListener {
            requireView().findViewById<EditText>(R.id.autoCompleteMsisdn).requestFocus()
            popupWindow?.show()
        }

        requireView().findViewById<TextView>(R.id.textChooseFromContacts).setOnClickListener {
            requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).apply {
                visibility = View.GONE
            }
            // Picks among phone-number entries, not whole contacts. Request code 1 is the value
            // onActivityResult checks for.
            val intents = Intent(Intent.ACTION_PICK)
            intents.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            // The picker starts only when some activity can handle the intent; otherwise the tap
            // only hides the popup.
            if (intents.resolveActivity(activity.packageManager) != null) {
                startActivityForResult(intents, 1)
            }
        }
    }

    /**
     * When showErrorScreen is true the DISMISS variant is used, otherwise the HOME variant. The
     * three error methods below follow the same choice, and retryRunnable is passed through to the
     * dialog.
     */
    override fun showTimeoutError(showErrorScreen: Boolean, retryRunnable: Runnable) {
        val dialogErrorType = if (showErrorScreen) Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS else Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME
        Dialogs.showDialogError(activity, retryRunnable, dialogErrorType)
    }

    override fun showNetworkError(showErrorScreen: Boolean, retryRunnable: Runnable) {
        val dialogErrorType = if (showErrorScreen) Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS else Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME
        Dialogs.showDialogError(activity, retryRunnable, dialogErrorType)
    }

    /**
     * Picks the dialog type the same way as showServiceError, but also shows the given message
     * text.
     */
    override fun showErrorWithMessage(showErrorScreen: Boolean, retryRunnable: Runnable, msg: String) {
        val dialogErrorType = if (showErrorScreen) Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS else Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME
        Dialogs.showDialogErrorWithMessage(activity, msg, retryRunnable, dialogErrorType)
    }

    override fun showServiceError(showErrorScreen: Boolean, retryRunnable: Runnable) {
        val dialogErrorType = if (showErrorScreen) Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS else Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME
        Dialogs.showDialogError(activity, retryRunnable, dialogErrorType)
    }

    /**
     * The snackbar stays for 5000 ms. History is refetched only when it is dismissed, so the new
     * request shows up after the confirmation.
     */
    override fun showSuccessMessage(msg: String) {
        OmnitureTags.trackPageView(118)
        CustomSnackBar.createSnackBarInView(activity, view, msg, true, 5000)
                .addCallback(object : BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {
                    override fun onShown(transientBottomBar: CustomSnackBar) {
                        super.onShown(transientBottomBar)
                    }

                    override fun onDismissed(transientBottomBar: CustomSnackBar, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        (presenter as CallMeBackPresenter).fetchHistory()
                    }
                }).show()
    }

    override fun showLoading() {
        Dialogs.showProgress(activity)
    }

    override fun hideLoading() {
        Dialogs.dismissProgressDialog()
    }

    /**
     * Writes into the same field the request button reads, so the chosen number is what gets
     * submitted.
     */
    override fun showReceiverNumber(receiverMsisdn: String) {
        requireView().findViewById<EditText>(R.id.autoCompleteMsisdn).setText(receiverMsisdn)
    }

    /**
     * Shows the same popup that the request button, field taps and the contacts link hide again.
     */
    override fun showInvalidNumber() { // invalid msisdn for example
        requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).setMainTxt(resolveString(LaunchProperties.globalPage, "global_error_lb_invalid_msisdn"))
        requireView().findViewById<CustomInfoPopup>(R.id.popMsisdn).visibility = View.VISIBLE
    }

    override fun showErrorMessage(msg: String) {
        val blackBox: RelativeLayout? = view?.findViewById(R.id.blackBoxMessage)
        blackBox?.let {
            Utils.showBlackBox(it, msg)
        }
    }

    /**
     * Appends one trailing marker row to the given list, changing it in place. An empty list gets
     * a label with timestamp 1; otherwise a clear row with timestamp 0 is added. For example, two
     * recent numbers become three rows, with the clear row at position 2. The popup's click
     * listener depends on these values.
     */
    override fun showRecentRecharges(recentItems: MutableList<RecentRechargeItem>?) {
        recentItems?.let {
            if (it.isEmpty()) {
                it.add(RecentRechargeItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.callMeBack, "call_me_back_no_numbers_available"), 1L))
            } else {
                it.add(RecentRechargeItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.callMeBack, "call_me_back_btn_clear_list"), 0L))
            }
        }

        // The adapter is rebuilt and reattached on every call, since the popup may still hold an
        // earlier or null adapter. A null list is passed to it unchanged.
        adapter = RecentMsisdnAdapter(context, recentItems)
        popupWindow?.setAdapter(adapter)
    }

    /**
     * Shows the header texts and caches the list. The list itself is displayed by the history
     * screen that the history button opens.
     */
    override fun showHistory(callMeBackHistoryList: Array<CallMeBackHistoryData>, callMeBackHistoryDataTexts: CallMeBackHistoryTexts) {
        requireView().findViewById<TextView>(R.id.firstText).text = callMeBackHistoryDataTexts.subtitle
        requireView().findViewById<TextView>(R.id.secondText).text = callMeBackHistoryDataTexts.title

        historyList = callMeBackHistoryList
    }

    /**
     * Lists the given numbers in a dialog. The tapped index is looked up in the same array, and
     * that number is passed to the presenter.
     */
    override fun showOptions(phoneNumbers: MutableList<String>) {
        val items = phoneNumbers.toTypedArray()
        val alertDialog: AlertDialog
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(Utils.getLaunchProperty(LaunchProperties.callMeBack, "call_me_back_choose_a_number"))
        alertDialogBuilder.setItems(items) { _, item -> run {
            val usersChoice = items[item]
            (presenter as CallMeBackPresenter).showPhoneNumber(usersChoice)
        }
        }
        alertDialog = alertDialogBuilder.create()
        // An exception from show is logged rather than thrown, so a failed dialog doesn't crash
        // the screen.
        try {
            alertDialog.show()
        } catch (exception: Exception) {
            Utils.logException(exception)
        }
    }

    /**
     * Handles the numbers of the contact picked from the contacts list
     * @param requestCode the request code set when launching the contact list request
     * @param resultCode the result code which tells whether a contact was returned
     * @param data the returned data from the contact request (includes desired contact's metadata)
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 matches the contact pick started from the contacts link. Cancelled picks are
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val allNumbers = Utils.getContactPhoneNumbers(data, activity)
            val callMeBackPresenter = presenter as CallMeBackPresenter
            callMeBackPresenter.showNumbers(allNumbers)
            // onActivityResult runs before the onResume that follows the return from the picker,
            // so that resume sees this flag.
            contactsPicked = true
        }
    }

    /**
     * The base onCreateView result is discarded, and this fragment's own layout is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_call_me_back_layout, container, false)
        view.findViewById<TextView>(al.myvodafone.android.R.id.headerTitle).let { headerTitle = it }

        // Creates the presenter here, so it exists before onViewCreated wires listeners that use
        // it.
        initViews()
        return view
    }

    /**
     * Runs on every return to the screen. presenter.onRefresh runs first, then the history fetch
     * unless a contact was just picked.
     */
    override fun onResume() {
        super.onResume()
        OmnitureTags.trackPageView(209)
        presenter.onRefresh()
        // After a contact pick, onActivityResult sets the flag, this resume skips the fetch, and
        // the next resume fetches as usual.
        if (!contactsPicked) refreshHistory()
        contactsPicked = false
    }

    /**
     * Wiring waits until the view exists, because setUpTextsAndViews uses requireView throughout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTextsAndViews()
        (presenter as CallMeBackPresenter).onHide()
    }
}
