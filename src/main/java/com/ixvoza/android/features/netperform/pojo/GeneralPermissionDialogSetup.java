/*
 * Holds the text of a permission dialog (title, subtitle, message, footer and primary button
 * label) as plain fields with getters and setters, plus an image resource id that can be read but
 * not set here.
 */
package com.ixvoza.android.features.netperform.pojo;

public class GeneralPermissionDialogSetup {
    /**
     * Each string field starts as null and stays null until its setter is called; getters return
     * the stored value unchanged.
     */
    private String title;
    private String message;
    private String primaryButton;
    private String subtitle;
    private String footer;
    private int imageResId;

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public String getMessage() {
        return message;
    }

    public void setPrimaryButton(String primaryButton) {
        this.primaryButton = primaryButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getPrimaryButton() {
        return primaryButton;
    }
}
