/*
 * Runs the speed-check flow inside baseContentContainer, switching among a landing screen, a
 * running test, results, previous-test details, learn-more and an error screen. It implements the
 * listener interfaces its children call, and onViewCreated also registers it with NetPerform as
 * the custom start-test listener. A start click shows SpeedCheckerFragment. A completed test is
 * copied into a CachedSpeedTest and shows either results or the landing screen. A history request
 * shows details. While NetPerform.isDisabledRemotely() is true, the start and history paths show
 * NetPerform's error fragment instead. Learn-more clicks go to a listener taken from the host
 * activity or parent fragment, or else add a LearnMoreFragment on top.
 */
package com.lorrania.netperform.v2;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrania.commonui.anim.VFFragmentAnimation;
import com.lorrania.commonui.anim.VFFragmentAnimator;
import com.lorrania.commonui.interfaces.VFBaseFragmentInterface;
import com.lorrania.commonui.interfaces.VFOnBackPressedInterface;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseClickableFragment;
import com.lorrania.netperform.fragments.VfSubFragmentInfoSetters;
import com.lorrania.netperform.fragments.v2.LandingFragment;
import com.lorrania.netperform.fragments.v2.LearnMoreFragment;
import com.lorrania.netperform.fragments.v2.NetPerformErrorFragment;
import com.lorrania.netperform.fragments.v2.PreviousSpeedTestDetailsFragment;
import com.lorrania.netperform.fragments.v2.SpeedCheckerFragment;
import com.lorrania.netperform.fragments.v2.SpeedTestResultsFragment;
import com.lorrania.netperform.listeners.LearnMoreClickListener;
import com.lorrania.netperform.listeners.OnStartTestClickListener;
import com.lorrania.netperform.listeners.OnTestCompletedListener;
import com.lorrania.netperform.listeners.OnTestHistoryItemDisplay;
import com.lorrania.netperform.model.CachedSpeedTest;
import com.lorrania.netperform.utils.FragmentUtils;
import com.lorrania.netperform.utils.NetperformScreenType;
import com.lorrania.netperform.utils.NetperformTracking;
import com.ixvoza.netperform.speedtest.SpeedTest;

