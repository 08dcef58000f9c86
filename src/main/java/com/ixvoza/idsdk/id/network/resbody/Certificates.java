/*
 * Holds one domain with its pin hashes, built either by Gson from a reply or through the
 * constructor. The array is stored and returned as the same reference, so a change made through
 * getHash shows in this object.
 */
package com.ixvoza.idsdk.id.network.resbody;

import com.google.gson.annotations.SerializedName;

/**
 * The certificate pins of one host: the domain and its "sha256/..." public-key hashes, as OkHttp's
 * CertificatePinner takes them. The gateway may send a list at setup complete.
 */
public class Certificates {

    @SerializedName("domain")
    private String domain;
    @SerializedName("hash")
    private String[] hash;

    public Certificates(String domain, String[] hash) {
        this.domain = domain;
        this.hash = hash;
    }

    public String getDomain() {
        return domain;
    }

    public String[] getHash() {
        return hash;
    }
}
