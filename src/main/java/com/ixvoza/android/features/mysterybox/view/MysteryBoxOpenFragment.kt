/*
 * Shows a dialog revealing a mystery box prize. The companion's newInstance stores the model,
 * bundle id, offering type and dismiss listener in shared static fields, then shows a new dialog.
 * When a model is given, it also closes the dialog tagged "mystery_box" one second later. Each
 * instance reads those shared fields: initViews fills the title, prompts and donation line from
 * launch properties and the gift text from the stored model. With no model, onResume asks the
 * presenter, and showMysteryBox fills in the gift text. Error dialogs get a task that calls
 * newInstance again with the same fields, and isOpen tracks whether the dialog is up.
 */
package com.ixvoza.android.features.mysterybox.view

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixvoza.android.R
import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxInterfaces
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxOpenDismissListener
import com.ixvoza.android.features.mysterybox.presenter.MysteryBoxPresenter
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Only the presenter and the stopped flag belong to the instance, so every instance sees the
 * values from the latest newInstance call.
 */
class MysteryBoxOpenFragment : DialogFragment(), MysteryBoxInterfaces.View {
    private lateinit var mysteryBoxPresenter: MysteryBoxPresenter

    companion object {
        /**
         * Null means the prize text is not known yet and onResume must request it; non-null means
         * it is shown at once and the earlier dialog gets closed.
         */
        private var model: MysteryBoxModel? = null
        private lateinit var bundleId: String
        private lateinit var productOfferingType: String
        private lateinit var listener: MysteryBoxOpenDismissListener
        @JvmStatic
        var isOpen: Boolean = false

        /**
         * Fields are assigned before show so the new instance reads them; with a null manager
         * nothing is shown, yet the fields are still stored and isOpen is still set to true.
         */
        @JvmStatic
        fun newInstance(
            manager: FragmentManager?,
            mysteryBoxModel: MysteryBoxModel?,
            bundleId: String,
            productOfferingType: String,
            dismissListener: MysteryBoxOpenDismissListener
        ) {

            model = mysteryBoxModel
            this.bundleId = bundleId
            this.productOfferingType = productOfferingType
            listener = dismissListener

            val fragment = MysteryBoxOpenFragment()
            // The style must be set before show so it applies to the dialog this fragment creates.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VFMysteryBoxDialog)
            fragment.isCancelable = true
            manager?.let {
                fragment.show(it, "mystery_box_open")
            }

            if (mysteryBoxModel != null) {
                // After a short delay, dismiss the previous mystery box dialog
                GlobalScope.launch(Dispatchers.IO) {
                    // The wait runs on the IO dispatcher and then hops to Main, because fragment
                    // lookups and dismissal belong on the main thread.
                    delay(1000)

                    launch(Dispatchers.Main) {
                        // The tag differs from "mystery_box_open", so this lookup never finds the
                        // dialog just shown.
                        val prevFragment =
                            manager?.findFragmentByTag("mystery_box") as? DialogFragment

                        // Any exception thrown by dismiss is caught and ignored, so the delayed
                        // task cannot crash the app.
                        try {
                            prevFragment?.dismiss()
                        } catch (e: Exception) {

                        }
                    }
                }
            }
            // Cleared by the close button in initViews or when the dialog is cancelled.
            MysteryBoxOpenFragment.isOpen = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Created with this fragment as the view, so it exists before onResume can use it.
        mysteryBoxPresenter = MysteryBoxPresenter(this, activity!!)
        return inflater.inflate(R.layout.fragment_mystery_box_open, container, false)
    }

    override fun onResume() {
        super.onResume()

        stopped = false
        // Runs on every resume, so each return to the foreground while model is null sends another
        // request with the "presented" action.
        if (model == null) {
            mysteryBoxPresenter.requestMysteryBox("presented", bundleId, productOfferingType)
        }
    }

    /**
     * True between onStop and the next onResume; read through isStopped.
     */
    private var stopped: Boolean = false

    /**
     * Fires on back press or an outside touch, since the dialog is cancelable; a plain dismiss()
     * does not reach here, which is why the close button repeats these steps.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        MysteryBoxOpenFragment.isOpen = false
        listener.onDismiss()
    }

    override fun onStop() {
        super.onStop()

        stopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * This dialog stays up; closing the error runs the task from createDismissTask, which shows
     * another instance.
     */
    override fun showConnectionError(serviceId: String) {
        Dialogs.showDialogErrorWithCancel(
            activity,
            createDismissTask(fragmentManager),
            null,
            Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS
        )
    }

    override fun showTimeoutError(serviceId: String) {
        Dialogs.showDialogErrorWithCancel(
            activity,
            createDismissTask(fragmentManager),
            null,
            Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS
        )
    }

    /**
     * Unlike the network and timeout cases, this dialog is dismissed first, so closing the error
     * reopens it through the dismiss task.
     */
    override fun showGenericError(serviceId: String) {
        dismiss()
        Dialogs.showDialogErrorWithCancel(
            activity,
            createDismissTask(fragmentManager),
            null,
            Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS

        )
    }

    /**
     * Client failures and client errors both go to MysteryBoxFailFragment; requireFragmentManager
     * throws if this fragment is not attached.
     */
    override fun showClientFailure(msg: String) {
        MysteryBoxFailFragment.newInstance(requireFragmentManager(), msg)
    }

    override fun showClientErrorMessage(msg: String) {
        MysteryBoxFailFragment.newInstance(requireFragmentManager(), msg)
    }

    /**
     * Only the gift text is set. On N and later the legacy HTML mode is used, and older versions
     * use the single-argument form.
     */
    override fun showMysteryBox(result: MysteryBoxModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.mysteryBoxGiftTextView).text =
                Html.fromHtml(result.desc, Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.mysteryBoxGiftTextView).text =
                Html.fromHtml(result.desc)
        }
    }

    override fun showServerErrorMessage(msg: String, serviceId: String) {
        dismiss()
        Dialogs.showDialogErrorFull(
            activity,
            msg,
            createDismissTask(fragmentManager),
            null, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS
        )
    }

    override fun showError(errorMessage: String) {
        MysteryBoxFailFragment.newInstance(requireFragmentManager(), errorMessage)
    }

    // Reopens the dialog with the stored state through the given manager
    private fun createDismissTask(fragmentManager: FragmentManager?): Runnable? {
        // The manager is captured when the task is created, so it stays usable after this
        // fragment is detached.
        return Runnable {
            // Passes the shared fields back into themselves and shows a fresh dialog; with a
            // non-null model, it also schedules closing "mystery_box" again.
            newInstance(
                fragmentManager,
                model,
                bundleId,
                productOfferingType,
                listener
            )
        }
    }

    override fun showLoading() {
        Dialogs.showProgress(activity)
    }

    override fun hideLoading() {
        Dialogs.dismissProgressDialog()
    }

    override fun isStopped(): Boolean = stopped

    /**
     * Called from onViewCreated, the point at which requireView first succeeds.
     */
    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.btnHeaderCloseInvisible)
            .setOnClickListener {
                dismiss()
                MysteryBoxOpenFragment.isOpen = false
                listener.onDismiss()
            }

        val mysteryBoxTitleTextView = requireView().findViewById<TextView>(R.id.mysteryBoxTitleTextView)
        mysteryBoxTitleTextView.text = Utils.getLaunchProperty(LaunchProperties.LAUNCH_SECTION_NAME_MAGIC_BOX, "magic_box_title")

        // Check if added version is supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.mysteryBoxPromptTextView).text = Html.fromHtml(
                Utils.getLaunchProperty(LaunchProperties.LAUNCH_SECTION_NAME_MAGIC_BOX, "magic_box_success_prompt_msg"),
                Html.FROM_HTML_MODE_LEGACY
            )
            // With no model, the gift text keeps its layout value until showMysteryBox sets it.
            model?.let {
                requireView().findViewById<TextView>(R.id.mysteryBoxGiftTextView).text = Html.fromHtml(
                    it.desc, Html.FROM_HTML_MODE_LEGACY
                )
            }

        } else {
            requireView().findViewById<TextView>(R.id.mysteryBoxPromptTextView).text = Html.fromHtml(
                Utils.getLaunchProperty(LaunchProperties.LAUNCH_SECTION_NAME_MAGIC_BOX, "magic_box_success_prompt_msg")
            )
            model?.let {
                requireView().findViewById<TextView>(R.id.mysteryBoxGiftTextView).text = Html.fromHtml(it.desc)
            }
        }

        requireView().findViewById<TextView>(R.id.mysteryBoxSubPromptTextView).text =
            Utils.getLaunchProperty(LaunchProperties.LAUNCH_SECTION_NAME_MAGIC_BOX, "magic_box_success_subprompt_msg")

        val donation = Utils.getLaunchProperty(LaunchProperties.LAUNCH_SECTION_NAME_MAGIC_BOX, "magic_box_donation")
        // The donation text and icon are filled only for a non-blank property; otherwise both keep
        // what the layout gives them.
        if (!Utils.isBlank(donation)) {
            requireView().findViewById<TextView>(R.id.donationTextView).text = donation
            requireView().findViewById<ImageView>(R.id.donationIcon).visibility = View.VISIBLE
        }
    }
}
