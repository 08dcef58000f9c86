/*
 * Serializable name and description pair for one part of a bundle; BundlesDataHelper fills it from
 * each catalogue product of a response.
 */
package com.ixvoza.android.features.bundles.business;

import java.io.Serializable;

public class BundleDetail implements Serializable{
    private String name;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }
}
