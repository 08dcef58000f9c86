/*
 * Shows a bundled HTML page in a WebView for one of two callers, the speed checker or network
 * usage. A newInstance factory puts the caller name and raw resource id in the arguments, and
 * stores one of three background choices (a day/night flag, a drawable resource or an image URL)
 * in plain fields. onCreate resolves the caller and the content id, onCreateView picks the
 * background, onStart sets the titles and onResume loads the page. onStart and onResume depend on
 * the caller name from onCreate and the root view from onCreateView.
 */
package com.lorrania.netperform.fragments.v2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorrania.commonui.config.VFBackgroundConfig;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.fragments.VfSubFragmentInfoSetters;
import com.lorrania.netperform.utils.FileUtil;
import com.lorrania.netperform.utils.NetperformTracking;

public class LearnMoreFragment extends BaseFragment {

    /**
     * Argument key for the raw resource id; onCreate replaces a stored -1 with the caller's
     * default page.
     */
    private static final String CONTENT_FILE_ID_KEY = "learnMoreFileId";

    public static final String CALLING_ACTIVITY_KEY = "callingActivityName";
    public static final String speedCheckerActivity = "speedCheckerActivity";
    public static final String networkUsageActivity = "networkUsageActivity";
    /**
     * Holds the text last read by showLearnMorePage, or null when that read failed.
     */
    String fileContent;
    /**
     * Day or night flag for the default background, used only when no resource or URL is set.
     */
    private boolean isBgModeDay = true;
    /**
     * Drawable resource for the background; 0 means none, which lets the URL or the default
     * background apply.
     */
    private int learnMoreResource = 0;
    private String callingActivityName;
    private int contentFileId;
    View rootView;
    /**
     * Image URL for the background; null or empty falls through to the default background.
     */
    private String learnMoreBackgroundUrl = "";


    /**
     * Creates an instance that uses the default background in the given day or night mode; the
     * flag goes into a field, not into the arguments.
     */
    public static LearnMoreFragment newInstance(@NonNull final String callingActivityName, @RawRes final int learnMoreFileId, final boolean isBgModeDay) {
        final LearnMoreFragment lmf = new LearnMoreFragment();
        final Bundle b = new Bundle();
        b.putString(CALLING_ACTIVITY_KEY, callingActivityName);
        b.putInt(CONTENT_FILE_ID_KEY, learnMoreFileId);
        lmf.setArguments(b);
        lmf.isBgModeDay = isBgModeDay;
        return lmf;
    }

    private void showLearnMorePage() {

        //read data
        WebView webview = rootView.findViewById(R.id.learn_more_webview);
        // The file is re-read on every resume; a null result from readFileFromRaw selects the
        // fallback below.
        fileContent = FileUtil.readFileFromRaw(getActivity(), contentFileId);
        if (fileContent != null) {
            // The asset base URL lets relative links and images in the HTML resolve against the
            // app's assets folder.
            webview.loadDataWithBaseURL("file:///android_asset/", fileContent, "text/html",
                    "UTF-8", null);
        } else {
            // Fall back to the network usage page if the content file couldn't be read
            webview.loadDataWithBaseURL("file:///android_asset/",
                    FileUtil.readFileFromRaw(getActivity(), R.raw.more_about_network_usage),
                    "text/html", "UTF-8", null);
        }
    }


    public LearnMoreFragment() {
        //empty constructor
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing caller name defaults to the speed checker; any other value, including
        // networkUsageActivity, takes the network usage branch.
        this.callingActivityName = getArguments().getString(CALLING_ACTIVITY_KEY, speedCheckerActivity);

        if (callingActivityName.equals(speedCheckerActivity)) {
            contentFileId = getArguments().getInt(CONTENT_FILE_ID_KEY, R.raw.more_about_speed_checker);
            // An id of -1 counts as not given, so newInstance(speedCheckerActivity, -1, true)
            // loads more_about_speed_checker.
            contentFileId = contentFileId == -1 ? R.raw.more_about_speed_checker : contentFileId;
            NetperformTracking.onPageLoaded("Netperform Privacy Policy", "Speed Checker");
        } else {
            contentFileId = getArguments().getInt(CONTENT_FILE_ID_KEY, R.raw.more_about_network_usage);
            contentFileId = contentFileId == -1 ? R.raw.more_about_network_usage : contentFileId;
            NetperformTracking.onPageLoaded("Netperform Privacy Policy", "Network Usage");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_webview, container, false);

        notifyScrollViewUpdate(rootView.findViewById(R.id.container_scroll_view));

        // The background is chosen in priority order: a non-zero resource first, then a non-empty
        // URL, then the configured default.
        if (learnMoreResource != 0) {
            rootView.setBackgroundResource(learnMoreResource);
        } else if (learnMoreBackgroundUrl != null && !learnMoreBackgroundUrl.isEmpty()) {
            // Glide loads the image asynchronously, so the root view keeps its current background
            // until onResourceReady sets the drawable.
            Glide.with(this).load(learnMoreBackgroundUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    rootView.setBackground(resource);
                }
            });
        } else {

            rootView.setBackground(VFBackgroundConfig.getCurrentBackground(getActivity(), isBgModeDay, true));

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast is sent only when this fragment is destroyed while its activity keeps
        // running; the null permission means receivers need no permission.
        if (!getActivity().isFinishing()) {
            final Intent intent = new Intent("com.lorrania.netperform.learnmoredestroy");
            getActivity().sendOrderedBroadcast(intent, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLearnMorePage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent fragment must implement VfSubFragmentInfoSetters, or the cast throws; the
        // same localized title goes to the parent and to this view's own title text.
        if (callingActivityName.equals(speedCheckerActivity)) {
            ((VfSubFragmentInfoSetters) getParentFragment())
                    .setSubFragmentTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_more_about_speed_checker"));
            ((TextView)rootView.findViewById(R.id.screenTitleTextView)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_more_about_speed_checker"));
        } else {
            ((VfSubFragmentInfoSetters) getParentFragment())
                    .setSubFragmentTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_policy"));
            ((TextView)rootView.findViewById(R.id.screenTitleTextView)).setText(NetPerform.getVfgContentManager().getStringByKey("netperform_privacy_policy"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static LearnMoreFragment newInstance(@NonNull final String callingActivityName, @RawRes final int learnMoreFileId, final Integer bgImageResourceId) {
        final LearnMoreFragment lmf = new LearnMoreFragment();
        final Bundle b = new Bundle();
        b.putString(CALLING_ACTIVITY_KEY, callingActivityName);
        b.putInt(CONTENT_FILE_ID_KEY, learnMoreFileId);
        lmf.setArguments(b);
        // The Integer is unboxed into an int field, so it must not be null; passing 0 falls back
        // to the URL or the default background.
        lmf.learnMoreResource = bgImageResourceId;
        return lmf;
    }

    public static LearnMoreFragment newInstance(@NonNull final String callingActivityName, @RawRes final int learnMoreFileId, final String learnMoreUrl) {
        final LearnMoreFragment lmf = new LearnMoreFragment();
        final Bundle b = new Bundle();
        b.putString(CALLING_ACTIVITY_KEY, callingActivityName);
        b.putInt(CONTENT_FILE_ID_KEY, learnMoreFileId);
        lmf.setArguments(b);
        // The URL is used because learnMoreResource stays 0 for instances made here.
        lmf.learnMoreBackgroundUrl = learnMoreUrl;
        return lmf;
    }
}
