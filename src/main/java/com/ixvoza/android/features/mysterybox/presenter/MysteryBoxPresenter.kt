/*
 * Runs the mystery box request between a view and Service. requestMysteryBox shows loading and
 * hands Service the request along with a WeakReference to this presenter, which then receives the
 * outcome through the listener callbacks. The result callback and the failure callbacks write the
 * outcome into state and return early while the view is stopped. The view later calls
 * handlePending with a FragmentManager to replay the stored outcome. The generic, timeout,
 * connection and server callbacks update the view only and are never replayed.
 */
package com.ixvoza.android.features.mysterybox.presenter

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ixvoza.android.features.ErrorModel
import com.ixvoza.android.features.mysterybox.business.MysteryBoxModel
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxHelper
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxInterfaces
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxState
import com.ixvoza.android.features.mysterybox.view.MysteryBoxFailFragment
import com.ixvoza.android.service.Service
import com.ixvoza.android.service.ServiceListener
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Utils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view and context are held strongly here, while Service is given only a weak reference to the
 * presenter.
 */
class MysteryBoxPresenter(private val view: MysteryBoxInterfaces.View,
                          private val context: Context) : ServiceListener.MysteryBoxListener {


    /**
     * True only after onMysteryBoxResult stored a non-null model and no later failure has
     * overwritten it.
     */
    private fun hasPendingResponse(): Boolean {
        return state.state == MysteryBoxState.State.SUCCESS && state.model != null
    }

    /**
     * Set by the failure callbacks that write FAIL; a null stored message keeps this false.
     */
    private fun hasPendingError(): Boolean {
        return state.state == MysteryBoxState.State.FAIL && state.errorMessage != null
    }

    /**
     * Shared by every state-writing callback and handlePending, and each new outcome overwrites
     * the previous one, so only the latest can be replayed.
     */
    val state: MysteryBoxState = MysteryBoxState()

    override fun getContext(): Context? {
        return context
    }

    override fun onClientFailure(message: String?) {
        state.state = MysteryBoxState.State.FAIL
        state.errorMessage = ""
        // While the view is stopped, the outcome is only stored; handlePending shows it
        // afterwards.
        if (view.isStopped) return
        view.hideLoading()
        view.showClientFailure("")
    }

    /**
     * Records nothing in state, leaves the loading indicator as it is, and ignores isStopped.
     */
    override fun onGenericError(message: String?) {
        if (message != null) {
            view.showGenericError(message)
        }
    }

    /**
     * Loading is hidden even when the message is null, in which case no error is shown.
     */
    override fun onTimeoutError(message: String?) {
        view.hideLoading()
        if (message != null) {
            view.showTimeoutError(message)
        }
    }

    override fun onMysteryBoxError(error: ErrorModel?) {
        state.state = MysteryBoxState.State.FAIL
        state.errorMessage = error!!.message
        if (view.isStopped) return
        view.hideLoading()
        view.showError(error.message)
    }

    override fun onClientErrorMessage(code: String?, message: String?) {
        state.state = MysteryBoxState.State.FAIL
        state.errorMessage = message
        if (view.isStopped) return
        view.hideLoading()
        if (message != null) {
            view.showClientErrorMessage(message)
        }
    }
    /**
     * A null model is still stored with SUCCESS, which leaves hasPendingResponse false, so only
     * the loading indicator is hidden.
     */
    override fun onMysteryBoxResult(mMysteryBoxModel: MysteryBoxModel?) {
        state.state = MysteryBoxState.State.SUCCESS
        state.model = mMysteryBoxModel
        if (view.isStopped) return
        view.hideLoading()
        if (mMysteryBoxModel != null) {
            view.showMysteryBox(mMysteryBoxModel)
        }
    }

    override fun onConnectionError(message: String?) {
        if (message != null) {
            view.showConnectionError(message)
        }
    }

    /**
     * Server failures reuse the generic error display.
     */
    override fun onServerFailure(message: String?) {
        view.hideLoading()
        if (message != null) {
            view.showGenericError(message)
        }
    }

    override fun onServerErrorMessage(code: String?, message: String?) {
        view.hideLoading()
        if (code != null && message != null) {
            // The view method takes message first and code second, the reverse of this callback's
            // order.
            view.showServerErrorMessage(message, code)
        }
    }

    fun requestMysteryBox(status: String, bundleId: String, productOfferingType: String) {
        // Nothing is sent while the view is stopped, so no response can arrive for a view that
        // never asked.
        if (view.isStopped) return
        view.showLoading()
        val msisdn = Utils.getInternationalMsisdn()
        Service.requestMysteryBox(MysteryBoxHelper.buildRequest(msisdn, status, bundleId, productOfferingType), WeakReference(this))
    }

    // Replays a stored result after a short progress dialog.
    private fun showPendingResponse() {
        val model = state.model
        if (model != null) {
            // Runs on the main thread: progress shows for 2000 ms, is dismissed, and then the
            // stored model is shown.
            GlobalScope.launch(Dispatchers.Main) {
                Dialogs.showProgress(context)
                delay(2000)
                Dialogs.dismissProgressDialog()
                view.showMysteryBox(model)
            }
        }
    }

    private fun showPendingError(fragmentManager: FragmentManager) {
        // Read before launching, so the value captured now is used after the delay even if state
        // changes meanwhile.
        val message = state.errorMessage
        GlobalScope.launch(Dispatchers.Main) {
            Dialogs.showProgress(context)
            delay(2000)
            Dialogs.dismissProgressDialog()
            // When called through handlePending the message is non-null, since hasPendingError
            // checked it.
            MysteryBoxFailFragment.newInstance(fragmentManager, message!!)
        }
    }

    /**
     * Error wins over success. It returns true when a replay started and false when nothing is
     * pending; state is not cleared, so a repeat call replays again.
     */
    fun handlePending(fragmentManager: FragmentManager): Boolean {
        if (hasPendingError()) {
            showPendingError(fragmentManager)
            return true
        }
        if (hasPendingResponse()) {
            showPendingResponse()
            return true
        }
        return false
    }
}
