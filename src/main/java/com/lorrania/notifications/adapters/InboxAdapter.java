/*
 * Turns a list of messages into RecyclerView rows, inserting a month header row before each run of
 * messages from one month, with swipe-to-delete on message rows. createRowList flattens the
 * messages into OneRow entries, and mRowList then drives counts, view types and binding. Binding
 * sets texts, dividers and a Glide-loaded icon that is grayed for read messages, and attaches
 * click and delete handlers. Deleting removes the message from mMessageList and its row from
 * mRowList, drops the month header when the month is left empty, notifies the view, and, in the
 * two-month mode, rebuilds the rows so the next month can appear.
 */
package com.lorrania.notifications.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.lorrania.commonui.utils.TypeFaceUtils;
import com.lorrania.notifications.InboxStringsKeys;
import com.lorrania.notifications.Notifications;
import com.lorrania.notifications.R;
import com.lorrania.notifications.interfaces.GlideErrorInterface;
import com.lorrania.notifications.interfaces.InboxAdapterInterface;
import com.lorrania.notifications.model.NotificationRichPushMessage;
import com.lorrania.notifications.util.Formatters;
import com.lorrania.notifications.util.GlideInvertGrayscaleTransformation;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_MESSAGE = 1;
    private static final String LOG_TAG = "InboxAdapter";
    private final Context mContext;
    /**
     * mMessageList holds the messages themselves, while mRowList holds the flattened header and
     * message rows; adapter positions always index mRowList.
     */
    private List<NotificationRichPushMessage> mMessageList = new ArrayList<>();
    private List<OneRow> mRowList = new ArrayList<>();
    private InboxAdapterInterface mInboxAdapterInterfaceListener;
    /**
     * Options with the inverting grayscale transformation, applied only to icons of read messages.
     */
    private RequestOptions glideTransformationRequestOptions;
    private GlideErrorInterface mGlideErrorInterfaceListener;
    /**
     * Kept so that the rebuild after a delete uses the same two-month limit that built the current
     * rows.
     */
    private boolean mCurrentAndPreviousMonthsOnly;

    public InboxAdapter(Context context, List<NotificationRichPushMessage> messageList, InboxAdapterInterface listener, GlideErrorInterface glideErrorInterfaceListener) {
        this(context, messageList, false, listener, glideErrorInterfaceListener);
    }

    public InboxAdapter(Context context, List<NotificationRichPushMessage> messageList, boolean currentAndPreviousMonth,
                        InboxAdapterInterface listener, GlideErrorInterface glideErrorInterfaceListener) {
        this.mContext = context;
        // The caller's list is kept by reference, so deletes later remove messages from that same
        // list object.
        this.mMessageList = messageList;
        mCurrentAndPreviousMonthsOnly = currentAndPreviousMonth;
        this.mRowList = createRowList(messageList, currentAndPreviousMonth);
        this.mInboxAdapterInterfaceListener = listener;
        this.mGlideErrorInterfaceListener = glideErrorInterfaceListener;

        GlideInvertGrayscaleTransformation glideInvertGrayscaleTransformation = new GlideInvertGrayscaleTransformation();
        glideTransformationRequestOptions = new RequestOptions().transform(glideInvertGrayscaleTransformation);
    }

    /**
     * Example with the month limit on, messages Mar, Mar, Feb, Jan: Mar gets a header; i becomes 1
     * and list[1] is also Mar, so month stays 0. The next Mar gets no header; list[2] is Feb, so
     * month becomes 1. Feb gets a header; list[3] is Jan, so month becomes 2. Jan is skipped,
     * giving five rows: [Mar header, m1, m2, Feb header, m3].
     */
    private List<OneRow> createRowList(List<NotificationRichPushMessage> list, boolean currentAndPreviousMonth) {
        List<OneRow> oneRows = new ArrayList<>();
        // A null list yields an empty row list, so the adapter shows nothing.
        if (list != null) {

            int i = 0;
            int month = 0;
            NotificationRichPushMessage old = null;

            for (NotificationRichPushMessage message : list) {

                // Once two month changes have been counted, every remaining message is skipped,
                // although the loop still runs to the end.
                if (currentAndPreviousMonth && month >= 2) {
                    continue;
                }

                // Only adjacent messages are compared, so messages of one month share a header
                // only if they are consecutive in the list.
                if (old == null || message.getMonth() != old.getMonth() ||
                        message.getYear() != old.getYear()) {
                    oneRows.add(new OneRow(Formatters.formatMonthHeader(message.getDate(), mContext)));
                }

                i++;

                // i now points at the next message; this counter compares month values only, while
                // the header check also compares years.
                if (i < list.size() && currentAndPreviousMonth) {
                    if (list.get(i).getMonth() != message.getMonth()) {
                        month++;
                    }
                }

                oneRows.add(new OneRow(message));
                old = message;
            }
        }

        return oneRows;
    }

    /**
     * Loads a drawable resource with no load listener, so failures are not reported.
     */
    private void displayWithGlide(ImageView view, @DrawableRes int resource, boolean displayAsGray) {
        if (displayAsGray) {
            Glide.with(mContext)
                    .load(resource)
                    .apply(glideTransformationRequestOptions)
                    .into(view);
        } else {
            Glide.with(mContext)
                    .load(resource)
                    .into(view);
        }
    }

    /**
     * Loads an icon from a URI and reports failures caused by the network to the Glide error
     * listener.
     */
    private void displayWithGlide(ImageView view, Uri url, boolean displayAsGray) {
        RequestBuilder<Drawable> builder = Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {

                    // Recurses through a GlideException's root causes, so a connection failure
                    // nested inside is still found.
                    private boolean isNetworkException(Throwable e) {
                        if (e instanceof GlideException) {
                            for (Throwable cause : ((GlideException) e).getRootCauses()) {
                                if (isNetworkException(cause)) {
                                    return true;
                                }
                            }
                        }
                        return (e instanceof ConnectException
                                || e instanceof SocketException
                                || e instanceof SocketTimeoutException);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e(LOG_TAG, "loading images with Glide failed due to exception"
                                + (e == null ? "" : (": " + e.getMessage() + ", class: " + e.getClass())));

                        // With a null exception, isNetworkException returns false, so only network
                        // causes reach the listener.
                        if (isNetworkException(e)) {
                            //the image cannot be loaded because of a network problem, let the listener handle it
                            mGlideErrorInterfaceListener.onGlideNetworkError();
                        }
                        // Returning false from both callbacks leaves Glide to update the target as
                        // it normally would.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });

        if (displayAsGray) {
            builder.apply(glideTransformationRequestOptions).into(view);
        } else {
            builder.into(view);
        }
    }

    /**
     * @return how many messages (excluding the month headers)
     */
    public int getActualMessagesCount() {
        int count = 0;

        int listSize = mRowList.size();

        for (int i = 0; i < listSize; i++) {
            if (!mRowList.get(i).isHeader) {
                count++;
            }
        }

        return count;
    }

    @Override
    public int getItemCount() {
        return mRowList == null ? 0 : mRowList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRowList.get(position).isHeader ?
                VIEW_TYPE_HEADER :
                VIEW_TYPE_MESSAGE;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every position uses the same id, by which the swipe manager finds each row's
        // SwipeLayout.
        return R.id.swipeLayout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OneRow oneRow = mRowList.get(i);

        if (oneRow.isHeader) {
            InboxMonthHeaderViewHolder vh = (InboxMonthHeaderViewHolder) viewHolder;
            vh.textView.setText(oneRow.headerText);
        } else {
            final NotificationRichPushMessage message = oneRow.message;
            final InboxListItemViewHolder h = (InboxListItemViewHolder) viewHolder;
            h.titleView.setText(message.getTitle());
            h.dateView.setText(Formatters.formatMessageDate(message.getDate(), mContext));
            // The label is fetched on each bind from the content manager that Notifications holds,
            // so one of its init methods must have run.
            h.deleteMessageTextView.setText(Notifications
                    .getVfgContentManager().getStringByKey(InboxStringsKeys.NOTIFICATIONS_DELETE_BUTTON));

            refreshReadStatus(h, message);

            // Example with rows [H, m1, m2, H, m3]: m1 is followed by a message and gets the short
            // divider, m2 is followed by a header and gets the long one, and m3 is last and gets
            // neither.
            int size = getItemCount();
            boolean last = i == size - 1;
            boolean beforeLast = !last && getItemViewType(i + 1) == VIEW_TYPE_MESSAGE;

            h.shortDivider.setVisibility(beforeLast ? View.VISIBLE : View.GONE);
            h.longDivider.setVisibility(beforeLast || last ? View.GONE : View.VISIBLE);

            h.contentsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    List<Integer> openItems = mItemManger.getOpenItems();
                    // A non-null list counts as an open row unless it holds exactly one negative
                    // entry, so an empty list also takes the closing branch.
                    if (openItems != null && (openItems.size() != 1 || openItems.get(0) >= 0)) {
                        //a row is swiped open, the click only closes it
                        mItemManger.closeAllItems();
                    } else if (mInboxAdapterInterfaceListener != null
                            && mInboxAdapterInterfaceListener.onMessageClick(message)) {
                        // The listener is kept, so later clicks and delete callbacks still reach it.
                        //the message was opened, refresh its read status
                        refreshReadStatus(h, message);
                    }
                }
            });

            h.swipeDeleteAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is negative while the row's position is unknown; the
                    // index captured at bind time is then used instead.
                    int position = h.getAdapterPosition();
                    if (position < 0) {
                        position = i;
                    }

                    // The layout is dropped from the swipe manager's tracked layouts before its
                    // row is removed.
                    mItemManger.removeShownLayouts(h.swipeLayout);
                    // Removing the message from mMessageList keeps it out of any later
                    // createRowList rebuild.
                    mMessageList.remove(message);

                    //remove the row, and also its month header if no more rows are left in that month
                    boolean headerRemoved = removeRow(position);

                    // When the header was removed too, it sat just above the deleted row, so the
                    // two removed rows start at position - 1; the range-changed call rebinds the
                    // rows below so their dividers and captured indices refresh.
                    if (headerRemoved) {
                        notifyItemRangeRemoved(position - 1, 2);
                        notifyItemRangeChanged(position - 1, mRowList.size());
                    } else {
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, mRowList.size());
                    }

                    //close all swiped rows, including the deleted one
                    mItemManger.closeAllItems();

                    // Example: rows [Mar header, m1, Feb header, m2] with a Jan message hidden;
                    // deleting m1 leaves 2 rows, the rebuild gives [Feb header, m2, Jan header,
                    // m3], and 2 rows are reported inserted at index 2. The new rows are assumed
                    // to follow the existing ones, and mRowList is replaced only when the sizes
                    // differ.
                    if (mCurrentAndPreviousMonthsOnly) {
                        List<OneRow> list = createRowList(mMessageList, true);
                        int oldSize = mRowList.size();
                        int newSize = list.size();
                        if (newSize != oldSize) {
                            //the displayed months changed, update our list and show the added rows
                            mRowList = list;
                            notifyItemRangeInserted(oldSize, newSize - oldSize);
                        }
                    }

                    // The listener is told only after both lists and the view have been updated.
                    if (mInboxAdapterInterfaceListener != null) {
                        mInboxAdapterInterfaceListener.onMessageDelete(message);
                    }

                }
            });

            // Registers this position with the swipe manager, so a recycled row gets the open or
            // closed state of its new position.
            mItemManger.bindView(h.itemView, i);

            // Opening any row closes all the others.
            h.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    mItemManger.closeAllExcept(layout);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //create a new view
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_HEADER) {
            View vhLayout = LayoutInflater.from(mContext).inflate(R.layout.vfg_notification_month_header, viewGroup, false);
            viewHolder = new InboxMonthHeaderViewHolder(vhLayout);
        } else {
            View vhLayout = LayoutInflater.from(mContext).inflate(R.layout.vfg_notification_list_item, viewGroup, false);
            viewHolder = new InboxListItemViewHolder(vhLayout);
        }
        return viewHolder;
    }

    /**
     * Replaces both lists and the month-limit flag, then redraws everything, with no per-item
     * animation.
     */
    public void setData(List<NotificationRichPushMessage> messageList, boolean currentAndPreviousMonth) {
        this.mMessageList = messageList;
        this.mCurrentAndPreviousMonthsOnly = currentAndPreviousMonth;
        mRowList = createRowList(messageList, currentAndPreviousMonth);
        notifyDataSetChanged();
    }

    /**
     * Unread titles are bold and read ones regular; the icon comes from the URL if it is
     * non-empty, otherwise from the resource id if it is non-zero, otherwise from the default mail
     * icon, and it is grayed when the message is read.
     */
    private void refreshReadStatus(InboxListItemViewHolder holder, NotificationRichPushMessage message) {
        holder.titleView.setTypeface(TypeFaceUtils.getTypeface(mContext, message.isRead() ?
                TypeFaceUtils.REGULAR : TypeFaceUtils.BOLD));

        String url = message.getListIconUrl();

        if (url != null && !url.isEmpty()) {
            displayWithGlide(holder.iconView, Uri.parse(url), message.isRead());
        } else if (message.getListIconRes() != 0) {
            displayWithGlide(holder.iconView, message.getListIconRes(), message.isRead());
        } else {
            displayWithGlide(holder.iconView, com.lorrania.notifications.R.drawable.vfg_notification_mail_new, message.isRead());
        }

    }

    /**
     * Needs index >= 1, because the row above is read; this holds for message rows, as each
     * follows its month header. Example: rows [H, m1, H, m2] with index 1 become [H, H, m2]; row 0
     * is a header and row 1 is a header, so row 0 is removed too, leaving [H, m2], and true is
     * returned.
     */
    private boolean removeRow(int index) {
        mRowList.remove(index);

        if (mRowList.get(index - 1).isHeader) {
            if (mRowList.size() == index || (mRowList.get(index).isHeader)) {
                //remove the header and return true to tell our caller to delete 2 rows (header + last item)
                mRowList.remove(index - 1);
                return true;
            }
        }

        return false;
    }

    /**
     * A row is either a month header carrying its text or a message row carrying its message;
     * isHeader tells which field is set.
     */
    private class OneRow {
        String headerText;
        NotificationRichPushMessage message;
        boolean isHeader;

        OneRow(String headerText) {
            this.isHeader = true;
            this.headerText = headerText;
        }

        OneRow(NotificationRichPushMessage message) {
            this.isHeader = false;
            this.message = message;
        }

    }

}
