/*
 * Shows the data-permissions screen of the privacy settings. It displays a list of permission
 * items loaded by DataPermissionsPresenter, an OK button that submits them, and error dialogs for
 * failed calls. onCreateView creates the presenter, onViewCreated wires the views, and onResume
 * reads the launch flag and reloads the list on every resume. The companion's initFrom flag is
 * shared by all instances. It decides where back navigation goes and whether load-failure dialogs
 * use home-type errors or offer a cancel back to the GDPR intro.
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
import com.ixvoza.android.features.settings.presenter.DataPermissionsPresenter
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS
import com.ixvoza.android.utils.Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME
import com.ixvoza.android.utils.Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS
import com.ixvoza.android.utils.Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME
import com.ixvoza.android.utils.Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS
import com.ixvoza.android.utils.Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME

class FragmentDataPermissionsSettings : BaseFragment(), SettingsInterfaces.DataPermissionsView {

  /**
   * Always consumes the back press. With initFrom false it returns to the GDPR intro, and with
   * true to the general settings intro.
   */
  override fun consumesBackPress() = if (!initFrom) {
    activity.showFragment(FragmentGDPRSettingsIntro.newInstance())
    true
  } else {
    activity.showFragment(FragmentSettingsIntro.newInstance())
    true
  }

  override fun getScreenName(): String =
    resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_data_permissions_item")

  /**
   * Cancel action of load-failure dialogs when initFrom is false. It closes any progress dialog
   * before leaving for the GDPR intro.
   */
  private val settingsIntroAction = Runnable {
    Dialogs.dismissProgressDialog()
    activity.showFragment(FragmentGDPRSettingsIntro.newInstance())
  }

  /**
   * Default retry for any service other than the save call: it shows progress, then reloads the
   * list.
   */
  private val retryAction = Runnable {
    Dialogs.showProgress(activity)
    (presenter as DataPermissionsPresenter).loadPreferences()
  }

  // Retries the call that failed: saving the preferences or reloading them
  private fun buildRetryAction(method: String) = when (method) {
      "GDPR_UPDATE_PREFERENCES_LIST" -> {
          Runnable { Dialogs.showProgress(activity);(presenter as DataPermissionsPresenter).submitPreferences(initFrom) }
      }
      else -> retryAction
  }

  /**
   * A failed save gets a plain dismiss-type dialog whose retry resubmits, and any other service is
   * treated as a load failure. For example, a load timeout with initFrom true shows a home-type
   * dialog, and with false a dialog whose cancel leads to the GDPR intro.
   */
  override fun showTimeoutError(serviceId: String) {
    when (serviceId) {
        "GDPR_UPDATE_PREFERENCES_LIST" -> Dialogs.showDialogError(
            activity,
            buildRetryAction(serviceId),
            ERROR_TYPE_TIMEOUT_DISMISS
        )
        else -> if (initFrom) {
          Dialogs.showDialogError(
                  activity,
                  buildRetryAction(serviceId),
                  ERROR_TYPE_TIMEOUT_HOME
          )
      } else {
        Dialogs.showDialogErrorWithCancel(
            activity,
                buildRetryAction(serviceId),
            settingsIntroAction,
            ERROR_TYPE_TIMEOUT_DISMISS
        )
      }
    }
  }

  /**
   * Same branching as showTimeoutError, with the network error types.
   */
  override fun showConnectionError(serviceId: String) {
    when (serviceId) {
        "GDPR_UPDATE_PREFERENCES_LIST" -> Dialogs.showDialogError(
            activity,
            buildRetryAction(serviceId),
            ERROR_TYPE_NETWORK_DISMISS
        )
        else -> if (initFrom) {
        Dialogs.showDialogError(
                activity,
                buildRetryAction(serviceId),
                ERROR_TYPE_NETWORK_HOME
        )
      } else {
        Dialogs.showDialogErrorWithCancel(
                activity,
                buildRetryAction(serviceId),
                settingsIntroAction,
                ERROR_TYPE_NETWORK_DISMISS
        )
      }
    }
  }

  /**
   * Full-screen variant. message is shown only for load failures; a failed save ignores it.
   */
  override fun showDialog(serviceId: String, message: String?) {
    when (serviceId) {
        "GDPR_UPDATE_PREFERENCES_LIST" -> Dialogs.showDialogError(
            activity,
            buildRetryAction(serviceId),
           ERROR_TYPE_FULL_SCREEN_DISMISS
        )
        else -> if (initFrom) {
        Dialogs.showDialogErrorWithMessage(
          activity,
           message,
            buildRetryAction(serviceId),
                ERROR_TYPE_FULL_SCREEN_HOME
        )
      } else {
        Dialogs.showDialogErrorFull(
                activity,
                message,
                buildRetryAction(serviceId),
                settingsIntroAction,
                ERROR_TYPE_FULL_SCREEN_DISMISS
        )
      }
    }
  }

  /**
   * Uses the same full-screen error types as showDialog but passes no message in any branch.
   */
  override fun showServiceError(serviceId: String) {
    when (serviceId) {
        "GDPR_UPDATE_PREFERENCES_LIST" -> Dialogs.showDialogError(
            activity,
            buildRetryAction(serviceId),
            ERROR_TYPE_FULL_SCREEN_DISMISS
        )
        else -> if (initFrom) {
        Dialogs.showDialogError(
                activity,
                buildRetryAction(serviceId),
                ERROR_TYPE_FULL_SCREEN_HOME
        )
      } else {
        Dialogs.showDialogErrorWithCancel(
                activity,
                buildRetryAction(serviceId),
                settingsIntroAction,
                ERROR_TYPE_FULL_SCREEN_DISMISS
        )
      }
    }
  }

    /**
     * Only a bundle containing the key updates initFrom and the presenter's updating flag. Without
     * it, the shared companion value left by an earlier instance stays. The list is reloaded on
     * each resume, so returning to the screen fetches it again.
     */
    override fun onResume() {
        super.onResume()
      if(arguments != null && arguments!!.containsKey("BUNDLE_TAG_INIT_FROM")){
          arguments?.getBoolean("BUNDLE_TAG_INIT_FROM")?.let { initFrom = it }
          (presenter as DataPermissionsPresenter).setUpdating(initFrom)
      }
      if (!initFrom){
          // The drawer toggle is hidden when initFrom is false. This looks the view up at resume
          // time, after it has been created.
          view?.findViewById<RelativeLayout>(R.id.toggleDrawer)?.visibility = View.GONE
      }
        (presenter as DataPermissionsPresenter).loadPreferences()
    }
    override fun showLoading() {
        Dialogs.showProgress(activity)
    }

  override fun hideLoading() {
      Dialogs.dismissProgressDialog()
  }

  override fun onCreateView(
          inflater: LayoutInflater, container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View? {
      // Calls initViews() to create the presenter before returning the root, so onResume and the
      // click handlers can cast presenter to DataPermissionsPresenter.
      super.onCreateView(inflater, container, savedInstanceState)
    val root = inflater.inflate(R.layout.fragment_data_permission_settings, container, false)
      initViews()
    return root
  }

  /**
   * Runs after onCreateView has returned the root, which the requireView calls in the helpers
   * depend on.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      initViews(view)
      bindTexts()
      hideErrorBox()
  }

  /**
   * A successful save closes the whole activity rather than going back one screen.
   */
  override fun onSaveSuccess() {
      activity.finish()
  }

  /**
   * Called from FragmentDataPermissionsSettingsSuccessCallback when its snack bar is dismissed.
   */
  override fun showSettingsIntro() {
      activity.showFragment(FragmentSettingsIntro.newInstance())
  }

  /**
   * Hidden on each view creation; showErrorMessage makes it visible again.
   */
  fun hideErrorBox() {
        requireView().findViewById<View>(R.id.errorBox).visibility = View.GONE
    }

  fun bindTexts() {
      requireView().findViewById<TextView>(R.id.txtDetails).text =
              resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_data_permissions_item_description")
      requireView().findViewById<Button>(R.id.okBtn).text =
              resolveString(LaunchProperties.gdprPage, "gdpr_settings_privacy_data_permissions_ok_btn_txt")
  }

  private lateinit var headerTitle: TextView
  /**
   * The header text comes from getScreenName. The OK handler reads initFrom at click time, not
   * when the listener is set.
   */
  fun initViews(view: View) {
      headerTitle = view.findViewById(al.myvodafone.android.R.id.headerTitle)
      headerTitle.text = screenName
      view.findViewById<ImageView>(R.id.back).setOnClickListener {
          activity.onBackPressed()
      }
      requireView().findViewById<Button>(R.id.okBtn).setOnClickListener {
          (presenter as DataPermissionsPresenter).submitPreferences(initFrom)
      }
      
  }


    /**
     * Reveals the box hidden by hideErrorBox; a null message leaves the text empty.
     */
    override fun showErrorMessage(message: String?) {
        requireView().findViewById<View>(R.id.errorBox).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txtBlackBox).text = message
    }

  /**
   * No-argument variant called from onCreateView; it only builds the presenter with this fragment
   * as its view.
   */
  override fun initViews() {
      presenter = DataPermissionsPresenter(activity, this)
  }


  /**
   * Builds a new layout manager and adapter on each call, replacing the previous list. A null
   * items argument throws at the cast to a non-null list.
   */
  override fun showPermissions(items: ArrayList<GDPRSettingsItem>?) {
      requireView().findViewById<RecyclerView>(R.id.dataPermissionsRecycler).layoutManager =
              LinearLayoutManager(activity)
      requireView().findViewById<RecyclerView>(R.id.dataPermissionsRecycler).adapter =
              GDPRSettingsAdapter(items as ArrayList<GDPRSettingsItem>, activity)
  }

  companion object {
      @JvmStatic
      fun newInstance(initFrom:Boolean) = FragmentDataPermissionsSettings().apply {
          arguments = Bundle().also { it.putBoolean("BUNDLE_TAG_INIT_FROM", initFrom)  }
      }

      /**
       * Companion state, so every instance of this fragment reads and writes the same flag.
       */
      var initFrom = false
   }



}
