/*
 * Hosts one NetworkUsageFragment inside the baseContentContainer of the content_base layout, and
 * passes back presses and permission results down to the child fragments. Each of the four
 * newInstance factories stores the user details and one way to present the learn-more content.
 * Only learnMoreFileId and hideNetworkCoverage go into the argument Bundle, which onCreate reads
 * back; the other values are set directly on fields. onViewCreated picks the matching
 * NetworkUsageFragment factory from whichever learn-more field is set. The child reports its
 * scroll view and title through the sub-fragment setters, and getScrollView and getTitle return
 * them.
 */
package com.lorrania.netperform.v2;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.lorrania.commonui.anim.VFFragmentAnimation;
import com.lorrania.commonui.anim.VFFragmentAnimator;
import com.lorrania.commonui.interfaces.VFBaseFragmentInterface;
import com.lorrania.commonui.interfaces.VFOnBackPressedInterface;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.fragments.VfSubFragmentInfoSetters;
import com.lorrania.netperform.fragments.v2.NetworkUsageFragment;
import com.lorrania.netperform.listeners.LearnMoreClickListener;
import com.lorrania.netperform.utils.FragmentUtils;

public class NetworkUsageContainerFragment extends BaseFragment implements VFOnBackPressedInterface, VFBaseFragmentInterface, VfSubFragmentInfoSetters {
    private static final String LEARN_MORE_FILE_ID_KEY = "learnMoreFileId";
    private static final String HIDE_COVERAGE_KEY = "hideCoverage";

    private int learnMoreFileId;
    private String phone;
    private String username;
    private Bitmap avatar;
    private boolean hideNetworkCoverage;
    /**
     * Last-resort learn-more choice, used only when no listener, drawable or URL was given; it
     * stays true unless the day-flag factory sets it.
     */
    private boolean isLearnMoreBgDay = true;
    /**
     * 0 means no drawable was supplied, and onViewCreated tests for exactly that value.
     */
    private int learnMoreBackgroundResource = 0;
    /**
     * An empty string means no URL was supplied; only a non-null, non-empty value selects the URL
     * branch in onViewCreated.
     */
    private String learnMoreBackgroundUrl = "";

    private LearnMoreClickListener learnMoreClickListener;
    /**
     * Filled in by the child through setSubFragmentScrollView; it is null until the child calls
     * it.
     */
    private View subFragmenScrollView;
    private String subFragmentTitle;

