/*
 * Wraps the layout a subclass sets in a DrawerLayout and adds an AnimatedExpandableListView as the
 * start-edge drawer, filled by a VFSideMenuExpandableListAdapter. A click goes from the list
 * through selectItem, which marks the selection, closes the drawer and then calls
 * onSideMenuItemClicked. The drawer and adapter exist only after setContentView(int) has run, so
 * the open, close, visibility and update methods do nothing before that.
 */
package com.lorrania.commonui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.lorrania.commonui.R;
import com.lorrania.commonui.adapters.VFSideMenuExpandableListAdapter;
import com.lorrania.commonui.model.VFSideMenuItem;
import com.lorrania.commonui.widgets.AnimatedExpandableListView;

import java.util.List;

/**
 * Activity whose content sits in a drawer with the side menu at the start edge. The menu lists
 * {@link #getSideMenuItems()}: a group without sub-items is an action, a group with sub-items
 * expands.
 */
public abstract class VFBaseMenuEnabledActivity extends AppCompatActivity {

    /**
     * Told when the burger button opens the menu and when its close button closes it.
     */
    public interface OnSideMenuToggleClickedListener {
        void onBurgerButtonClicked();

        void onCloseButtonClicked();
    }

    protected DrawerLayout mDrawer;
    protected AnimatedExpandableListView mSideMenuListView;
    protected VFSideMenuExpandableListAdapter mSideMenuAdapter;
    /**
     * This class only stores the listener; subclasses read the protected field.
     */
    protected OnSideMenuToggleClickedListener onSideMenuToggleClickedListener;

    /**
     * The items of the side menu; read when the content view is set and on each refresh.
     */
    public abstract List<VFSideMenuItem> getSideMenuItems();

    /**
     * A menu action was chosen; the menu has already been closed.
     */
    protected void onSideMenuItemClicked(VFSideMenuItem item) {
    }

    /**
     * Only this overload builds the drawer; the setContentView overloads that take a View are not
     * overridden and add no menu.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        mDrawer = new DrawerLayout(this);
        View content = getLayoutInflater().inflate(layoutResID, mDrawer, false);
        // The content goes in first because DrawerLayout treats its first child as the main
        // content and the later children with a gravity as drawers.
        mDrawer.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mSideMenuListView = new AnimatedExpandableListView(this);
        // Null turns off the default expand arrow.
        mSideMenuListView.setGroupIndicator(null);
        mSideMenuListView.setBackgroundColor(getResources().getColor(R.color.vfg_commonui_white));
        DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START);
        mDrawer.addView(mSideMenuListView, menuParams);
        super.setContentView(mDrawer);

        // getSideMenuItems is read once here; later changes come in through updateSideMenuContent.
        mSideMenuAdapter = new VFSideMenuExpandableListAdapter(this, getSideMenuItems());
        mSideMenuListView.setAdapter(mSideMenuAdapter);
        mSideMenuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                VFSideMenuItem item = (VFSideMenuItem) mSideMenuAdapter.getGroup(groupPosition);
                // A group with no sub-items is selected like a child, and returning true stops the
                // list's own expand handling.
                if (item.getItemList().isEmpty()) {
                    selectItem(item);
                    return true;
                }
                // A group with sub-items toggles. The animated expand marks the group so its rows
                // fade in when they are bound.
                if (mSideMenuListView.isGroupExpanded(groupPosition)) {
                    mSideMenuListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mSideMenuListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        mSideMenuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child is always selected and never expands, whatever its own item list holds.
                selectItem((VFSideMenuItem) mSideMenuAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });
    }

    private void selectItem(VFSideMenuItem item) {
        // Only items with an action id become the highlighted selection; the others still close
        // the menu and reach the subclass.
        if (item.getActionId() != null) {
            mSideMenuAdapter.setSelectedItemId(item.getActionId());
            mSideMenuAdapter.notifyDataSetChanged();
        }
        closeSideMenu();
        onSideMenuItemClicked(item);
    }

    public void setOnSideMenuToggleClickedListener(OnSideMenuToggleClickedListener listener) {
        onSideMenuToggleClickedListener = listener;
    }

    public void openSideMenu() {
        if (mDrawer != null) {
            mDrawer.openDrawer(GravityCompat.START);
        }
    }

    public void closeSideMenu() {
        if (mDrawer != null) {
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    public boolean isSideMenuVisible() {
        return mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Replaces the menu's items, keeping the selection.
     */
    public void updateSideMenuContent(List<VFSideMenuItem> items) {
        if (mSideMenuAdapter != null) {
            mSideMenuAdapter.setData(items);
            mSideMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The fragment shown in the main container.
     */
    public Fragment getMainFragment() {
        // Null when the layout has no view with this id, or when nothing has been added to it.
        return getSupportFragmentManager().findFragmentById(R.id.vfMainFragmentContainer);
    }
}
