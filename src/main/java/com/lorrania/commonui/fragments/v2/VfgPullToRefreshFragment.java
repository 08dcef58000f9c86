package com.lorrania.commonui.fragments.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrania.commonui.R;
import com.lorrania.commonui.interfaces.VfgPullToRefreshListener;
import com.lorrania.commonui.widgets.VfgOfflineView;
import com.lorrania.commonui.widgets.VfgPullToRefreshView;
import com.lorrania.commonui.widgets.VfgRefreshView;

/**
 * Hosts the subclass view inside a pull-to-refresh container and reports refresh results to an
 * optional offline view.
 */
public abstract class VfgPullToRefreshFragment extends VFBaseAnimatedFragment implements VfgPullToRefreshListener {

    private VfgPullToRefreshView pullToRefreshView;
    private VfgOfflineView vfgOfflineView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.vfg_commonui_pull_to_refresh_fragment,container, false);
        // pullToRefreshView is not bound yet at this point, so getFragmentView must not call
        // setPullToRefreshViews.
        View view = getFragmentView(inflater, container, savedInstanceState);
        pullToRefreshView = rootview.findViewById(R.id.pullToRefreshView);
        // This fragment receives over-scroll events and forwards them to its activity.
        pullToRefreshView.addOnViewOverScrolledListener(this);
        if (view != null) {
            pullToRefreshView.addView(view);
        }
        return rootview;
    }

    /**
     * Inflates the UI that you intend to use inside this fragment
     */
    public abstract View getFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    /**
     * Pull to refresh was activated. You have to start the process of fetching data from the server etc.
     * When you finish the loading you have to call {@link VfgPullToRefreshFragment#onRefreshSuccess()} or {@link VfgPullToRefreshFragment#onRefreshFail(String, String, String)}
     * to stop the loading animation
     */
    public abstract void startRefreshing();

    /**
     * Refresh is no longer happening, you can stop all the pending refresh processes
     */
    public abstract void stopRefreshing();

    @Override
    public void onDestroyView() {
        // Hides a visible offline view when this fragment's views are torn down.
        if(vfgOfflineView !=null && vfgOfflineView.isVisible()){
            vfgOfflineView.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }

    /**
     * Refresh process has finished with a failure, you have to pass some texts to the vfgOfflineView so it can update the views accordingly
     * @param offlineText The text that will be shown to the user
     * @param updatedValue Last updated values, will be preceded after the label
     * @param lastUpdatedLabel Last updated label, will be preceded before the updated values
     */
    public void onRefreshFail(@NonNull String offlineText, @NonNull String updatedValue, @NonNull String lastUpdatedLabel){
        // The offline view is null until setPullToRefreshViews is called; refreshing is still
        // stopped below.
        if(vfgOfflineView !=null){
            vfgOfflineView.setLastUpdatedDateLabel(lastUpdatedLabel);
            vfgOfflineView.setLastUpdatedDateValue(updatedValue);
            vfgOfflineView.setOfflinePrimaryText(offlineText);
            vfgOfflineView.switchToOfflineView();
        }

        if(pullToRefreshView !=null){
            pullToRefreshView.setRefreshing(false, VfgRefreshView.RESULT_FAIL);
        }
    }

    /**
     * Refresh process has finished with success
     */
    @Deprecated
    public void onRefreshSuccess(){
        // Switches back only when the offline view is showing, using the library's own string
        // resource.
        if(vfgOfflineView !=null && vfgOfflineView.isVisible()){
            vfgOfflineView.switchToOnline(this.getString(R.string.commonui_connection_you_are_back_online));
        }
        if(pullToRefreshView !=null){
            pullToRefreshView.setRefreshing(false, VfgRefreshView.RESULT_SUCCESS);
        }
    }

    /**
     * Refresh process has finished with success, and you can pass a custom message that will be shown back to the user
     * @param backOnlineText The text that will be show to the user upon success
     */
    public void onRefreshSuccess(@NonNull String backOnlineText) {
        // An empty text leaves the offline view as it is, but refreshing still stops.
        if(vfgOfflineView !=null && vfgOfflineView.isVisible() && !TextUtils.isEmpty(backOnlineText)){
            vfgOfflineView.switchToOnline(backOnlineText);
        }
        if(pullToRefreshView !=null){
            pullToRefreshView.setRefreshing(false, VfgRefreshView.RESULT_SUCCESS);
        }
    }

    @Override
    public void onViewOverScrolled(float distance) {
        // Forwards only while attached and not being removed, and only if the activity implements
        // the listener.
        if(isAdded() && !isRemoving()){
            if(getActivity() instanceof VfgPullToRefreshListener){
                ((VfgPullToRefreshListener)getActivity()).onViewOverScrolled(distance);
            }
        }
    }

    /**
     * Initializes the refresh views.
     * @param refreshView The {@link VfgRefreshView} that will be shown when in Pull To Refresh or Refresh state
     * @param offlineView The {@link VfgOfflineView} that will be shown in case of a refresh failure
     */
    public void setPullToRefreshViews(VfgRefreshView refreshView, VfgOfflineView offlineView){
        // Must be called after onCreateView, since pullToRefreshView is used here without a null
        // check.
        refreshView.resetViews();
        this.vfgOfflineView = offlineView;
        pullToRefreshView.setVfgRefreshView(refreshView);
    }

    /**
     * Starts or stops refreshing.
     * @param refreshing If true, the {@link VfgPullToRefreshFragment#startRefreshing()} will be called, otherwise the {@link VfgPullToRefreshFragment#stopRefreshing()}
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        // This only delegates to the subclass. The refresh animation is driven by
        // startRefreshView, onRefreshSuccess and onRefreshFail.
        if(refreshing){
            startRefreshing();
        }else {
            stopRefreshing();
        }
    }

    /**
     * Start the pull to refresh view animations
     */
    public void startRefreshView(){
        if(pullToRefreshView!=null){
            pullToRefreshView.setRefreshing(true, 0);
        }
    }

}
