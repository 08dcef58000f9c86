/*
 * Holds the store finder's working data: the loaded shops, the user location, the marker-to-shop
 * map, the search query, and the available and selected filters. Setters keep the very list and
 * map objects they receive, so later changes made by the caller show through the getters. No field
 * has a default, so each getter returns null until its setter has run.
 */
package com.ixvoza.android.features.stores.business;

import android.location.Location;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreFinderData {
    private List<Shop> shops;
    private Location location;
    /**
     * Keyed by map marker, so a marker can be looked up to reach its shop through MarkerInfo.
     */
    private HashMap<Marker, MarkerInfo> markers;
    private String query;
    private  ArrayList<String> filterOptions;
    private  ArrayList<String>  selectedFilters;

    public ArrayList<String> getSelectedFilters() {
        return selectedFilters;
    }

    public Location getLocation() {
        return location;
    }

    public void setFilterOptions(ArrayList<String> frequentlyUsedServices) {
        filterOptions = frequentlyUsedServices;
    }

    public String getQuery() {
        return query;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public ArrayList<String> getFilterOptions() {
        return filterOptions;
    }

    public void setSelectedFilters(ArrayList<String> selectedFilters) {
        this.selectedFilters=selectedFilters;
    }

    public void setShops(List<Shop> shops) {
        this.shops=shops;
    }
    public void onShopsLoaded(List<Shop> shops){

    }
    public HashMap<Marker, MarkerInfo> getMarkers() {
        return markers;
    }

    public void setLocation(Location location) {
        this.location=location;
    }

    public void setMarkers(HashMap<Marker, MarkerInfo> markers) {
         this.markers=markers;
    }

    public void setQuery(String initialQuery) {
          this.query=initialQuery;
    }
    public void onShopsFiltered(ArrayList<Shop> shops){

    }
}
