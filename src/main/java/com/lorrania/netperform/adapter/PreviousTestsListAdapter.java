/*
 * Feeds a RecyclerView with saved speed test results, or with a single message row when the list
 * is null or empty. Each bind records its holder in viewHolders, and the swipe callback and the
 * row tap scan that cache to collapse opened rows. A delete runs the holder's removal animation
 * first, and only when it ends removes the entry from the list and from the speed test history,
 * clears the cache, rebinds all rows and sends a local "item_deleted_action" broadcast. The
 * canRemove flag blocks a second delete until the first has finished.
 */
package com.lorrania.netperform.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.listeners.NetperformItemSwipeListener;
import com.lorrania.netperform.listeners.OnTestHistoryItemClickListener;
import com.lorrania.netperform.listeners.SwipeableItem;
import com.lorrania.netperform.model.ConfigManager;
import com.lorrania.netperform.model.TestHistoryEntry;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.TextUtils;
import com.ixvoza.netperform.speedtest.history.SpeedTestEntry;
import com.ixvoza.netperform.speedtest.history.SpeedTestHistory;

import java.util.ArrayList;

/**
 * The adapter is its own swipe listener and is passed to every PreviousTestViewHolder it creates,
 * so it hears when any row opens.
 */
public class PreviousTestsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetperformItemSwipeListener
{

    /**
     * The view type depends only on whether the list has entries, so the rows are either all items
     * or a single message row, never mixed.
     */
    private final int VIEW_TYPE_MESSAGE      = 1;
    private final int VIEW_TYPE_ITEM_DISPLAY = 2;
    private ArrayList<TestHistoryEntry> historyItems;
    private OnTestHistoryItemClickListener itemClickListener;
    /**
     * Grows by one on every bind, with no check for duplicates, so a recycled holder can appear
     * more than once until a delete clears the list.
     */
    private ArrayList<RecyclerView.ViewHolder> viewHolders;
    /**
     * Shared by all rows: it is false from the moment a delete is accepted until that row's
     * removal animation ends.
     */
    private boolean canRemove = true;

    public PreviousTestsListAdapter(ArrayList<TestHistoryEntry> testHistoryEntries, OnTestHistoryItemClickListener clickListener)
    {

        this.historyItems = testHistoryEntries;
        this.itemClickListener = clickListener;
        this.viewHolders = new ArrayList<>();
    }

    //Returns true if an item was opened AND closed. False if none was opened.
    private boolean checkIfItemOpenedAndClose()
    {

        // Stops at the first expanded holder, so at most one row is collapsed per call. An empty
        // cache, or no expanded row, gives false.
        for (final RecyclerView.ViewHolder viewHolder : viewHolders)
        {

            if (viewHolder instanceof SwipeableItem)
            {

                final SwipeableItem swipeableViewHolder = ((SwipeableItem) viewHolder);
                if (swipeableViewHolder.isExpanded())
                {
                    swipeableViewHolder.collapse();
                    return true;
                }
            }
        }
        return false;
    }

    //Animates deletion of previous test item.
    private void removeItem(final PreviousTestViewHolder holder)
    {

        NetperformTracking.onButtonClicked("ui interaction",
                                           "Previous Speed Test Results", "Delete Result",
                                           "Previous Speed Test Results");

        // The data is changed only in the completion callback, after the shrinking and overlay
        // animations have finished.
        holder.remove(new Runnable()
        {
            @Override
            public void run()
            {

                // remove returns the entry it took out of the list, and its speed test entry is
                // then deleted from the stored history.
                SpeedTestHistory.deleteSpeedTestEntry(historyItems.remove(holder.getAdapterPosition()).getSpeedTestEntry());

                // The full rebind that follows refreshes the remaining rows, for example moving
                // the hidden separator onto the new last row.
                notifyItemRemoved(holder.getAdapterPosition());

                //Remove the cached values.
                viewHolders.clear();

                //Rebind the remaining items.
                notifyDataSetChanged();

                // Send an item deleted broadcast
                Intent intent = new Intent("item_deleted_action");

                // Goes through LocalBroadcastManager, so only receivers inside this app's process
                // get the notice.
                LocalBroadcastManager.getInstance(holder.itemView.getContext()).sendBroadcast(intent);

                //sets the canRemove to true so more than one item can be removed.
                canRemove = true;

            }
        });
    }

    @Override
    public int getItemCount()
    {

        // Reserves one row for the empty message. For example, three entries give 3, and a null or
        // empty list gives 1.
        return (historyItems != null && historyItems.size() > 0) ? historyItems.size() : 1;
    }

