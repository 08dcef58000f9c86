/*
 * VfgPullToRefreshView calls onViewOverScrolled on each drag move, and setRefreshing(true) when a
 * release starts a refresh.
 */
package com.lorrania.commonui.interfaces;

/**
 * Pull-to-refresh events: the distance pulled past the top, and the start or end of a refresh.
 */
public interface VfgPullToRefreshListener {

    void onViewOverScrolled(float distance);

    void setRefreshing(boolean refreshing);
}
