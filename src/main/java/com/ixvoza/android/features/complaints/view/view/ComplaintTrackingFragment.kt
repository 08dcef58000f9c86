/*
 * Shows the user's complaint list, handing loading and item selection to a
 * ComplaintTrackingPresenter that initViews creates during onCreateView. Each onResume reloads
 * through refreshComplaints, and the presenter answers through the view methods. showComplaints
 * switches between the list and the empty-state layout. The error, retry, network and timeout
 * methods open dialogs that share retryAction, which repeats the load. Tapping a row asks the
 * presenter to open that item, which comes back through showComplaint as the details fragment,
 * while back press goes to the home fragment.
 */
package com.ixvoza.android.features.complaints.view.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.complaints.ComplaintTrackingInterfaces
import com.ixvoza.android.features.complaints.business.ComplaintTrackingData
import com.ixvoza.android.features.complaints.helper.ComplaintTrackingAdapter
import com.ixvoza.android.features.complaints.presenter.ComplaintTrackingPresenter
import com.ixvoza.android.features.complaints.view.ComplaintTrackingDetailsFragment
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.smapi.OmnitureTags

class ComplaintTrackingFragment : BaseFragment(), ComplaintTrackingInterfaces.View, ComplaintTrackingAdapter.OnItemClickListener {
    private lateinit var headerTitle: TextView

    override fun getScreenName(): String {
        return Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_title")
    }

    override fun consumesBackPress(): Boolean {
        // Replaces the current fragment with a fresh home fragment, so back always lands on home
        // from here, and returning true reports the press as consumed.
        activity.replaceFragment(HomeRNFragment.newInstance())

        return true
    }

    override fun initViews() {
        // Runs from onCreateView, and every later cast of presenter to ComplaintTrackingPresenter
        // depends on this assignment having happened first.
        presenter = ComplaintTrackingPresenter(activity, this)
    }

    // Reloads the complaints from the error dialogs
    private val retryAction = Runnable {
        refreshComplaints()
    }

    fun refreshComplaints() {
        (presenter as ComplaintTrackingPresenter).loadComplaints()
    }

    fun setHeaderTitle() {
        headerTitle.text = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_title")
    }

    override fun onItemClick(v: View, position: Int) {
        val presenter = presenter as ComplaintTrackingPresenter
        // Position indexes the adapter built in showComplaints; if no adapter exists yet, the safe
        // call skips getItem and the presenter receives null.
        presenter.openComplaint(mAdapter?.getItem(position))
    }

    override fun showLoading() {
        Dialogs.showProgress(activity)
    }

    override fun hideLoading() {
        Dialogs.dismissProgressDialog()
    }

    override fun showError(message: String?) {
        Dialogs.showDialogErrorWithMessage(activity, message, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME)
    }

    override fun showComplaints(complaintTrackingDataList: List<ComplaintTrackingData>) {
        // An empty list hides the RecyclerView and shows layoutNotComplaintsAvailable with the
        // launch-property message, while a list of three items hides the empty layout and binds a
        // new adapter over those three.
        if (complaintTrackingDataList.isNotEmpty()) {
            (requireView().findViewById(R.id.layoutNotComplaintsAvailable) as RelativeLayout).visibility = View.GONE

            (requireView().findViewById(R.id.complaints_list) as RecyclerView).visibility = View.VISIBLE

            val mRecyclerView = requireView().findViewById(R.id.complaints_list) as RecyclerView
            // The layout manager and adapter are rebuilt on every call, so each reload replaces
            // the previous list instead of updating it.
            mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // Kept in mAdapter so onItemClick can map a tapped position back to its item.
            mAdapter = ComplaintTrackingAdapter(complaintTrackingDataList, activity, this)
            (requireView().findViewById(R.id.complaints_list) as RecyclerView).adapter = mAdapter
        } else {
            (requireView().findViewById(R.id.complaints_list) as RecyclerView).visibility = View.GONE

            (requireView().findViewById(R.id.layoutNotComplaintsAvailable) as RelativeLayout).visibility = View.VISIBLE
            val txtNoComplaints = requireView().findViewById(R.id.txtNoComplaints) as TextView
            txtNoComplaints.text = Utils.getLaunchProperty(LaunchProperties.complaintTracking, "complaint_tracking_no_complaints")
        }
    }

    override fun showRetry() {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME)
    }

    override fun showNetworkError() {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.complaint_tracking_main_layout, container, false)

        // Must be bound here, before onViewCreated calls setHeaderTitle, because reading the
        // lateinit field earlier would throw.
        headerTitle = view.findViewById<View>(al.myvodafone.android.R.id.headerTitle) as TextView

        initViews()



        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reports the page view and then reloads on every resume, so coming back from the details
        // screen fetches the list again.
        OmnitureTags.trackPageView(200)
        refreshComplaints()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHeaderTitle()
        (presenter as ComplaintTrackingPresenter).onHide()
    }

    /**
     * Stays null until the first non-empty showComplaints call.
     */
    private var mAdapter: ComplaintTrackingAdapter? = null

    /*
    ComplaintTrackingInterfaces.View
     */
    override fun showComplaint(complaint: ComplaintTrackingData?) {
        // Passes false and an empty string here, while CustomerComplaintFragment passes true and
        // the feedback text when it opens the same screen.
        activity.showFragment(ComplaintTrackingDetailsFragment.newInstance(complaint, false, ""))
    }

    override fun showTimeoutError() {
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_HOME)
    }

    companion object {

        fun newInstance(): ComplaintTrackingFragment {
            return ComplaintTrackingFragment()
        }

    }
}
