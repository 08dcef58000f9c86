/*
 * Hosts a React Native app inside a fragment and hands it the web-view settings as launch
 * properties. newInstance packs the caller's values into the fragment arguments. onCreateView
 * inflates the layout, then builds a ReactInstanceManager and ReactRootView, starts the JS app
 * with those arguments and adds the root view to the react_view container. Activity results are
 * passed on to the manager, and onDestroyView unmounts the app and destroys the manager.
 */
package com.ixvoza.android.utils.common.views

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

class RNWebViewFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before initReactView reads it, so reading it any earlier throws.
     */
    private lateinit var view: View
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null

    override fun getScreenName(): String = "RNWebView"

    private fun initReactView() {
        // The cast throws if the layout's react_view is not a RelativeLayout.
        val relativeLayout = view.findViewById<View>(R.id.react_view) as RelativeLayout
        val mBundle = arguments
        reactRootView = ReactRootView(activity)
        val builder = ReactInstanceManager.builder()
        // Needs the fragment to be attached, because activity!! throws otherwise. With developer
        // support off, the JS is loaded from the packaged index.android.bundle asset.
        reactInstanceManager = builder.setApplication(activity!!.application)
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.reactPackages)
                .addPackage(TokenPackage(activity))
                .setUseDeveloperSupport(false) /* native dev support */
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()
        reactRootView?.let {
            // The arguments bundle from newInstance becomes the root component's initial props,
            // including screen = "WebView".
            it.startReactApplication(reactInstanceManager, "VodafoneApp", mBundle)
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            relativeLayout.addView(it)
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(msisdn: String,
                        token: String,
                        language: String,
                        env: String,
                        url: String,
                        title: String?,
                        postData: String? = null): RNWebViewFragment {
            val args = Bundle()
            args.putString("msisdn", msisdn)
            args.putString("token", token)
            args.putString("language", language)
            args.putString("env", env)
            args.putString("screen", "WebView")
            args.putString("webViewURL", url)
            args.putString("webViewTitle", title)
            // When postData is null the key is left out entirely, while a null title is still
            // stored under webViewTitle.
            if (postData != null) {
                args.putString("webViewPostData", postData)
            }
            val fragment = RNWebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun consumesBackPress(): Boolean {
        // Leaving always swaps in the home fragment, and returning true marks the back press as
        // handled.
        activity.replaceFragment(HomeRNFragment.newInstance())
        return true
    }

    override fun initViews() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Throws if a result arrives before onCreateView has built the manager.
        reactInstanceManager!!.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_in_app_migration, container, false)
        initReactView()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The app is unmounted before the host is torn down and the manager destroyed.
        reactRootView?.unmountReactApplication()
        reactInstanceManager?.onHostDestroy(activity)
        reactInstanceManager?.destroy()

    }

}
