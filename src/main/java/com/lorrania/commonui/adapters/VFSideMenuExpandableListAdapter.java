/*
 * Feeds a two-level side menu to an animated expandable list: each VFSideMenuItem in the list is a
 * group, and its getItemList() entries are that group's children. Group and child rows highlight
 * the item whose action id equals selectedItemId. Dividers appear between consecutive groups with
 * different group ids, under the group row or, when expanded, under its last child. Secondary and
 * tertiary icons are applied in posted runnables, delayed 350 ms for children and posted without
 * delay for groups. setData and setSelectedItemId only store values; rows change on their next
 * bind.
 */
package com.lorrania.commonui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;
import com.lorrania.commonui.model.VFSideMenuItem;
import com.lorrania.commonui.widgets.AnimatedExpandableListView;

import java.util.List;

public class VFSideMenuExpandableListAdapter extends AnimatedExpandableListView
        .AnimatedExpandableListAdapter {

    /**
     * Zero delay still posts the runnable, so group icons appear after the current bind returns
     * rather than during it.
     */
    public static final int ZERO_ANIMATION_DELAY = 0;
    private static final int ANIMATION_DELAY = 350;
    private Context mContext;
    private List<VFSideMenuItem> mListData;
    /**
     * The separator of the most recently bound group row; getRealChildView hides it whenever it
     * binds any child.
     */
    private View separator;
    /**
     * -1 marks no selection, as long as no item uses -1 as its action id.
     */
    private int selectedItemId = -1;

    public VFSideMenuExpandableListAdapter(Context context, List<VFSideMenuItem> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Requires each group's item list to be non-null; getRealChildrenCount relies on the same.
        return mListData.get(groupPosition).getItemList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which hasStableIds declares stable.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, while the other lookups index the list directly.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below gets its visibility set on each bind instead of
        // keeping leftovers from another item.
        VFSideMenuItem mListDataGroup = (VFSideMenuItem) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.vfg_commonui_vf_side_menu_item, null);
        }

        View selectedItemStripView = convertView.findViewById(R.id.side_menu_item_strip_view);
        View selectedItemGroup = convertView.findViewById(R.id.item);
        TextView title = convertView.findViewById(R.id.title);
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView iconBadgeText = convertView.findViewById(R.id.iconBadge);
        ImageView iconBadgeBackground = convertView.findViewById(R.id.iconBadgeBackground);
        ImageView arrow = convertView.findViewById(R.id.arrow);
        ImageView secondaryIcon = convertView.findViewById(R.id.secondaryIconImageView);
        ImageView ternaryIcon = convertView.findViewById(R.id.ternaryIconImageView);
        separator = convertView.findViewById(R.id.separator);
        title.setText(mListDataGroup.getName());

        if (mListDataGroup.hasImage()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(mListDataGroup.getImageId());
        } else {
            icon.setVisibility(View.GONE);
        }

        setSecondaryIcon(secondaryIcon, mListDataGroup, false);
        setTernaryIcon(ternaryIcon, mListDataGroup, false);
        setTernaryIconGravity(ternaryIcon, mListDataGroup);

        // A badge under 10 gets the circle background; 10 or more gets the other badge drawable,
        // since two digits need more room.
        if (mListDataGroup.getBadgeNumber() != null) {
            iconBadgeText.setVisibility(View.VISIBLE);
            iconBadgeText.setText(String.valueOf(mListDataGroup.getBadgeNumber()));
            iconBadgeBackground.setVisibility(View.VISIBLE);
            if (mListDataGroup.getBadgeNumber() < 10) {
                iconBadgeBackground.setImageResource(R.drawable.vfg_commonui_menu_icon_badge_circle);
            } else {
                iconBadgeBackground.setImageResource(R.drawable.vfg_commonui_menu_icon_badge);
            }
        } else {
            iconBadgeText.setVisibility(View.GONE);
            iconBadgeBackground.setVisibility(View.GONE);
        }

        // Only leaf groups can be highlighted; groups with children show an up or down chevron
        // from isExpanded and always use the plain background.
        if (mListDataGroup.getItemList().isEmpty()) {
            arrow.setVisibility(View.GONE);
            if (mListDataGroup.getActionId() == selectedItemId) {
                selectedItemStripView.setVisibility(View.VISIBLE);
                selectedItemGroup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.commonui_sideMenuItemHighlightedColor));
            } else {
                selectedItemStripView.setVisibility(View.INVISIBLE);
                selectedItemGroup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.commonui_sideMenuBackground));
            }
        } else {
            arrow.setVisibility(View.VISIBLE);
            arrow.setImageResource(isExpanded ? R.drawable.vfg_commonui_ic_chevron_up : R.drawable.vfg_commonui_ic_chevron_down);
            selectedItemStripView.setVisibility(View.INVISIBLE);
            selectedItemGroup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.commonui_sideMenuBackground));
        }

        // With group ids A, A, B, the second row shows a separator and the first does not; the
        // last group never shows one.
        if (groupPosition + 1 < getGroupCount()) {
            VFSideMenuItem mListDataNextGroup = (VFSideMenuItem) getGroup(groupPosition + 1);
            separator.setVisibility(!mListDataGroup.getGroupId().equals(mListDataNextGroup.getGroupId()) ? View.VISIBLE : View.GONE);
        } else {
            separator.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A separator appears only under the last child, and only when the next group has a different
     * group id. With no next group it stays hidden, matching the group-row rule.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

        VFSideMenuItem mListSubItem = (VFSideMenuItem) getChild(groupPosition, childPosition);
        VFSideMenuItem mListDataGroup = (VFSideMenuItem) getGroup(groupPosition);

        VFSideMenuItem mListNextGroup = null;
        if (groupPosition + 1 < getGroupCount()) {
            mListNextGroup = (VFSideMenuItem) getGroup(groupPosition + 1);
        }

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.vfg_commonui_vf_side_menu_subitem,
                    null);
        }
        View subItemSeparator = convertView.findViewById(R.id.subItem_separator);

        if (isLastChild) {
            if (mListNextGroup != null) {
                subItemSeparator.setVisibility(mListDataGroup.getGroupId().equals(mListNextGroup.getGroupId()) ? View.GONE : View.VISIBLE);
            } else {
                subItemSeparator.setVisibility(View.GONE);
            }
        } else {
            subItemSeparator.setVisibility(View.GONE);
        }

        // Hides the divider of the last bound group, so an expanded group shows its divider under
        // its children instead.
        if (separator != null) {
            separator.setVisibility(View.GONE);
        }

        View selectedSubItemStripView = convertView.findViewById(R.id.side_menu_item_strip_view);

        TextView title = convertView.findViewById(R.id.title);
        title.setText(mListSubItem.getName());

        View subItemView = convertView.findViewById(R.id.sub_item);
        // Compares action ids, so a child whose id matches selectedItemId is highlighted even
        // while its parent group is not.
        if (this.selectedItemId == mListSubItem.getActionId()) {
            selectedSubItemStripView.setVisibility(View.VISIBLE);
            subItemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.commonui_sideMenuItemHighlightedColor));
        } else {
            selectedSubItemStripView.setVisibility(View.INVISIBLE);
            subItemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.commonui_sideMenuBackground));
        }

        ImageView secondarySubIcon = convertView.findViewById(R.id.secondarySubIconImageView);
        // Children use the 350 ms delay.
        setSecondaryIcon(secondarySubIcon, mListSubItem, true);

        ImageView ternarySubIcon = convertView.findViewById(R.id.ternarySubIconImageView);
        setTernaryIcon(ternarySubIcon, mListSubItem, true);
        setTernaryIconGravity(ternarySubIcon, mListSubItem);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return mListData.get(groupPosition).getItemList().size();
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    /**
     * The adapter is not notified here; the caller must trigger a refresh for the list to show the
     * new data.
     */
    public void setData(List<VFSideMenuItem> mListData) {
        this.mListData = mListData;
    }

    /**
     * Like setData, this only stores the id; highlighting changes when rows are rebound.
     */
    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    /**
     * Showing the icon waits for the posted runnable, while hiding happens at once; the item's
     * image id is read when the runnable runs.
     */
    private void setSecondaryIcon(final ImageView secondaryImageView, final VFSideMenuItem sideMenuItem, boolean animated) {
        int delay = animated ? ANIMATION_DELAY : ZERO_ANIMATION_DELAY;
        if (sideMenuItem.hasSecondaryImage()) {
            secondaryImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    secondaryImageView.setImageResource(sideMenuItem.getSecondaryImageId());
                    secondaryImageView.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            secondaryImageView.setVisibility(View.GONE);
        }
    }

    private void setTernaryIcon(final ImageView ternaryImageView, final VFSideMenuItem sideMenuItem, boolean animated) {
        int delay = animated ? ANIMATION_DELAY : ZERO_ANIMATION_DELAY;
        if (sideMenuItem.hasTertiaryImage()) {
            ternaryImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ternaryImageView.setImageResource(sideMenuItem.getTertiaryImageId());
                    ternaryImageView.setVisibility(View.VISIBLE);

                }
            }, delay);
        } else {
            ternaryImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The ternary icon's parent must supply FrameLayout params for this cast. Only START and END
     * change gravity; any other value keeps whatever gravity the view already had, which may come
     * from a recycled row.
     */
    private void setTernaryIconGravity(ImageView ternaryIcon, VFSideMenuItem item) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ternaryIcon.getLayoutParams();
        switch (item.getTertiaryIconGravity()){
            case VFSideMenuItem.GRAVITY_START:
                layoutParams.gravity = Gravity.START;
                break;
            case VFSideMenuItem.GRAVITY_END:
                layoutParams.gravity = Gravity.END;
                break;
        }
        ternaryIcon.setLayoutParams(layoutParams);
    }
}
