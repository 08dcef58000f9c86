/*
 * Holds one label, which BundleOverwritesAdapter shows as a list row.
 */
package com.ixvoza.android.features.bundles.business;

public class BundleOverwrite {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
