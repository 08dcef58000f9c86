/*
 * Holds the store locator's screen state: the store id, markers, shops, search query, selected
 * tab, presenter type, map visibility and user location. Unlike StoreFinderData it sets defaults
 * (an empty query, the map tab and a hidden map), and it creates the marker map the first time it
 * is requested.
 */
package com.ixvoza.android.features.stores.business;

import android.location.Location;

import com.google.android.gms.maps.model.Marker;
import com.ixvoza.android.features.stores.presenter.StoreFinderPresenter;
import com.ixvoza.android.features.stores.view.FragmentStoreFinder;

import java.util.HashMap;
import java.util.List;

public class StoreLocatorStateHolder {

    private String storeId;
    private HashMap<Marker, MarkerInfo> markers;
    private List<Shop> shops;
    private String searchQuery="";
    private FragmentStoreFinder.SelectedTab selectedTab=FragmentStoreFinder.SelectedTab.MAP;
    /**
     * Null until setPresenterType is called, because it has no default.
     */
    private StoreFinderPresenter.Type presenterType;
    private boolean mapVisible=false;
    private Location userLocation;

    public void setShops(List<Shop> shops) {
        this.shops=shops;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Creates an empty map on the first call, so this getter never returns null, and every later
     * caller shares that same instance because no setter replaces it.
     */
    public HashMap<Marker, MarkerInfo> getMarkers() {
        if(markers==null){
            markers= new HashMap<>();
        }
        return markers;
    }

    public Location getUserLocation() {
        return userLocation;
    }

    public StoreFinderPresenter.Type getPresenterType() {
        return presenterType;
    }

    public FragmentStoreFinder.SelectedTab getSelectedTab() {
        return selectedTab;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public boolean isMapVisible() {
      return mapVisible;
    }

    public void setSelectedTab(FragmentStoreFinder.SelectedTab selectedTab) {
        this.selectedTab=selectedTab;
    }

    public void setStoreId(String storeID) {
         storeId=storeID;
    }

    public void setPresenterType(StoreFinderPresenter.Type presenterType) {
           this.presenterType=presenterType;
    }

    public void setMapVisible(boolean visible) {
        mapVisible=visible;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery=searchQuery;
    }

    public void setUserLocation(Location location) {
        this.userLocation=location;
    }

    /**
     * Has the same effect as setMapVisible, since both write mapVisible.
     */
    public void setMapVisibleFlag(boolean b) {
        mapVisible=b;
    }
}
