/*
 * Mutable holder for a billing summary: header, subtitle and total strings plus a list of
 * BillingInfoExpandItem rows. The list has no setter, so callers fill it through the list that
 * getItems returns.
 */
package com.ixvoza.android.features.home.view.models;

import java.util.ArrayList;
import java.util.List;

public class BillingInfoViewModel
{
    private String header;
    private String subtitle;
    private List<BillingInfoExpandItem> items;
    private String total;

    public void setHeader(String header)
    {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<BillingInfoExpandItem> getItems()
    {
        // The list is created on first access, so getItems never returns null and later calls
        // return the same list, which lets callers add rows to it directly.
        if (items == null)
        {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }
}
