/*
 * Mutable holder for one titled value with an integer position. Its accessors do no validation, so
 * unset strings read back as null and an unset position reads back as 0.
 */
package com.ixvoza.android.features.home.view.models;

public class BillingInfoExpandItem
{
    private String title;
    private String value;
    private int position;

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }
}