public class SpeedCheckerContainerFragment extends
        BaseClickableFragment implements OnStartTestClickListener, OnTestCompletedListener, LearnMoreClickListener,
        OnTestHistoryItemDisplay, VFOnBackPressedInterface, VFBaseFragmentInterface, VfSubFragmentInfoSetters {
    private static final String LEARN_MORE_FILE_ID_KEY = "learnMoreFileId";
    /**
     * Stays -1 only when the fragment is made by the no-argument factory, which sets no arguments;
     * otherwise onCreate overwrites it.
     */
    private int learnMoreFileId = -1;
    private boolean isLearnMoreBackgroundDay = true;
    private int learnMoreBackgroundResource = 0;
    private String learnMoreBackgroundUrl = "";

    private LearnMoreClickListener learnMoreClickListener;
    private View subFragmenScrollView;
    private String subFragmentTitle;
    private static boolean fromTheApp;

    /**
     * Factory for a learn-more raw file with an explicit day or night background.
     */
    public static SpeedCheckerContainerFragment newInstance(@RawRes int learnMoreFileId, boolean isLearnMoreBackgroundDay) {
        SpeedCheckerContainerFragment fragment = new SpeedCheckerContainerFragment();
        Bundle args = new Bundle();
        args.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        fragment.setArguments(args);
        fragment.isLearnMoreBackgroundDay = isLearnMoreBackgroundDay;
        return fragment;
    }

    /**
     * Walks the back stack from the top index down to 1, so index 0 is never checked. Each time an
     * entry's name matches the results fragment class name, the topmost entry is popped at once.
     * With 3 entries, indexes 2 and 1 are checked.
     */
    private void removeSpeedTestResultsFragmentIfExist() {
        FragmentManager fragmentManager = getChildFragmentManager();
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i > 0; i--) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            if (entry.getName().equalsIgnoreCase(SpeedTestResultsFragment.class.getName())) {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    /**
     * Kept so that onTestCompleted can put back the same landing instance instead of building a
     * new one.
     */
    private LandingFragment landingFragment;

    @Override
    public View getScrollView() {
        return subFragmenScrollView;
    }

    @Override
    public String getTitle() {
        return subFragmentTitle;
    }

    public static SpeedCheckerContainerFragment newInstance() {
        return new SpeedCheckerContainerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host activity that implements the interface becomes the learn-more listener.
        if(context instanceof LearnMoreClickListener) {
            learnMoreClickListener = (LearnMoreClickListener) context;
        }
    }

    @Override
    protected void onAttachToParentFragment(Fragment fragment) {
        // A parent fragment that implements the interface is also taken as the listener; whichever
        // assignment runs last wins.
        if(fragment instanceof LearnMoreClickListener) {
            learnMoreClickListener = (LearnMoreClickListener) fragment;
        }
    }

    @Override
    public boolean onBackPressed() {
        // On a results screen, the loop pops entries until a landing screen is visible and then
        // reports the press as consumed, so a landing fragment must lie beneath the results.
        // Landing and error screens return true and leave the press to the host. Any other screen
        // pops one entry.
        Fragment fragment =  getChildFragmentManager().findFragmentById(R.id.baseContentContainer);
        if(fragment instanceof SpeedTestResultsFragment) {
            while (true) {
                getChildFragmentManager().popBackStackImmediate();
                if ((getChildFragmentManager().findFragmentById(R.id.baseContentContainer) instanceof LandingFragment))
                    return false;
            }
        }
        else if(fragment instanceof LandingFragment) {
            return true;
        } else if(fragment instanceof NetPerformErrorFragment){
            return true;
        }
        else {
            getChildFragmentManager().popBackStack();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the file id stored by the factories; a missing key gives 0.
            learnMoreFileId = bundle.getInt(LEARN_MORE_FILE_ID_KEY);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return VFFragmentAnimation.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return VFFragmentAnimator.onCreateAnimator(transit, enter, getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_base, root, false);
    }

    @Override
    public void onHistoryItemDisplayRequest(long timestamp) {
        // Shows the stored test for the given timestamp, or the error fragment while NetPerform
        // reports it is remotely disabled.
        FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.baseContentContainer,
                NetPerform.isDisabledRemotely()?NetPerform.getNetPerformSpeedCheckerErrorSupportFragment():PreviousSpeedTestDetailsFragment.newInstance(timestamp));
    }

    @Override
    public void onLearnMoreButtonClick(NetperformScreenType netperformScreenType) {
        // Precedence matches the other container: external listener, then drawable, then non-empty
        // URL, then day flag. addFragment stacks LearnMoreFragment on top of the current child,
        // tagged with its simple class name.
        if(learnMoreClickListener != null) {
            learnMoreClickListener.onLearnMoreButtonClick(netperformScreenType);
        } else if (learnMoreBackgroundResource != 0){
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.baseContentContainer,
                    LearnMoreFragment.newInstance("speedCheckerActivity", learnMoreFileId, learnMoreBackgroundResource), LearnMoreFragment.class.getSimpleName());
        } else if (learnMoreBackgroundUrl != null && !learnMoreBackgroundUrl.isEmpty()) {
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.baseContentContainer,
                    LearnMoreFragment.newInstance("speedCheckerActivity", learnMoreFileId, learnMoreBackgroundUrl), LearnMoreFragment.class.getSimpleName());
        } else {
            FragmentUtils.addFragment(getChildFragmentManager(), R.id.baseContentContainer,
                    LearnMoreFragment.newInstance("speedCheckerActivity", learnMoreFileId, isLearnMoreBackgroundDay), LearnMoreFragment.class.getSimpleName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Needs a child in baseContentContainer; otherwise findFragmentById yields null and this
        // call throws.
        getChildFragmentManager().findFragmentById(R.id.baseContentContainer).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStartTestClick(boolean isDefaultTest) {
        // The single-argument form passes an empty source string to the two-argument form.
        onStartTestClick(isDefaultTest, "");
    }

    @Override
    public void onTestCompleted(SpeedTest speedTest, int testNumber, int testCount, int testSetCount, boolean fromTheApp) {
        // Copies the download and upload throughput, the minimum delays of the HTTP ping and of
        // the ping result, and the timestamp. The ping result's delay is stored through
        // setSmtpResult.
        CachedSpeedTest cachedSpeedTest = new CachedSpeedTest();
        cachedSpeedTest.setDlThroughput(speedTest.getDLResult().getThroughput());
        cachedSpeedTest.setUlThroughput(speedTest.getULResult().getThroughput());
        cachedSpeedTest.setHttpPing(speedTest.getHttpPingResult().getMinDelayMillis());
        cachedSpeedTest.setSmtpResult(speedTest.getPingResult().getMinDelayMillis());
        cachedSpeedTest.setTimeStamp(speedTest.getTimestamp());

        // Clears any earlier results entries before a new screen is placed.
        removeSpeedTestResultsFragmentIfExist();

        // Uses the parameter, which shadows the static field. True shows a results screen with the
        // test counters. False caches the test in NetPerform and returns to the landing screen.
        if(fromTheApp) {
            Fragment fragment = SpeedTestResultsFragment.newInstance(cachedSpeedTest, testNumber, testCount, testSetCount);
            FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.baseContentContainer, fragment, SpeedTestResultsFragment.class.getName(), false);
        } else {
            NetPerform.setLastCachedSpeedTest(cachedSpeedTest);

            if (landingFragment == null) {
                landingFragment = LandingFragment.newInstance();
            }

            // The landing screen is placed under the results tag, so a later
            // removeSpeedTestResultsFragmentIfExist can treat it the same way.
            FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.baseContentContainer, landingFragment, SpeedTestResultsFragment.class.getName(), false);
        }

        // Tracks the page load on both branches.
        NetperformTracking.onPageLoaded("Speed Test Results", "Speed Checker");
        NetPerform.warningIfPreproductionConfigUsed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A results screen already in the container, such as one restored after recreation, is
        // kept; otherwise a fresh landing screen replaces whatever is there.
        if(!(getChildFragmentManager().findFragmentById(R.id.baseContentContainer) instanceof SpeedTestResultsFragment)){
            landingFragment = LandingFragment.newInstance();
            FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.baseContentContainer, landingFragment, false);
        }

        // Registers this container with NetPerform each time the view is created.
        NetPerform.setOnCustomStartTestClickListener(this);
    }

    @Override
    public void setSubFragmentScrollView(View scrollView) {
        this.subFragmenScrollView = scrollView;
    }

    @Override
    public void setSubFragmentTitle(String title) {
        this.subFragmentTitle = title;
    }

    @Override
    public void onStartTestClick(boolean defaultTest, String source) {
        Fragment fragment;

        String tag = SpeedCheckerFragment.class.getName();
        // The default-test flag is set on the new instance before it is placed. The instance is
        // built even when the error fragment is shown in its place.
        fragment = SpeedCheckerFragment.newInstance(source);
        ((SpeedCheckerFragment)fragment).setDefaultTest(defaultTest);
        FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.baseContentContainer,
                NetPerform.isDisabledRemotely()?NetPerform.getNetPerformSpeedCheckerErrorSupportFragment():fragment, tag, false);

        NetPerform.warningIfPreproductionConfigUsed();
    }

    /**
     * Factory with a drawable learn-more background; 0 behaves as if none were given.
     */
    public static SpeedCheckerContainerFragment newInstance(@RawRes int learnMoreFileId, @DrawableRes int learnMoreBackground) {
        SpeedCheckerContainerFragment fragment = new SpeedCheckerContainerFragment();
        Bundle args = new Bundle();
        args.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        fragment.setArguments(args);
        fragment.learnMoreBackgroundResource = learnMoreBackground;
        return fragment;
    }

    /**
     * Factory with a learn-more background URL; a null or empty value falls back to the day flag,
     * which stays true here.
     */
    public static SpeedCheckerContainerFragment newInstance(@RawRes int learnMoreFileId, String learnMoreBackground) {
        SpeedCheckerContainerFragment fragment = new SpeedCheckerContainerFragment();
        Bundle args = new Bundle();
        args.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        fragment.setArguments(args);
        fragment.learnMoreBackgroundUrl = learnMoreBackground;
        return fragment;
    }
}
