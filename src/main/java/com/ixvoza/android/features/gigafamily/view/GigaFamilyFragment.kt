/*
 * Hosts a React Native screen that has its own ReactInstanceManager, separate from any manager in
 * the host activity. onCreateView inflates the layout and calls initReactView. That method builds
 * a manager from the bundled JS asset with the app's packages plus TokenPackage, then starts a new
 * ReactRootView with the fragment arguments as initial props. Activity results are forwarded to
 * that manager, and onDestroyView unmounts the view before destroying the manager. newInstance is
 * the intended constructor, since initReactView reads the arguments it packs.
 */
package com.ixvoza.android.features.gigafamily.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.react.TokenPackage
import com.ixvoza.android.utils.Utils

class GigaFamilyFragment : BaseFragment() {
    private lateinit var rootView: View
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null

    override fun getScreenName(): String {
        return "GigaFamily"
    }

    override fun initViews() {}

    private
    fun initReactView() {

        // The layout must hold react_view as a RelativeLayout, or this cast throws.
        val reactView = rootView.findViewById<View>(R.id.react_view) as RelativeLayout
        val bundle = arguments
        reactRootView = ReactRootView(activity)
        // Developer support is off, so JS always loads from the index.android.bundle asset, and
        // the manager starts already RESUMED.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity.application)
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.reactPackages)
                .addPackage(TokenPackage(activity))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()

        reactRootView
                ?.let {
                    // The module name must match the component registered by the JS bundle, and
                    // the argument Bundle becomes its initial props.
                    it.startReactApplication(reactInstanceManager,
                            "VodafoneApp", bundle)
                    it.layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    reactView.addView(it)
                }
    }


    /**
     * Back is always consumed by swapping in a fresh HomeRNFragment, so the host never pops this
     * screen itself.
     */
    override fun consumesBackPress(): Boolean {
        activity.replaceFragment(HomeRNFragment.newInstance())
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Assumes onCreateView has already built the manager.
        reactInstanceManager!!.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_giga_family, container, false)
        initReactView()
        return rootView
    }

    companion object {
        @JvmStatic
        fun newInstance(msisdn: String, token: String, language: String, env: String): GigaFamilyFragment {
            val args = Bundle()
            args.putString("msisdn", msisdn)
            args.putString("token", token)
            args.putString("language", language)
            args.putString("env", env)
            args.putString("screen", "GigaFamily")

            val gigaFamilyFragment = GigaFamilyFragment()
            gigaFamilyFragment.arguments = args
            return gigaFamilyFragment
        }
    }

    override fun onDestroyView() {
        // Unmounts the JS app before the manager is destroyed, and drops the root view so the next
        // onCreateView builds a new one.
        reactRootView?.unmountReactApplication()
        reactRootView = null
        reactInstanceManager?.destroy()
        super.onDestroyView()
    }
}
