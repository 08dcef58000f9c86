/*
 * Base class for this feature's fragments. It sets allowNonActivityHost before attaching, and it
 * gives subclasses helpers to do three things. They can layer a fragment over the current one in
 * the same parent container, show a fragment through the host activity, or push the payments
 * screen onto R.id.frame using the user details from Utils.
 */
package com.ixvoza.android.features.vodafoneday.base

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseActivity
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.payments.view.PaymentsFragment
import com.ixvoza.android.utils.Utils

abstract class VodafoneDayBaseFragment : BaseFragment() {

    override fun onAttach(context: Context) {
        // Set before super.onAttach, so the flag is already in place when the base class attaches.
        allowNonActivityHost = true
        super.onAttach(context)
    }

    protected fun replaceContentWithFragment(fragment: Fragment) {
        // Does nothing if there is no fragment manager or the view has no ViewGroup parent. The
        // call uses add, not replace, so the current fragment stays underneath. The back stack
        // entry is named with this fragment's tag.
        fragmentManager?.let { manager ->
            val container = view?.parent as? ViewGroup
            container?.let {
                val id = it.id
                val transaction = manager.beginTransaction()
                transaction.add(id, fragment, "vf_day_info_fragment")
                transaction.addToBackStack(tag)
                transaction.commit()
            }
        }
    }

    protected fun openFragment(fragment: Fragment, tag: String?, animated: Boolean = true) {
        // Throws ClassCastException if the fragment is not a BaseFragment.
        activity.showFragment(fragment as BaseFragment)
    }

    protected fun openPaymentsFragment(isSilentCharge: Boolean = true) {
        // Any exception on this path is swallowed, for example when the activity is not a
        // BaseActivity, so the payments screen just doesn't open.
        try {
            val fm = (activity as BaseActivity).supportFragmentManager
            val transaction = fm.beginTransaction()
            val msisdn = Utils.getInternationalMsisdn()
            val token = Utils.getCachedPhoneNumber()
            val language = Utils.getLanguage()
            val environment = Utils.getEnvironment()

            transaction.add(R.id.frame, PaymentsFragment.newInstance(msisdn, token, language, environment, "active", isSilentCharge))
                .addToBackStack("PaymentFragment")
                .commit()
        } catch (e: Exception) {
            // Do nothing
        }
    }

    override fun initViews() {}

    override fun getScreenName() = "Vodafone Day!"
}
