/*
 * Shows one support item's HTML text in a TextView, and copies a tapped link to the clipboard
 * through the host activity. The constructor inflates the layout and binds the text view. setData
 * then renders the item's url field as HTML, using UlTagHandler as the tag handler, and attaches a
 * movement method built from movementListener. The nested adapter and its row holder describe a
 * list of subtitle rows.
 */
package com.ixvoza.android.features.support.prepay.segment;

import android.content.Context;
import android.text.Html;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomMovementMethod;
import com.ixvoza.android.utils.custom.UlTagHandler;

import java.util.List;

public class SupportSegmentDirections extends LinearLayout {

    private SupportItem data;

    private TextView textView;

    public SupportSegmentDirections(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.segment_sup_directions, this);

        // The view is created in code, so the child lookups in onFinishInflate only run because
        // this call makes them.
        onFinishInflate();
    }

    public SupportItem getData() {
        return data;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sup_directions_list);
        textView = (TextView) findViewById(R.id.directions_txt);
    }

    /**
     * data must be non-null. Its url field is read directly and treated as HTML markup, not as a
     * single link address, and the movement method is attached again on every call.
     */
    public void setData(SupportItem data) {
        this.data = data;

        textView.setText(Html.fromHtml(data.getUrl(), null, new UlTagHandler()));
        textView.setMovementMethod(movementMethod);
    }

    private class SupportDirectionsAdapter extends RecyclerView.Adapter<SupportDirectionsAdapter.SupportDirectionsViewHolder> {

        private List<SupportItem> items;

        @Override
        public SupportDirectionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.directions_list_item, parent, false);
            SupportDirectionsViewHolder holder = new SupportDirectionsViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(SupportDirectionsViewHolder holder, int position) {
            // A blank subtitle renders as an empty string, so a recycled row clears its old text.
            String textString = "";
            if(!Utils.isBlank(items.get(position).getSubtitle())) {
                textString = items.get(position).getSubtitle();
            }
            holder.textView.setText(textString);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SupportDirectionsViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            public SupportDirectionsViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.direction_txt);
            }
        }
    }

    /**
     * Logs each tapped link and its action id. The url is copied only when Utils.getActivity finds
     * a host activity; otherwise the tap is just logged.
     */
    private CustomMovementMethod.CustomMovementListener movementListener = new CustomMovementMethod.CustomMovementListener() {
        @Override
        public void onLinkClick(String url, int actionId) {
            Utils.logPair("MOV_URL", url);
            Utils.logPair("MOV_URL_TYPE", "Type: " + actionId);
            if (Utils.getActivity(SupportSegmentDirections.this) != null) {
                SupportTransitionManager.copyToClipboard(Utils.getActivity(SupportSegmentDirections.this), url);
            }
        }
    };

    /**
     * This must stay below movementListener. Instance field initializers run in textual order, so
     * moving it above would build the movement method from a null listener. Both fields are set
     * after super() and before the constructor body, so the method exists by the time setData
     * runs.
     */
    private MovementMethod movementMethod = CustomMovementMethod.withListener(movementListener);
}
