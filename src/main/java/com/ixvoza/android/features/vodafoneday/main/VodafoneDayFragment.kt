/*
 * Shows a campaign screen made of a product list, a countdown to the campaign's end and a
 * collapsing header. onCreateView inflates the layout, wires the views and the recycler, then
 * subscribes to the view model. From then on the view model's LiveData streams drive everything:
 * product data, expiration, loading, errors and one-shot navigation commands. Product taps go from
 * the adapter back into the view model, which answers through the commands stream. Expiration
 * overrides the list: once the campaign has expired, the list and the empty text stay hidden;
 * otherwise the latest day data is bound again.
 */
package com.ixvoza.android.features.vodafoneday.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.ixvoza.android.R
import com.ixvoza.android.features.home.view.HomeActivity
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.features.vodafoneday.base.VodafoneDayBaseFragment
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayData
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem
import com.ixvoza.android.features.vodafoneday.helper.Expiration
import com.ixvoza.android.features.vodafoneday.helper.ServiceError
import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayViewModel
import com.ixvoza.android.features.vodafoneday.presenter.VodafoneDayViewModel.Command
import com.ixvoza.android.features.vodafoneday.views.CountdownTimerView
import com.ixvoza.android.features.vodafoneday.vodafonedaymoreinfo.VodafoneDayMoreInfoFragment
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.di.ErrorUI
import com.ixvoza.android.utils.di.LPStrings
import com.ixvoza.android.utils.di.ProgressUI
import com.ixvoza.android.utils.di.SimpleDependencyInjection
import com.ixvoza.android.utils.ExtensionsKt
import com.ixvoza.android.utils.smapi.OmnitureTags

import kotlin.math.abs

/**
 * Serves as the adapter's product listener, so taps arrive in onProductSelected.
 */
