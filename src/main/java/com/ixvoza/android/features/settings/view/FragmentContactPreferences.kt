/*
 * Shows contact preferences in a RecyclerView and submits them, acting as the view half of a
 * presenter pair. initViews creates the ContactPreferencesPresenter, and onResume reads the launch
 * flag from the arguments and asks the presenter to load. The presenter then calls back into
 * showPreferences, the loading methods and the error methods. Each error handler picks a dialog
 * type from the service id and from whether the screen was opened from settings, and passes a
 * retry runnable chosen by createServiceRunnable. The flag lives in the companion object, so all
 * instances share it and it keeps the last value read.
 */
package com.ixvoza.android.features.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.settings.SettingsInterfaces
import com.ixvoza.android.features.settings.helper.GDPRSettingsAdapter
import com.ixvoza.android.features.settings.model.GDPRSettingsItem
import com.ixvoza.android.features.settings.presenter.ContactPreferencesPresenter
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Dialogs

class FragmentContactPreferences : BaseFragment(),SettingsInterfaces.ContactPreferencesView {

    private lateinit var headerTitleView: TextView

    companion object{
        /**
         * Static across instances and false until some instance resumes with BUNDLE_TAG_INIT_FROM
         * in its arguments.
         */
        private var initFromSettings = false

        fun isInitFrom(): Boolean {
            return initFromSettings
        }

        @JvmStatic
        fun newInstance(initFrom: Boolean): FragmentContactPreferences{
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_TAG_INIT_FROM", initFrom)
            val fragment = FragmentContactPreferences()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Cancel action used only when the screen was not opened from settings: it closes the progress
     * dialog and leaves for the GDPR intro.
     */
    private var dismissRunnable = Runnable {
        Dialogs.dismissProgressDialog()
        activity.showFragment(FragmentGDPRSettingsIntro.newInstance())
    }

    private var errorServiceRunnable = Runnable {
        Dialogs.showProgress(activity)
        (presenter as ContactPreferencesPresenter).loadPreferences()
    }

    /**
     * Retry for a failed load; it shows progress before reloading.
     */
    private var serviceRunnable = Runnable {
        Dialogs.showProgress(activity)
        (presenter as ContactPreferencesPresenter).loadPreferences()
    }

    /**
     * Retry for a failed submit; it reads the shared flag at run time, not when the runnable was
     * created.
     */
    private var submitPreferencesRunnable = Runnable {
        Dialogs.showProgress(activity)
        (presenter as ContactPreferencesPresenter).submitPreferences(isInitFrom())
    }

    /**
     * The fragment screen name
     */
    override fun getScreenName(): String? {
        return resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_contact_preferences_item")
    }

    /**
     * The update service id wins over the flag. For example, serviceId "GDPR_LOAD" with the flag
     * false gives a timeout dialog with cancel, retrying through serviceRunnable and cancelling
     * through dismissRunnable.
     */
    override fun showTimeoutError(serviceId: String) {
        if(serviceId == "GDPR_UPDATE_PREFERENCES_LIST"){
            Dialogs.showDialogError(activity, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS)
        }else if(initFromSettings){
            Dialogs.showDialogError(activity, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME)
        }else
            Dialogs.showDialogErrorWithCancel(activity, createServiceRunnable(serviceId), dismissRunnable, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS)
    }

    override fun initViews() {
        presenter = ContactPreferencesPresenter(activity,this)
    }

    /**
     * Any id other than GDPR_UPDATE_PREFERENCES_LIST, including an unknown one, maps to the load
     * retry.
     */
    private fun createServiceRunnable(serviceId: String?): Runnable{
        if(serviceId == "GDPR_UPDATE_PREFERENCES_LIST"){
            return(submitPreferencesRunnable)
        }
        return(serviceRunnable)
    }

    override fun showSettingsIntro() {
        activity.showFragment(FragmentSettingsIntro.newInstance())
    }

    /**
     * Always consumes the press; the flag only decides which intro screen is shown.
     */
    override fun consumesBackPress(): Boolean {
        if(initFromSettings){
            activity.showFragment(FragmentSettingsIntro.newInstance())
        }else
            activity.showFragment(FragmentGDPRSettingsIntro.newInstance())
        return true
    }

    fun hideErrorBox() {
        // requireView throws IllegalStateException if called before onCreateView returns or after
        // the view is destroyed.
        val viewFragment = requireView()
        viewFragment.findViewById<View>(R.id.errorBox).visibility=View.GONE

    }

    fun setTexts() {
        var viewFragment = requireView()
        val headerDetails: TextView = viewFragment.findViewById(R.id.headerDetails)
        headerDetails.text = resolveString(LaunchProperties.gdprPage, "gdpr_settings_control_how_communicate_title")

        val txtDetails: TextView = viewFragment.findViewById(R.id.txtDetails)
        txtDetails.text = resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_contact_preferences_item_description")


        val okBtn: Button = viewFragment.findViewById(R.id.okBtn)
        okBtn.text = resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_contact_preferences_ok_btn_txt")
    }

    /**
     * The server message is shown only in the two non-update branches; the update branch ignores
     * it.
     */
    override fun showDialog(serviceId: String, message: String?) {
        if(serviceId == "GDPR_UPDATE_PREFERENCES_LIST"){
            Dialogs.showDialogError(activity, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS)
        }else if(initFromSettings){
            Dialogs.showDialogErrorWithMessage(activity, message, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME)
        }else
            Dialogs.showDialogErrorFull(activity, message, createServiceRunnable(serviceId), dismissRunnable, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS)

    }

    override fun showErrorMessage(message: String?) {
        var viewFragment = requireView()
        viewFragment.findViewById<View>(R.id.errorBox).visibility=View.VISIBLE
        val txtBlackBox = viewFragment.findViewById<TextView>(R.id.txtBlackBox)
        txtBlackBox.text=message
    }

    override fun hideLoading() {
        Dialogs.dismissProgressDialog()
    }

    override fun showLoading() {
        Dialogs.showProgress(activity)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_contact_preferences_settings, container, false)
        // Creates a fresh presenter each time the view is built, so presenter state does not
        // survive view recreation.
        initViews()
        return rootView
    }

    /**
     * Every resume triggers a new load, so returning to this screen refetches the preferences.
     */
    override fun onResume() {
        super.onResume()

        // The flag is overwritten only when the argument is present; otherwise the value left by
        // an earlier instance stays in effect.
        if(arguments!=null && arguments!!.containsKey("BUNDLE_TAG_INIT_FROM")) {
            if(arguments != null)initFromSettings= arguments!!.getBoolean("BUNDLE_TAG_INIT_FROM")
            (presenter as ContactPreferencesPresenter).setUpdating(initFromSettings)
        }

        // The drawer toggle is hidden when not opened from settings, leaving only the back arrow.
        if (!initFromSettings) {
            view?.findViewById<RelativeLayout>(R.id.toggleDrawer)?.visibility = View.GONE
        }

        (presenter as ContactPreferencesPresenter).loadPreferences()

    }

    /**
     * Order matters: listeners and the title are set first, then the texts, and the error box
     * starts hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        setTexts()
        hideErrorBox()
    }

    /**
     * This overload binds views and click listeners; the no-argument initViews only creates the
     * presenter.
     */
    fun initViews(view: View){
        view?.run {
            headerTitleView = findViewById(al.myvodafone.android.R.id.headerTitle)
            headerTitleView.run {
                text= getScreenName()
            }

            findViewById<ImageView>(R.id.back).setOnClickListener {
                activity.onBackPressed()
            }

            // A direct tap submits without showing progress first, unlike the retry runnable.
            requireView().findViewById<Button>(R.id.okBtn).setOnClickListener {
                (presenter as ContactPreferencesPresenter).submitPreferences(isInitFrom())
            }
        }
    }

    /**
     * A successful save closes the whole host activity rather than navigating back.
     */
    override fun onSaveSuccess() {
        activity.finish()
    }

    /**
     * Same three-way choice as the timeout handler, but with network error types.
     */
    override fun showConnectionError(serviceId: String) {
        if(serviceId == "GDPR_UPDATE_PREFERENCES_LIST"){
            Dialogs.showDialogError(activity, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS)
        }else if(initFromSettings){
            Dialogs.showDialogError(activity, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME)
        }else
            Dialogs.showDialogErrorWithCancel(activity, createServiceRunnable(serviceId), dismissRunnable, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS)
    }

    /**
     * Same choice again with full-screen error types; the update branch retries through
     * submitPreferencesRunnable.
     */
    override fun showServiceError(serviceId: String) {
        if(serviceId == "GDPR_UPDATE_PREFERENCES_LIST"){
            Dialogs.showDialogError(activity, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS)
        }else if(initFromSettings){
            Dialogs.showDialogError(activity, createServiceRunnable(serviceId), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME)
        }else
            Dialogs.showDialogErrorWithCancel(activity, createServiceRunnable(serviceId), dismissRunnable, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS)
    }

    /**
     * A null list makes the cast throw; each call installs a new layout manager and a new adapter,
     * replacing the previous ones.
     */
    override fun showPreferences(contactPreferences: ArrayList<GDPRSettingsItem>?) {
        val mLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.contactPreferencesRecycler).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.contactPreferencesRecycler).adapter =  GDPRSettingsAdapter(contactPreferences as ArrayList<GDPRSettingsItem>, activity)
    }

}
