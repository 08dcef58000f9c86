/*
 * Shows a React Native screen inside a fragment. onCreateView inflates the layout and then calls
 * initReactView, which builds a ReactInstanceManager that loads the bundled JavaScript with a
 * fixed list of native packages. It mounts a ReactRootView in the layout's container and passes
 * the fragment arguments in as initial props. The manager and root view stay in fields so that
 * onActivityResult can forward results to them and onDestroyView can tear them down. newInstance
 * fills in the arguments, and the back button swaps this screen for the home fragment.
 */
package com.ixvoza.android.features.shake.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cl.json.RNSharePackage
import com.BV.LinearGradient.LinearGradientPackage
import com.airbnb.android.react.lottie.LottiePackage
import com.clipsub.RNShake.RNShakeEventPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.ibitcy.react_native_hole_view.RNHoleViewPackage
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerPackage
import com.oblador.keychain.KeychainPackage
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.geolocation.GeolocationPackage
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.reactnativecommunity.rnpermissions.RNPermissionsPackage
import com.reactnativecommunity.viewpager.RNCViewPagerPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.streem.selectcontact.SelectContactPackage
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.react.TokenPackage
import fr.greweb.reactnativeviewshot.RNViewShotPackage
import java.util.Arrays
import org.reactnative.camera.RNCameraPackage

class ReactShakeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before initReactView runs, which reads it; using it earlier throws
     * because it is lateinit.
     */
    private lateinit var mView: View
    /**
     * Both stay null until initReactView runs; onDestroyView unmounts the root view and destroys
     * the manager.
     */
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null

    private fun initReactView() {
        // The react_view element in the layout must be a RelativeLayout, or this cast throws
        // ClassCastException.
        val reactViewContainer = mView.findViewById<View>(R.id.react_view) as RelativeLayout
        // The fragment arguments become the launch options, so each key set in newInstance reaches
        // the JavaScript side as an initial prop.
        val arguments = arguments
        reactRootView = ReactRootView(activity)

        // JavaScript is loaded from the packaged asset, and developer support is off, so no
        // development server is involved. The instance starts in the RESUMED state. Every native
        // module the bundle calls must be registered in this package list, or that call fails at
        // runtime.
        reactInstanceManager = ReactInstanceManager.builder()
            .setApplication(activity.application)
            .setCurrentActivity(activity)
            .setBundleAssetName("index.android.bundle")
            .setJSMainModulePath("index")
            .addPackages(
                Arrays.asList<ReactPackage>(
                    MainReactPackage(),
                    RNPermissionsPackage(),
                    SelectContactPackage(),
                    RNCWebViewPackage(),
                    ReanimatedPackage(),
                    SvgPackage(),
                    RNGestureHandlerPackage(),
                    FastImageViewPackage(),
                    ReactNativeExceptionHandlerPackage(),
                    AsyncStoragePackage(),
                    TokenPackage(activity),
                    RNCViewPagerPackage(),
                    LottiePackage(),
                    LinearGradientPackage(),
                    KeychainPackage(),
                    NetInfoPackage(),
                    RNCameraPackage(),
                    RNHoleViewPackage(),
                    RNShakeEventPackage(),
                    SafeAreaContextPackage(),
                    RNSharePackage(),
                    RNViewShotPackage(),
                    GeolocationPackage()
                )
            )
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build()

        reactRootView?.let {
            // The module name must match the component name that the JavaScript bundle registers.
            it.startReactApplication(reactInstanceManager, "VodafoneApp", arguments)
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            reactViewContainer.addView(it)
        }
    }

    /**
     * Always opens a new home fragment and returns true, so the back press never goes past this
     * screen.
     */
    override fun consumesBackPress(): Boolean {
        activity.replaceFragment(HomeRNFragment.newInstance())
        return true
    }

    /**
     * Results are forwarded so that native modules which launched activities, such as the camera
     * or contact picker, receive them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reactInstanceManager!!.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_general_react_component, container, false)
        initReactView()

        return mView
    }

    override fun initViews() {}

    override fun getScreenName() = "Shake"

    /**
     * The application is unmounted before the manager is destroyed, so the root view detaches
     * while its instance still exists.
     */
    override fun onDestroyView() {
        reactRootView?.unmountReactApplication()
        reactRootView = null
        reactInstanceManager?.destroy()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(msisdn: String, token: String, language: String, env: String) = ReactShakeFragment().apply {
            this.arguments = Bundle().apply {
                putString("msisdn", msisdn)
                putString("token", token)
                putString("language", language)
                putString("env", env)
                putString("screen", "Shake")
                putBoolean("isDXL", true)
            }
        }
    }
}
