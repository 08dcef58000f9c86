/*
 * Loads a day's offer data through the repository when created or refreshed, and exposes it to a
 * screen as LiveData along with loading, error and expiration state. The repository reports back
 * through the listener callbacks. While the data is shown, a ticking clock re-checks expiration on
 * each tick. Item taps become actions that call back into the helper methods, and those methods
 * emit commands for the view to carry out.
 */
package com.ixvoza.android.features.vodafoneday.presenter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvoza.android.features.ErrorModel
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayData
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayRepository
import com.ixvoza.android.features.vodafoneday.business.itemactions.ItemActionExecutionHelper
import com.ixvoza.android.features.vodafoneday.business.itemactions.VodafoneDayItemActionFactory
import com.ixvoza.android.features.vodafoneday.helper.Expiration
import com.ixvoza.android.features.vodafoneday.helper.ServiceError
import com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo.VodafoneDayMoreInfoListCategories
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.SingleLiveEvent
import com.ixvoza.android.utils.di.SimpleDependencyInjection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Acts both as the repository's listener and as the helper that item actions call back into, so
 * load results and navigation both end up as LiveData values or commands.
 */
class VodafoneDayViewModel(private val dataRepository: VodafoneDayRepository) : ViewModel(),
    VodafoneDayListener, ItemActionExecutionHelper {

    sealed class Command {
        object DismissCommand : Command()
        object ShowVodafoneDayMoreInfoCommand : Command()
        class ShowFragmentCommand(val fragment: Fragment, val label: String?) : Command()
        class ClickMenuItemCommand(val menuItem: String?) : Command()
        object LaunchPaymentCommand: Command()
    }

    private val dispatcherProvider = SimpleDependencyInjection.getDispatcherProvider()

    /**
     * Last loaded data, kept even when it has expired. Expiration checks and the more-info
     * categories read it.
     */
    private var currentData: VodafoneDayData? = null

    private val mutableDayData = MutableLiveData<VodafoneDayData>()
    val dayData: LiveData<VodafoneDayData> = mutableDayData

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError: MutableLiveData<ServiceError> = MutableLiveData()
    val error: LiveData<ServiceError> = mutableError

    private val mutableExpiration = MutableLiveData<Expiration>()
    val expiration: LiveData<Expiration> = mutableExpiration

    private val errorHandler = object : ServiceErrorHandler("SERVICE_VODAFONE_DAY") {
        // A view model holds no context.
        override fun getContext(): Context? = null

        // Errors sent through this handler end the loading state before the error is posted, just
        // as onError does.
        override fun displayError(message: String?, errorType: Dialogs.DialogErrorType) {
            setModelLoading(false)
            mutableError.setValue(ServiceError(message, errorType))
        }
    }
    /**
     * Requests for the view to act on, set by the more-info and helper methods below.
     */
    val commands = SingleLiveEvent<Command>()

    private val tickingClock = SimpleDependencyInjection.getTickingClockCreator().createTickingClock()
    /**
     * Set in onCleared so that a clock restart still queued on the dispatcher does not start
     * ticking after the model is gone.
     */
    private var cleared = false
    private val dateProvider = SimpleDependencyInjection.getDateProviderCreator().createDateProvider()

    init {
        requestVodafoneDay()
    }

    private fun requestVodafoneDay() {
        // Runs on the UI dispatcher so that loading is set on that dispatcher. Each refresh starts
        // a new load without cancelling an earlier one.
        GlobalScope.launch(dispatcherProvider.uiDispatcher) {
            setModelLoading(true)
            // The repository is a Java interface that takes the continuation itself.
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                dataRepository.loadVodafoneDay(this@VodafoneDayViewModel, errorHandler, continuation)
            }
        }
    }

    // Publishes the current expiration state and reports whether the offer has ended
    private fun isExpired() : Boolean {
        val expiration = Expiration(currentData?.latestEndTime, dateProvider)
        mutableExpiration.value = expiration
        return expiration.isExpired()
    }

    private fun startCountingDownTimer() {
        // Each tick publishes a fresh expiration state to the view.
        tickingClock.setTickBlock {
            isExpired()
        }
        // The clock is restarted on the UI dispatcher: its Handler needs the main Looper and its
        // ticks set LiveData values. Calling this again on refresh replaces the tick block rather
        // than adding a second one.
        GlobalScope.launch(dispatcherProvider.uiDispatcher) {
            if (!cleared) {
                tickingClock.restart()
            }
        }
    }

    fun refresh() {
        requestVodafoneDay()
    }

    override fun onCleared() {
        super.onCleared()
        cleared = true
        // Stops ticking so the clock no longer calls isExpired on this cleared model.
        tickingClock.stop()
    }

    private fun setModelLoading(isLoading: Boolean) {
        mutableLoading.value = isLoading
    }

    /**
     * Expired data is stored but never published, and no timer starts; the expiration value set by
     * isExpired tells the view instead. Loading ends in both cases.
     */
    override fun onDataLoaded(vdayData: VodafoneDayData) {
        currentData = vdayData
        if (!isExpired()) {
            mutableDayData.value = vdayData
            startCountingDownTimer()
        }
        setModelLoading(false)
    }

    override fun onError(error: ErrorModel) {
        setModelLoading(false)
        // Load failures always use the full-screen dismiss error type, while handler errors carry
        // whatever type they were given.
        mutableError.setValue(ServiceError(
                error.message,
                Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS))
    }


    fun onItemAction(item: VodafoneDayItem) {
        // The action receives this model as its helper, so running it can only reach the view
        // through showFragment, openDeepLink or startRecharge, each of which emits a command.
        VodafoneDayItemActionFactory().createAction(item, this).execute()
    }

    fun showMoreInfo() {
        commands.value = Command.ShowVodafoneDayMoreInfoCommand
    }

    fun buildMoreInfoCategories(): VodafoneDayMoreInfoListCategories {
        val offers = VodafoneDayMoreInfoListCategories()
        // Each flag is set to whether any item has exactly that action type. For items typed
        // reward, null and bundle, the null is dropped, so reward and bundle get true while
        // recharge and webview get false. With no data or no items, no setter is called.
        currentData?.items?.map { item -> item.actionType }
        ?.filterNotNull()
        ?.toList()?.let { actionTypes ->
            offers.setReward(actionTypes.contains("reward"))
            offers.setRecharge(actionTypes.contains("recharge"))
            offers.setBundle(actionTypes.contains("bundle"))
            offers.setWebview(actionTypes.contains("webview"))
        }
        return offers
    }

    override fun showFragment(fragment: Fragment, label: String?) {
        commands.value = Command.ShowFragmentCommand(fragment, label)
    }

    override fun openDeepLink(menuItem: String?) {
        commands.value = Command.ClickMenuItemCommand(menuItem)
    }

    override fun startRecharge() {
        commands.value = Command.LaunchPaymentCommand
    }
}
