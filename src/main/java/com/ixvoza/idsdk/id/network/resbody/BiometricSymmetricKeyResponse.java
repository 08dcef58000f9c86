/*
 * Gson target that reads the "loaKeys" JSON array into a list of LoaKeys. The list stays null when
 * the key is absent.
 */
package com.ixvoza.idsdk.id.network.resbody;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BiometricSymmetricKeyResponse {
    @SerializedName("loaKeys")
    private List<LoaKeys> loaKeysList;

    public List<LoaKeys> getLoaKeysList() {
        return loaKeysList;
    }

    public void setLoaKeysList(List<LoaKeys> loaKeysList) {
        this.loaKeysList = loaKeysList;
    }
}
