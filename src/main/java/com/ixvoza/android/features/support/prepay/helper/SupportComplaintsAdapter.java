/*
 * RecyclerView adapter that lists complaint tracking items. Each row shows the complaint id and
 * the creation date and time, and pending or reviewed items also get a status icon and the status
 * name. Row labels come from launch properties when a view holder is created. A row click goes to
 * the SupportComplaintsListener while its weak reference still resolves.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SupportComplaintsAdapter extends RecyclerView.Adapter<SupportComplaintsAdapter.SupportComplaintsViewHolder> {

  private WeakReference<SupportComplaintsListener> listenerRef;
  /**
   * The given list is used directly, not copied; the item count and every bind read from it.
   */
  private List<ComplaintTrackingItem> items;

  public SupportComplaintsAdapter(Context context, List<ComplaintTrackingItem> items, WeakReference<SupportComplaintsListener> listenerRef) {
    this.items = items;
    this.listenerRef = listenerRef;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

   @Override
  public void onBindViewHolder(@NonNull SupportComplaintsAdapter.SupportComplaintsViewHolder supportComplaintsViewHolder, int i) {
    // These texts are set on every bind, so recycled holders show the current item's id, date and
    // time.
    supportComplaintsViewHolder.complaintTextView.setText(items.get(i).getId());
    supportComplaintsViewHolder.dateTextView.setText(items.get(i).getCreatedDate());
    supportComplaintsViewHolder.hourTextView.setText(items.get(i).getCreatedTime());

     // Only the pending and reviewed statuses change the icon and status text; any other status
     // leaves whatever the recycled holder showed before.
     switch (items.get(i).getStatus()) {
       case COMPLAINT_TRACKING_ITEM_STATUS_PENDING:
         supportComplaintsViewHolder.statusImage.setBackgroundResource(R.drawable.pending);
         supportComplaintsViewHolder.statusTextView.setText(items.get(i).getStatusName());
         break;
       case COMPLAINT_TRACKING_ITEM_STATUS_REVIEWED:
         supportComplaintsViewHolder.statusImage.setBackgroundResource(R.drawable.verified);
         supportComplaintsViewHolder.statusTextView.setText(items.get(i).getStatusName());
         break;
     }
  }

  @NonNull
  @Override
  public SupportComplaintsAdapter.SupportComplaintsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_complaints_list_item, viewGroup, false);
    return new SupportComplaintsViewHolder(view);
  }

  //INNER CLASSES
  public interface SupportComplaintsListener {
    void onComplaintClick(ComplaintTrackingItem item, int position);
  }

  public class SupportComplaintsViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView complaintTextView, dateTitleView, dateTextView, hourTitleView, hourTextView, statusTextView;
    private ImageView statusImage;

    public SupportComplaintsViewHolder(@NonNull View itemView) {
      super(itemView);

      // Labels are set once per holder from launch properties, with ": " appended, because they do
      // not depend on the bound item.
      titleView = itemView.findViewById(R.id.complaint_title);
      titleView.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_complaint_id_txt") + ": ");
      complaintTextView = itemView.findViewById(R.id.complaint_txt);

      dateTitleView = itemView.findViewById(R.id.date_title);
      dateTitleView.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_complaint_date_txt") + ": ");
      dateTextView = itemView.findViewById(R.id.date_txt);

      hourTitleView = itemView.findViewById(R.id.hour_title);
      hourTitleView.setText(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_complaint_hour_txt") + ": ");
      hourTextView = itemView.findViewById(R.id.hour_txt);

      statusImage = itemView.findViewById(R.id.sup_complaints_status_img);
      statusTextView = itemView.findViewById(R.id.sup_complaints_status_txt);
      // The listener is set once per holder and looks up the item by the holder's adapter position
      // at the time of the click.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(Utils.isAlive(listenerRef) && listenerRef.get() != null){
            listenerRef.get().onComplaintClick(items.get(getAdapterPosition()), getAdapterPosition());
          }
        }
      });
    }
  }
}
