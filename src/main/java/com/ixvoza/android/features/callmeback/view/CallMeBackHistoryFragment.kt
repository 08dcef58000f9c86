/*
 * Shows the call-me-back history passed in through the fragment arguments, or a "no history"
 * message when there is none. newInstance stores the array in the arguments as a Serializable, and
 * onCreateView reads it back into historyData. onResume then chooses which layout is visible. For
 * a non-empty array it sets up the RecyclerView's layout manager, divider and adapter. For a null
 * or empty array it shows the empty-state text. The header text and the screen name both come from
 * the same launch property.
 */
package com.ixvoza.android.features.callmeback.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryData
import com.ixvoza.android.features.callmeback.helper.CallMeBackHistoryAdapter
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.smapi.OmnitureTags
import java.io.Serializable

class CallMeBackHistoryFragment : BaseFragment() {

    private lateinit var headerTitle: TextView

    /**
     * Stays null when the arguments lack the data key; onResume treats this the same as an empty
     * array.
     */
    private var historyData: Array<CallMeBackHistoryData>? = null
    private var adapter: CallMeBackHistoryAdapter? = null

    override fun getScreenName(): String {
        return Utils.getLaunchProperty(LaunchProperties.pageCallMeBack, "call_me_back_history_title")
    }

    /**
     * Always consumes the back press and returns to the main call-me-back screen.
     */
    override fun consumesBackPress(): Boolean {
        activity.replaceFragment(CallMeBackFragment.newInstance())
        return true
    }

    fun updateHeaderTitle() {
        headerTitle.text =
            Utils.getLaunchProperty(LaunchProperties.pageCallMeBack, "call_me_back_history_title")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(
            R.layout.fragment_call_me_back_history_layout,
            container,
            false
        )

        headerTitle = root.findViewById(al.myvodafone.android.R.id.headerTitle)

        this.arguments?.let {
            // Without this key check, historyData stays null and the empty state is shown.
            if (it.containsKey("CALL_ME_BACK_DATA_TAG")) {
                // Unchecked cast; a null value stored by newInstance comes back as null.
                historyData =
                    it.getSerializable("CALL_ME_BACK_DATA_TAG") as Array<CallMeBackHistoryData>?
            }
        }

        initViews()
        return root
    }

    override fun onResume() {
        super.onResume()
        OmnitureTags.trackPageView(210)
        // Copied to a local so the null check smart-casts; the property is mutable and cannot be
        // smart-cast.
        val historyData = this.historyData
        // Example: a null array or one with 0 entries goes to the else branch, and 3 entries give
        // a list of 3 rows.
        if (historyData != null && historyData.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layoutNotHistoryAvailable).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.historyList).visibility =
                View.VISIBLE
            // Vertical, not reversed; the divider below reads its orientation from this manager,
            // so the manager must be set first.
            requireView().findViewById<RecyclerView>(R.id.historyList).layoutManager =
                LinearLayoutManager(
                    activity, LinearLayoutManager.VERTICAL, false
                )
            val dividerItemDecoration = DividerItemDecoration(
                requireView().findViewById<RecyclerView>(
                    R.id.historyList
                ).context,
                (requireView().findViewById<RecyclerView>(R.id.historyList).layoutManager
                        as LinearLayoutManager).orientation
            )
            // context!! throws if the fragment is detached; during onResume it is attached.
            dividerItemDecoration.setDrawable(
                context!!.resources.getDrawable(R.drawable.divider_decorator)
            )
            requireView().findViewById<RecyclerView>(R.id.historyList)
                .addItemDecoration(dividerItemDecoration)
            // A new adapter is built from the current array on every resume.
            adapter = CallMeBackHistoryAdapter(historyData, activity)
            requireView().findViewById<RecyclerView>(R.id.historyList).adapter = adapter

        } else {
            requireView().findViewById<RelativeLayout>(R.id.layoutNotHistoryAvailable).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.historyList).visibility = View.GONE

            // The empty-state text comes from the launch properties, not from string resources.
            requireView().findViewById<TextView>(R.id.txtNoHistory).text =
                Utils.getLaunchProperty(
                    LaunchProperties.pageCallMeBack,
                    "call_me_back_no_history_items"
                )
        }
        // Refreshes the header on every resume, so it follows the current launch properties.
        updateHeaderTitle()
    }

    override fun initViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(datas: Array<CallMeBackHistoryData>?): CallMeBackHistoryFragment {
            val fragment = CallMeBackHistoryFragment()
            val args = Bundle()
            // A null array is stored as null, and onCreateView later reads it back as null.
            args.putSerializable("CALL_ME_BACK_DATA_TAG", datas as Serializable?)
            fragment.arguments = args
            return fragment
        }
    }
}
