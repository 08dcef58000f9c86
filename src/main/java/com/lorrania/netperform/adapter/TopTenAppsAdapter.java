package com.lorrania.netperform.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.model.AppUsage;
import com.lorrania.netperform.utils.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds the contents of the top ten apps table.
 */

public class TopTenAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private final int VIEW_TYPE_MESSAGE      = 1;
    private final int VIEW_TYPE_ITEM_DISPLAY = 2;

    //Holds the ten app usages
    private ArrayList<AppUsage> topTenAppsList;

    /**
     * Convert the linked hash map of apps usage, into AppUsage objects, then add them to list.
     * Only include apps with a usage greater than zero.
     * The entries are removed from the given map.
     *
     * @param tenAppsUsage The hash map of the apps and usage
     */

    public TopTenAppsAdapter(@NonNull LinkedHashMap<String, Double> tenAppsUsage)
    {

        // The map is emptied as a side effect, and the order of the list follows the map's
        // insertion order.
        this.topTenAppsList = new ArrayList<>(tenAppsUsage.size());

        //Iterate through the list and create the list of objects.
        Double value;
        String key;

        // Removing through the iterator avoids ConcurrentModificationException while walking the
        // key set.
        for (Iterator<String> it = tenAppsUsage.keySet().iterator(); it.hasNext();)
        {
            key = it.next();
            value = tenAppsUsage.get(key);

            //Only consider non Nan values above 0.
            if ((value != null) && (!value.isNaN()) && (value > 0))
            {

                AppUsage currentAppUsage = new AppUsage();
                currentAppUsage.setAppName(key);
                currentAppUsage.setAppUsage(value);

                //Add this app usage to the list.
                topTenAppsList.add(currentAppUsage);
            }

            //Remove the entry from the hash map.
            it.remove();
        }
    }

    /**
     * With this constructor the list stays null, and the adapter shows only the empty message row.
     */
    public TopTenAppsAdapter()
    {
    }

    @Override
    public int getItemCount()
    {

        return (topTenAppsList != null && topTenAppsList.size() > 0) ? topTenAppsList.size() : 1;
    }

    @Override
    public int getItemViewType(int position)
    {

        if (topTenAppsList != null && topTenAppsList.size() != 0)
            return VIEW_TYPE_ITEM_DISPLAY;
        else
            return VIEW_TYPE_MESSAGE;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {

        switch (getItemViewType(position))
        {
            case VIEW_TYPE_ITEM_DISPLAY:
                //Get the corresponding app usage item
                AppUsage appUsage = topTenAppsList.get(position);

                AppUsageViewHolder appUsageViewHolder = (AppUsageViewHolder) holder;

                //Set app name, shortened if it is too long
                String appName;
                int appNameLength = appUsageViewHolder.appUsageTextView.getContext().getResources().getInteger(R.integer.netPerform_singleLineTextLength);

                // For example, with a limit of 20, a 25-character name becomes its first 20
                // characters followed by the configured ellipsis text.
                if (appUsage.getAppName().length() > appNameLength)
                {
                    appName = appUsage.getAppName().substring(0, appNameLength);
                    appName = appName.concat(NetPerform.getVfgContentManager().getStringByKey("netPerform_three_dots"));
                } else
                {

                    appName = appUsage.getAppName();
                }

                appUsageViewHolder.appNameTextView.setText(appName);

                //Set app usage text
                double usage = appUsage.getAppUsage();
                // Usage is treated as a percentage. 120 shows "100", 0.4 shows the less-than-one
                // text, and 37.25 is formatted to one decimal. The progress bar gets the raw value
                // truncated to int, and ProgressBar clamps it to its range.
                String usageString = (usage > 100) ? "100" : ((usage < 1) ?
                        NetPerform.getVfgContentManager().getStringByKey("netPerform_less_than_one") : TextUtils.getFormattedDecimal(usage, 1));

                appUsageViewHolder.appUsageTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netPerform_float_percentage_mark", usageString));

                //Set app usage progress value
                appUsageViewHolder.appUsageProgressBar.setProgress((int) appUsage.getAppUsage());
                break;

            case VIEW_TYPE_MESSAGE:

                final RecyclerMessageViewHolder recyclerMessageViewHolder = (RecyclerMessageViewHolder) holder;
                recyclerMessageViewHolder.messageTextView.setText(
                        NetPerform.getVfgContentManager().getStringByKey("netperform_top_ten_empty_message"));
                // getDimension returns pixels as a float, and the cast truncates it. Only top
                // padding is applied.
                int marginVertical = (int) recyclerMessageViewHolder.messageTextView.getContext().getResources().getDimension(R.dimen.netPerform_itemsVerticalMargin);
                recyclerMessageViewHolder.messageTextView.setPadding(0, marginVertical, 0, 0);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case VIEW_TYPE_ITEM_DISPLAY:
                return new AppUsageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_usage, parent, false));
            case VIEW_TYPE_MESSAGE:
                return new RecyclerMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_message, parent, false));
            default:
                return new RecyclerMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_message, parent, false));
        }
    }
}
