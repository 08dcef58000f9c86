/*
 * Embeds a React Native screen in a fragment. newInstance stores the session values as string
 * arguments, and onCreateView inflates the layout and then calls initReactView. That method builds
 * a ReactInstanceManager that reads the packaged JS asset, starts the React application with the
 * arguments as initial props, and adds the root view to the react_view container. onDestroyView
 * releases the root view and the manager, so each new view builds both afresh.
 */
package com.ixvoza.android.features.lovebox.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.ixvoza.android.R
import com.ixvoza.android.features.lovebox.base.LoveBoxBaseFragment
import com.ixvoza.android.react.TokenPackage
import com.ixvoza.android.utils.Utils

class LoveBoxFragment : LoveBoxBaseFragment() {
    /**
     * Assigned in onCreateView before initReactView reads it, so initReactView must not run before
     * inflation.
     */
    private lateinit var mView: View
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null

    private fun initReactView() {
        val mMainLayout = mView.findViewById<View>(com.ixvoza.android.R.id.react_view) as RelativeLayout
        // These arguments become the React app's initial props, with the keys set in newInstance,
        // so the JS side reads msisdn, token, env and so on under exactly those names.
        val mProps = arguments
        reactRootView = ReactRootView(activity)
        // Developer support is off, so the JS comes from the bundled asset named here and no dev
        // server is used; the manager starts in the RESUMED state.
        reactInstanceManager = ReactInstanceManager.builder().setApplication(activity.application)
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.reactPackages)
                .addPackage(TokenPackage(activity))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()
        reactRootView?.startReactApplication(reactInstanceManager, "VodafoneApp", mProps)
        // MATCH_PARENT for both sizes, so the React view fills react_view.
        reactRootView?.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        reactRootView?.setBackgroundColor(resources.getColor(android.R.color.white))
        mMainLayout.addView(reactRootView)
    }

    companion object {
        @JvmStatic
        fun newInstance(msisdn: String, token: String, language: String, environment: String, status: String, coins: String): LoveBoxFragment {
            return LoveBoxFragment().apply {
                this.arguments = Bundle().apply {
                    putString("msisdn", msisdn)
                    putString("token", token)
                    putString("language", language)
                    putString("env", environment)
                    putString("status", status)
                    putString("coins", coins)
                    // Unlike the other keys, screen is fixed for every instance and tells the
                    // shared React bundle which screen to open.
                    putString("screen", "LoveBox")
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mView = inflater.inflate(R.layout.fragment_lovebox, container, false)
        initReactView()
        return mView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // The app is unmounted before its manager is destroyed, and both fields are cleared so the
        // next onCreateView cannot reuse a destroyed instance.
        reactRootView?.unmountReactApplication()
        reactRootView = null
        reactInstanceManager?.destroy()
        reactInstanceManager = null
        super.onDestroyView()
    }
}
