/*
 * Feeds a list of PrepayEventItem rows to an Android list view and shows only each event's title
 * and description. getView inflates a row only when no recycled view is given. It caches the two
 * text views in a ViewHolder tag and binds the event at that position.
 */
package com.ixvoza.android.features.myaccount.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.myaccount.business.PrepayEventItem;

import java.util.List;

public class PrepayEventsAdapter extends BaseAdapter {

    private Context context;
    private List<PrepayEventItem> events;

    /**
     * Keeps a reference to the caller's list, not a copy. The context must be an Activity, because
     * getView casts it to get the inflater.
     */
    public PrepayEventsAdapter(Context context, int resId, List<PrepayEventItem> events) {
        this.context =  context;
        this.events =  events;
    }

    private void bind(ViewHolder holder, PrepayEventItem event) {
        holder.title.setText(event.getTitle());
        holder.description.setText(event.getDescription());


    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View view = v;
        ViewHolder holder;

        if(view == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            view = inflater.inflate(R.layout.prepay_event_list_item,parent,false);

            holder = new ViewHolder();

            holder.title = (TextView)view.findViewById(R.id.event_head);
            holder.description = (TextView)view.findViewById(R.id.desc_txt);

            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        bind(holder, events.get(position));
        return view;
    }

    /**
     * The fields are private, yet getView sets them; Java allows this because the holder is nested
     * in this adapter.
     */
    static public class ViewHolder {
        private TextView title;
        private TextView description;
    }
}
