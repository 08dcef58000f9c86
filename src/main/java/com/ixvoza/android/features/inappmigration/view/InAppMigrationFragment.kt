/*
 * Hosts an embedded React Native app that shows the migration screen inside a fragment.
 * newInstance packs user and environment values into the arguments. onCreateView inflates the
 * layout, builds a ReactInstanceManager from the packaged JavaScript bundle, and starts the app
 * with those arguments as initial props. Activity results are forwarded to the React instance.
 * onDestroyView unmounts the app and destroys the manager.
 */
package com.ixvoza.android.features.inappmigration.view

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

class InAppMigrationFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before setupReactView reads it.
     */
    private lateinit var rootView: View
    private var reactRootView: ReactRootView? = null
    /**
     * Built anew each time the view is created; onActivityResult dereferences it, so a result
     * arriving before onCreateView throws.
     */
    private var reactInstanceManager: ReactInstanceManager? = null

    override fun getScreenName(): String {
        return "InAppMigration"
    }

    override fun initViews() {

    }

    /**
     * Each back press opens a fresh HomeRNFragment and returns true.
     */
    override fun consumesBackPress(): Boolean {
        activity.showFragment(HomeRNFragment.newInstance())
        return true
    }

    private fun setupReactView() {
        val relativeLayout = rootView.findViewById<View>(R.id.react_view) as RelativeLayout

        // The fragment arguments become the React app's initial properties, so the keys written in
        // newInstance are what the JavaScript side receives.
        val bundle = arguments

        reactRootView = ReactRootView(activity)
        // With developer support off, JavaScript loads from the packaged asset bundle and not a
        // dev server. The shared packages plus a TokenPackage tied to this activity are
        // registered, and the instance starts in the RESUMED state.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity!!.application)
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.reactPackages)
                .addPackage(TokenPackage(activity))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()

        if (reactRootView != null) {
            reactRootView!!
                    .startReactApplication(reactInstanceManager, "VodafoneApp", bundle)
            // Makes the React root fill the react_view container in both dimensions.
            reactRootView!!.setLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            relativeLayout.addView(reactRootView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_in_app_migration, container, false)

        setupReactView()

        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on, so React modules that started an activity get its outcome.
        reactInstanceManager!!.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // Unmounts the root view, then destroys the manager it ran on; the next onCreateView
        // builds a new one.
        reactRootView?.unmountReactApplication()
        reactRootView = null
        reactInstanceManager?.destroy()
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(msisdn: String, token: String, language: String, env: String, category: String): InAppMigrationFragment {
            val args = Bundle()
            args.putString("msisdn", msisdn)
            args.putString("token", token)
            args.putString("language", language)
            args.putString("env", env)
            // The screen value is always Migration whatever the caller passes, and category
            // travels under the key type.
            args.putString("screen", "Migration" )
            args.putString("type", category)

            val fragment = InAppMigrationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