    @Override
    public int getItemViewType(int position)
    {

        // The position is ignored, because every row shares the same type in a given list state.
        if (historyItems != null && historyItems.size() != 0)
            return VIEW_TYPE_ITEM_DISPLAY;
        else
            return VIEW_TYPE_MESSAGE;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position)
    {

        viewHolders.add(holder);
        SpeedTestEntry rostHistoryEntry;


        switch (getItemViewType(position))
        {
            case VIEW_TYPE_ITEM_DISPLAY:

                rostHistoryEntry = historyItems.get(position).getSpeedTestEntry();
                final PreviousTestViewHolder testViewHolder = (PreviousTestViewHolder) holder;
                testViewHolder.setTestHistoryEntry(historyItems.get(position));

                // The expanded flag belongs to the holder and not to the entry, so this restores a
                // translation that matches the flag before the row shows new data.
                testViewHolder.resetView();

                //Set the date of this previous test.
                String date = TextUtils.getDateFromTimeStamp(rostHistoryEntry.getTime(), NetPerform.getVfgContentManager().getStringByKey("netperform_at"),
                                                             NetPerform.getVfgContentManager().getStringByKey("netperform_date_format"),
                                                             NetPerform.getVfgContentManager().getStringByKey("netperform_time_format"),
                                                             holder.itemView.getContext());

                testViewHolder.dateTextView.setText(date);

                //Generate and set the speed summary text.
                double speed = TextUtils.convertToMegaBits(rostHistoryEntry.getDownlinkThroughput(), "KBit");

                // The downlink throughput is converted from kbit to megabit first, and the
                // description text and the usage text for that speed are joined with one space.
                String speedSummaryText = ConfigManager.getConfiguration().getSpeedDescriptionText(speed)
                        + " " + ConfigManager.getConfiguration().getSpeedUsageText(speed);

                testViewHolder.speedSummaryTextView.setText(speedSummaryText);

                //Hide the separator view of the last item.
                testViewHolder.separatorView.setVisibility((position == (getItemCount() - 1)) ? View.INVISIBLE : View.VISIBLE);

                //Set the delete on click listener.
                testViewHolder.getDeleteView().setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        // The delete view can only be clicked while the row is opened and no other
                        // delete is running. Marking the holder not recyclable keeps it from being
                        // reused for another position while its animation plays.
                        if (testViewHolder.isExpanded() && canRemove)
                        {
                            //Prevents repeated click of delete action before the animation completes.
                            canRemove = false;
                            testViewHolder.setIsRecyclable(false);
                            removeItem(testViewHolder);
                        }
                    }
                });

                //View on click listener
                testViewHolder.itemView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        // A tap on any row first closes an opened row if there is one. Only when
                        // no row was opened is the test time passed to the click listener.
                        if (!checkIfItemOpenedAndClose())
                        {
                            itemClickListener.onItemClick(rostHistoryEntry.getTime());
                        }
                    }
                });

                break;
            case VIEW_TYPE_MESSAGE:
                RecyclerMessageViewHolder messageViewHolder = (RecyclerMessageViewHolder) holder;
                messageViewHolder.messageTextView.setText(
                        NetPerform.getVfgContentManager().getStringByKey("netperform_empty_speed_tests"));

                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Any unknown view type also gets the message holder, so this never returns null.
        switch (viewType)
        {
            case VIEW_TYPE_ITEM_DISPLAY:
                return new PreviousTestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previous_test, parent, false), this);
            case VIEW_TYPE_MESSAGE:
                return new RecyclerMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_message, parent, false));
            default:
                return new RecyclerMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_message, parent, false));
        }

    }

    /**
     * Nothing has to happen when a row closes, because only openings affect the other rows.
     */
    @Override
    public void onItemCollapsed(RecyclerView.ViewHolder activePreviousTestViewHolder)
    {

    }

    @Override
    public void onItemExpanded(RecyclerView.ViewHolder activePreviousTestViewHolder)
    {
        // Calls collapse on every other swipeable holder in the cache, whether or not it is open,
        // so a closed row still runs a zero-distance animation. A duplicate entry is collapsed
        // more than once.
        for (RecyclerView.ViewHolder viewHolder : viewHolders)
        {

            // The row that just opened is skipped by comparing holder identity, so only the other
            // rows are closed.
            if (viewHolder instanceof SwipeableItem && !activePreviousTestViewHolder.equals(viewHolder))
            {

                SwipeableItem swipeableViewHolder = ((SwipeableItem) viewHolder);
                swipeableViewHolder.collapse();
            }
        }
    }

    public void setTestHistoryEntries(ArrayList<TestHistoryEntry> testHistoryEntries)
    {

        // Takes the caller's list as it is and rebinds every row. The viewHolders cache is not
        // cleared here.
        this.historyItems = testHistoryEntries;
        notifyDataSetChanged();
    }
}
