/*
 * Feeds an ExpandableListView with roaming groups shown as switch rows and their options shown as
 * radio-style child rows. Groups come from the list in order, and each group's options are looked
 * up in childrenMap by the group object, so every group must be a key there. Neither kind of row
 * changes data itself. A switch flip is undone at once and reported through onItemToggled, and a
 * tap on an inactive option is reported through onRoamingItemToggled, which leaves the caller to
 * update the items and refresh the list.
 */
package com.ixvoza.android.features.roaming.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixvoza.android.R;
import com.ixvoza.android.features.roaming.business.RoamingCharacteristicItem;
import com.ixvoza.android.features.roaming.business.RoamingItem;
import com.ixvoza.android.features.settings.helper.GroupItemClickedInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class RoamingExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RoamingItem> groups;
    private HashMap<RoamingItem, List<RoamingCharacteristicItem>> childrenMap;
    /**
     * Held weakly so the adapter does not keep the listener alive; get() returns null once the
     * listener has been collected.
     */
    private WeakReference<GroupItemClickedInterface> listener;

    public RoamingExpandableListAdapter(Context context,
                                        List<RoamingItem> groups,
                                        HashMap<RoamingItem, List<RoamingCharacteristicItem>> childrenMap,
                                        WeakReference<GroupItemClickedInterface> listener) {
        this.context = context;
        this.groups = groups;
        this.childrenMap = childrenMap;
        this.listener = listener;
    }

    // Group related functions

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Sizes the list that childrenMap holds for this group object, so each group must be
        // present as a key.
        return childrenMap.get(getGroup(groupPosition)).size();
    }

    // Group and item data functions

    @Override
    public RoamingItem getGroup(int groupPosition) {
        // Positions wrap around the group count: with 3 groups, position 4 gives 4 % 3 = 1, which
        // is the second group.
        return groups.get(groupPosition % getGroupCount());
    }

    // Group and item visuals functions

    @Override
    public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup grPr) {

        LayoutInflater layoutInflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final GroupViewHolder cv;

        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the row's root are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.roaming_list_item_data, null);

            cv = new GroupViewHolder();
            cv.switchView = convertView.findViewById(R.id.btnSwitch);

            convertView.setTag(cv);
        } else {
            cv = (GroupViewHolder) convertView.getTag();
        }

        final RoamingItem groupItem = getGroup(groupPosition);

        // Detaches the old listener before setting the checked state, so binding a recycled row
        // does not fire the previous row's callback.
        cv.switchView.setOnCheckedChangeListener(null);
        cv.switchView.setChecked(groupItem.isActive());
        cv.switchView.setText(groupItem.getName());

        cv.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // revert the switch without re-triggering this listener
                cv.switchView.setOnCheckedChangeListener(null);
                // Undoes the user's flip, so the switch keeps showing the current state until the
                // caller changes the data and rebinds the row.
                cv.switchView.setChecked(!b);
                cv.switchView.setOnCheckedChangeListener(this);

                // Reports the state from before the flip: for an active group, isActive() is still
                // true at this point.
                listener.get().onItemToggled(groupPosition, groupItem.getType(), groupItem.getName(),
                        groupItem.isActive(), true);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup grPr) {

        LayoutInflater layoutInflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ChildViewHolder cv;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.roaming_list_item_schema, null);

            cv = new ChildViewHolder();
            cv.nameView = convertView.findViewById(R.id.optionName);
            cv.radioButton = convertView.findViewById(R.id.imageRadioButton);
            cv.detailsView = convertView.findViewById(R.id.optionDetails);

            convertView.setTag(cv);
        } else {
            cv = (ChildViewHolder) convertView.getTag();
        }

        final RoamingCharacteristicItem childItem = getChild(groupPosition, childPosition);

        cv.nameView.setText(childItem.getName());
        cv.detailsView.setText(childItem.getDescription());


        // Reads the group without the wrap-around used by getGroup, so groupPosition must already
        // be within range.
        final RoamingItem groupItem = groups.get(groupPosition);

        // The option's active flag is shown through the image view's activated state.
        if (childItem.isActive()) {
            cv.radioButton.setActivated(true);
        } else {
            cv.radioButton.setActivated(false);
        }

        cv.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // clicking the already active option does nothing
                if (!childItem.isActive()) {
                    // Hands both the group and the chosen option to the listener; the row stays as
                    // drawn until it is rebound.
                    listener.get().onRoamingItemToggled(groupItem, childItem, true);
                }
            }
        });

        return convertView;
    }

    @Override
    public RoamingCharacteristicItem getChild(int groupPosition, int childPosition) {
        // Child positions wrap the same way: with 2 options, child 3 maps to 3 % 2 = 1.
        return childrenMap.get(getGroup(groupPosition)).get(childPosition % getChildrenCount(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions that change whenever the lists change; hasStableIds accordingly
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Cached in the row's tag, so a recycled row skips the findViewById lookup.
     */
    public class GroupViewHolder {
        SwitchCompat switchView;
    }

    public class ChildViewHolder {
        TextView nameView;
        ImageView radioButton;
        TextView detailsView;
    }

}