class VodafoneDayFragment : VodafoneDayBaseFragment(),
    VodafoneDayAdapter.OnProductSelectedListener {

    companion object {
        @JvmStatic
        fun newInstance() = VodafoneDayFragment()
    }

    /**
     * These four collaborators come from SimpleDependencyInjection when the fragment is
     * constructed, before any view exists.
     */
    private val viewModelFactory: ViewModelProvider.Factory = SimpleDependencyInjection.vodafoneDayViewModelCreator()
    private val progressUI: ProgressUI = SimpleDependencyInjection.progressUICreator()
    private val errorUI: ErrorUI = SimpleDependencyInjection.errorUICreator()
    private val lpStrings: LPStrings = SimpleDependencyInjection.lpCreator()
    /**
     * Assigned in onCreateView, and every helper that looks up views reads it, so none of them may
     * run before inflation.
     */
    private lateinit var mView: View
    private lateinit var productsAdapter: VodafoneDayAdapter
    /**
     * Assigned in observeViewModel. The more-info click listener and refreshRunnable read it only
     * when they run, which is after that assignment.
     */
    private lateinit var viewModel: VodafoneDayViewModel

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(VodafoneDayViewModel::class.java)

        // These four observers use viewLifecycleOwner, so they stop delivering once the view is
        // destroyed and get the latest value again when a new view is created.
        viewModel.dayData.observe(viewLifecycleOwner, Observer<VodafoneDayData> {
            bindData(it)
        })

        viewModel.expiration.observe(viewLifecycleOwner, Observer<Expiration> {
            bindExpiration(it)
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> {
            showProgress(it)
        })

        viewModel.error.observe(viewLifecycleOwner, Observer<ServiceError?> {
            handleServiceError(it)
        })

        // Commands are observed against the fragment itself rather than its view lifecycle, and
        // command types not listed below are ignored.
        viewModel.commands.observe(this, Observer<Command> {
            when (it) {
                is Command.ShowVodafoneDayMoreInfoCommand -> {
                    showMoreInfo()
                }
                is Command.DismissCommand -> {
                    dismiss()
                }
                is Command.ShowFragmentCommand -> {
                    openFragment(it.fragment, it.label, true)
                }
                is Command.ClickMenuItemCommand -> {
                    navigateToSideMenuItem(it.menuItem)
                }
                is Command.LaunchPaymentCommand -> {
                    openPaymentsFragment(false)
                }
                else -> {}
            }
        })
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(this.context)
        mView.findViewById<RecyclerView>(R.id.productsRecycler).layoutManager = layoutManager
        // The fragment registers itself, so a product selection reaches onProductSelected and then
        // viewModel.onItemAction.
        productsAdapter = VodafoneDayAdapter()
        productsAdapter.setOnProductSelectedListener(this)
        mView.findViewById<RecyclerView>(R.id.productsRecycler).adapter = productsAdapter
    }

    private fun setupViews() {
        mView.findViewById<TextView>(R.id.title).text = lpStrings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_list_title")
        mView.findViewById<TextView>(R.id.moreInfo).text = lpStrings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_more_info")
        mView.findViewById<TextView>(R.id.campaignExpired).text = lpStrings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_campaign_over")
        mView.findViewById<TextView>(R.id.noItems).text = lpStrings.localize(LaunchProperties.pageVodafoneDay, "vodafone_day_empty")

        setupRecycler()
        setupAppBarListener()

        mView.findViewById<View>(R.id.moreInfoLayout).setOnClickListener {
            viewModel.showMoreInfo()
        }
    }

    private fun setupAppBarListener() {
        val appBarLayout = mView.findViewById<AppBarLayout>(R.id.app_bar)
        // alphaPercentage is the fraction collapsed, since offset runs from 0 down to
        // -totalScrollRange. Fully expanded (0) gives alpha 1 and a 48 dp term, so topMargin is 72
        // dp. Half collapsed (0.5) gives alpha 1 - 0.25 = 0.75 with the default accelerate curve,
        // and 24 + 24 = 48 dp. Fully collapsed gives alpha 0 and 24 dp. So the timer fades faster
        // near the end while the margin shrinks linearly.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            val alphaPercentage =
                abs(offset.toFloat() / appBarLayout.totalScrollRange)

            // header fading
            val alpha =
                1 - AccelerateInterpolator().getInterpolation(
                    alphaPercentage
                )
            mView.findViewById<CountdownTimerView>(R.id.timer).alpha = alpha

            // header margin
            val dp = (1 - LinearInterpolator().getInterpolation(
                alphaPercentage
            )) * 48
            // dp.toInt() truncates, so the margin moves in whole-dp steps before it is converted
            // to pixels.
            val px = dp.toInt() + 24
            val layoutParams = (mView.findViewById<RelativeLayout>(R.id.headerLayout).layoutParams as RelativeLayout.LayoutParams)
            layoutParams.topMargin = Utils.dpToPx(px, context)
            // Reassigning layoutParams makes the header lay out again with the new top margin.
            mView.findViewById<RelativeLayout>(R.id.headerLayout).layoutParams = layoutParams
        })
    }

    /**
     * The more-info screen takes its categories from the view model at the moment it opens, and it
     * replaces this fragment's content.
     */
    private fun showMoreInfo() {
        val moreInfoFragment =
            VodafoneDayMoreInfoFragment.create(viewModel.buildMoreInfoCategories())
        replaceContentWithFragment(moreInfoFragment)
    }

    private fun navigateToSideMenuItem(key: String?) {
        val homeActivity = activity as? HomeActivity
        // Does nothing if the host is not a HomeActivity, if it has no sideMenuHelper, or if no
        // fragment matches the key.
        homeActivity?.sideMenuHelper?.getFragmentByKey(key)?.let {
            openFragment(it, key, true)
        }
    }

    private fun dismiss() {
        fragmentManager?.popBackStack()
    }

    /**
     * Always claims the back press. If any fragment in the manager is a
     * VodafoneDayMoreInfoFragment, a fresh instance of this screen is shown. Otherwise, or when
     * there is no fragment manager, the home fragment replaces the content.
     */
    override fun consumesBackPress(): Boolean {
        if (fragmentManager != null) {
            val fragmentManager = requireFragmentManager()
            val fragmentsToRemove = fragmentManager.fragments
            var result = false
            for (fragmentToRemove in fragmentsToRemove) {
                if (fragmentToRemove is VodafoneDayMoreInfoFragment) {
                    result = true
                }
            }

            if (result) {
                activity.showFragmentAnimated(newInstance(), false)
            } else {
                activity.replaceFragment(HomeRNFragment.newInstance())
            }
        } else {
            activity.replaceFragment(HomeRNFragment.newInstance())
        }

        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setupViews runs before observeViewModel so that mView and productsAdapter exist before
        // any observer binds data into them.
        mView = inflater.inflate(R.layout.fragment_vodafone_day, container, false)
        setupViews()
        observeViewModel()
        OmnitureTags.trackPageView(236)
        return mView
    }

    /**
     * requireContext throws if the fragment is not attached when loading starts.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            progressUI.show(requireContext())
        } else {
            progressUI.dismiss()
        }
    }

    override fun onProductSelected(product: VodafoneDayItem) {
        viewModel.onItemAction(product)
    }

    /**
     * Null data or a null item list leaves the screen as it was. A non-null list, even an empty
     * one, makes the recycler visible and passes items.isEmpty() as the condition for showing the
     * empty-state text.
     */
    private fun bindData(data: VodafoneDayData?) {
        data?.let {
            it.items?.let { items ->
                productsAdapter.setProducts(items)
                mView.findViewById<RecyclerView>(R.id.productsRecycler).visibility = View.VISIBLE
                ExtensionsKt.setVisibleIf(mView.findViewById<TextView>(R.id.noItems), items.isEmpty())
            }
        }
    }

    private fun bindExpiration(data: Expiration) {
        mView.findViewById<CountdownTimerView>(R.id.timer).setRemainingTime(data.remainingMillis)
        ExtensionsKt.setVisibleIf(mView.findViewById<TextView>(R.id.campaignExpired), data.isExpired)
        // Expiry hides both the list and the empty text. When the campaign has not expired, the
        // last day data held by the view model is bound again, so views hidden by an earlier
        // expiry come back.
        if (data.isExpired) {
            mView.findViewById<RecyclerView>(R.id.productsRecycler).visibility = View.GONE
            mView.findViewById<TextView>(R.id.noItems).visibility = View.GONE
        } else {
            bindData(viewModel.dayData.value)
        }
    }

    /**
     * Handed to the error UI so it can trigger viewModel.refresh().
     */
    private val refreshRunnable = Runnable {
        viewModel.refresh()
    }

    /**
     * Runs for every error emission, including null. A missing error yields a null message and the
     * full-screen dismiss type.
     */
    private fun handleServiceError(serviceError: ServiceError?) {
        val err = serviceError?.message
        val errType = serviceError?.errorType ?:
            Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS

        errorUI.show(requireContext(), refreshRunnable, errType, err)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