    /**
     * Factory for a learn-more raw file with the default day background, since isLearnMoreBgDay
     * keeps its initial true.
     */
    public static NetworkUsageContainerFragment newInstance(String username, String phone, Bitmap avatar, @RawRes int learnMoreFileId, boolean hideNetworkCoverage) {
        NetworkUsageContainerFragment fragment = new NetworkUsageContainerFragment();

        Bundle args = new Bundle();
        args.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        args.putBoolean(HIDE_COVERAGE_KEY, hideNetworkCoverage);
        fragment.username = username;
        fragment.phone = phone;
        fragment.avatar = avatar;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View getScrollView() {
        return subFragmenScrollView;
    }

    @Override
    public String getTitle() {
        return subFragmentTitle;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false tells the caller the back press was consumed by popping one child entry.
        // Returning true, when the child stack is empty, leaves the back press to the host.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return false;
        } else
            return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, which happens with the listener factory
            // because it never stores a file id.
            learnMoreFileId = getArguments().getInt(LEARN_MORE_FILE_ID_KEY);
            hideNetworkCoverage = getArguments().getBoolean(HIDE_COVERAGE_KEY);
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.content_base, root, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Requires a child in baseContentContainer; findFragmentById returns null otherwise, and
        // the call would then throw.
        getChildFragmentManager().findFragmentById(R.id.baseContentContainer).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the child only on first creation; on recreation the child fragment manager
        // restores the existing child instead.
        if (savedInstanceState == null) {
            NetworkUsageFragment fragment;
            // Precedence is listener, then drawable, then non-empty URL, then day flag. For
            // example, the drawable factory called with 0 falls through to the URL test, finds "",
            // and ends on the day flag, which is still true.
            if (learnMoreClickListener != null) {
                fragment = NetworkUsageFragment.newInstance(username, phone, avatar, learnMoreClickListener, hideNetworkCoverage);
            } else if (learnMoreBackgroundResource != 0){
                fragment = NetworkUsageFragment.newInstance(username, phone, avatar, learnMoreFileId, hideNetworkCoverage, learnMoreBackgroundResource);
            } else if (learnMoreBackgroundUrl != null && !learnMoreBackgroundUrl.isEmpty()) {
                fragment = NetworkUsageFragment.newInstance(username, phone, avatar, learnMoreFileId, hideNetworkCoverage, learnMoreBackgroundUrl);
            } else {
                fragment = NetworkUsageFragment.newInstance(username, phone, avatar, learnMoreFileId, hideNetworkCoverage, isLearnMoreBgDay);
            }
            // Places the child in the container without a tag.
            FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.baseContentContainer, fragment, null, false);
        }
    }

    @Override
    public void setSubFragmentScrollView(View scrollView) {
        // Called by the child so that getScrollView can hand its scroll view to the host.
        subFragmenScrollView = scrollView;
    }

    @Override
    public void setSubFragmentTitle(String title) {
        subFragmentTitle = title;
    }

    /**
     * Factory whose learn-more screen uses the day or night background given by the last argument.
     */
    public static NetworkUsageContainerFragment newInstance(String username, String phone, Bitmap avatar, @RawRes int learnMoreFileId, boolean hideNetworkCoverage, boolean isLearnMoreBackgroundDay) {
        NetworkUsageContainerFragment fragment = new NetworkUsageContainerFragment();

        Bundle args = new Bundle();
        args.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        args.putBoolean(HIDE_COVERAGE_KEY, hideNetworkCoverage);
        fragment.username = username;
        fragment.phone = phone;
        fragment.avatar = avatar;
        fragment.setArguments(args);
        fragment.isLearnMoreBgDay = isLearnMoreBackgroundDay;

        return fragment;
    }

    /**
     * Factory with a drawable background; passing 0 behaves as if no drawable were given.
     */
    public static NetworkUsageContainerFragment newInstance(String username, String phone, Bitmap avatar, @RawRes int learnMoreFileId, boolean hideNetworkCoverage, int learnMoreBackgroundResource) {
        NetworkUsageContainerFragment fragment = new NetworkUsageContainerFragment();

        Bundle args = new Bundle();
        args.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        args.putBoolean(HIDE_COVERAGE_KEY, hideNetworkCoverage);
        fragment.username = username;
        fragment.phone = phone;
        fragment.avatar = avatar;
        fragment.setArguments(args);
        fragment.learnMoreBackgroundResource = learnMoreBackgroundResource;

        return fragment;
    }

    /**
     * Factory with a background URL; a null or empty URL falls back to the day flag.
     */
    public static NetworkUsageContainerFragment newInstance(String username, String phone, Bitmap avatar, @RawRes int learnMoreFileId, boolean hideNetworkCoverage, String learnMoreBackgroundUrl) {
        NetworkUsageContainerFragment fragment = new NetworkUsageContainerFragment();

        Bundle args = new Bundle();
        args.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        args.putBoolean(HIDE_COVERAGE_KEY, hideNetworkCoverage);
        fragment.username = username;
        fragment.phone = phone;
        fragment.avatar = avatar;
        fragment.setArguments(args);
        fragment.learnMoreBackgroundUrl = learnMoreBackgroundUrl;

        return fragment;
    }

    /**
     * Factory that routes learn-more clicks to the given listener. It stores no file id, so
     * learnMoreFileId reads as 0 after onCreate.
     */
    public static NetworkUsageContainerFragment newInstance(String username, String phone, Bitmap avatar, @NonNull LearnMoreClickListener learnMoreClickListener, boolean hideNetworkCoverage) {
        NetworkUsageContainerFragment fragment = new NetworkUsageContainerFragment();

        Bundle args = new Bundle();
        args.putBoolean(HIDE_COVERAGE_KEY, hideNetworkCoverage);
        fragment.username = username;
        fragment.phone = phone;
        fragment.avatar = avatar;
        fragment.learnMoreClickListener = learnMoreClickListener;
        fragment.setArguments(args);

        return fragment;
    }
}
