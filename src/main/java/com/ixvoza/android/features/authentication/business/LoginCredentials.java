/*
 * Plain holder of the two credential strings. Both stay null until set or filled by Gson, whose
 * default mapping reads and writes the fields by their names.
 */
package com.ixvoza.android.features.authentication.business;

/**
 * Username (MSISDN) and password of an account. Stored as JSON (Gson) under the preferences keys
 * ACC_DATA and ACC_DATA_FINGERPRINT, so a later start can log in without asking again.
 */
public class LoginCredentials {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
