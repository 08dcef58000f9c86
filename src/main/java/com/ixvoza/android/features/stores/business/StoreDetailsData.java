/*
 * Plain holder for the fields a store details screen shows, with only getters and setters; each
 * setter stores the value it is given, and that value stays until it is set again.
 */
package com.ixvoza.android.features.stores.business;

import android.location.Location;

public class StoreDetailsData {
    private String name;
    private String distance;
    private String town;
    private String street;
    /**
     * Defaults to an empty string, unlike the other text fields, which stay null until they are
     * set.
     */
    private String notes = "";
    private String phone;
    private String email;

    public Location getLocation() {
        return location;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEmail(String email) {
        this.email=email;
    }

    public String getEmail() {
        return email;
    }

    public void onDistanceChanged(String distance) {
    }

    /**
     * Declared among the methods; it holds the store position that getLocation returns.
     */
    private Location location;

    public String getPhone() {
        return phone;
    }

    public String getTown() {
        return town;
    }

    public String getStreet() {
        return street;
    }

    public String getNotes() {
        return notes;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setStreet(String address) {
        this.street = address;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }


    public void setName(String name) {
        this.name = name;
    }

}
