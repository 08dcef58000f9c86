/*
 * String adapter that keeps the last array entry out of the visible rows and uses it as
 * placeholder text. getCount reports one less than the array length, and getView writes that last
 * entry into the row at the hidden index.
 */
package com.ixvoza.android.features.settings.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class PlaceholderArrayAdapter extends ArrayAdapter<String> {

    public PlaceholderArrayAdapter(Context context, int resource, String[] strings) {
        super(context, resource, strings);
    }

    @Override
    public int getCount() {
        // For {"A","B","Pick"} this returns 2, so only rows 0 and 1 are listed. The array needs at
        // least one entry; an empty array gives -1.
        return super.getCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // With the array above, position 2 equals getCount(), so text1 is set to the third entry,
        // "Pick".
        if (position == getCount()) {
            ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(getCount()));
        }

        return v;
    }
}
