/*
 * Builds and drives the app's side-menu drawer from menu entries held by LaunchProperties.
 * buildDrawerItems turns each server entry into a DrawerMenuItem, using getIconResource and
 * getNavigationItem to map its key to an icon and a NavigationItem. DrawerMenuAdapter renders
 * those items with expandable children, running expandChildren and collapseView as height
 * animations. Opening an entry, by tap or by key through findMenuItem, goes through openMenuItem:
 * it records a page view, asks createFragment for a screen, and otherwise falls back to a web view
 * or the inbox activity. Each item's expanded and animating flags are shared between the adapter's
 * click handler and the animation listeners.
 */
package com.ixvoza.android.features;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.urbanairship.messagecenter.MessageCenter;
import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.billing.view.BillingFragment;
import com.ixvoza.android.features.bundles.view.FragmentBundlesIntro;
import com.ixvoza.android.features.callmeback.view.CallMeBackFragment;
import com.ixvoza.android.features.cocacola.view.FragmentCocaCola;
import com.ixvoza.android.features.complaints.view.view.ComplaintTrackingFragment;
import com.ixvoza.android.features.gigafamily.view.GigaFamilyFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyIntro;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPostpay;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPrepay;
import com.ixvoza.android.features.netperform.view.FragmentNetPerformSpeedtest;
import com.ixvoza.android.features.netperform.view.FragmentNetPerformUsage;
import com.ixvoza.android.features.notifications.UrbanInbox;
import com.ixvoza.android.features.payments.view.PaymentsFragment;
import com.ixvoza.android.features.reward.FragmentReward;
import com.ixvoza.android.features.roaming.view.RoamingFragment;
import com.ixvoza.android.features.settings.view.FragmentSettingsIntro;
import com.ixvoza.android.features.shake.view.ReactShakeFragment;
import com.ixvoza.android.features.shareapp.view.ShareAppFragment;
import com.ixvoza.android.features.sharing.view.FragmentVFSharing;
import com.ixvoza.android.features.soscredit.view.FragmentSOSCredit;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.stores.view.FragmentStoreFinder;
import com.ixvoza.android.features.support.helper.SupportHandler;
import com.ixvoza.android.features.support.view.SupportDialog;
import com.ixvoza.android.features.tutorial.view.FragmentTutorial;
import com.ixvoza.android.features.usage.view.UsageFragment;
import com.ixvoza.android.features.vodafoneday.main.VodafoneDayFragment;
import com.ixvoza.android.service.model.ResponseLPMenuItem;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.CryptLib;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.common.views.RNWebViewFragment;
import com.ixvoza.android.utils.smapi.Journeys;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SideMenuHelper {

    /**
     * Owning activity; used to inflate rows, to show fragments through showFragmentForced or its
     * fragment manager, to launch the inbox activity and to log out.
     */
    private BaseActivity activity;
    private ListView listView;
    /**
     * Header badge views read by updateBadge; this class never assigns them, so updateBadge does
     * nothing until both have been set from elsewhere in the package.
     */
    View badgeContainer;
    TextView badgeText;
    /**
     * Set by bindMenuView and returned as-is by getMenuView.
     */
    View menuView;

    public SideMenuHelper(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * One drawer row, top-level or child, built by buildDrawerItems from a server menu entry. The
     * enclosing class reads and writes the private expanded and animating fields directly, which
     * is how the adapter and the animation listeners share each row's state.
     */
    public static class DrawerMenuItem {

        /**
         * Starts empty rather than null, but setSubItems may replace it with any list, so the
         * adapter still checks for null as well as for empty.
         */
        private List<DrawerMenuItem> subItems = new ArrayList<>();

        public List<DrawerMenuItem> getSubItems() {
            return subItems;
        }

        public int getIconResource() {
            return iconResource;
        }



        private int iconResource;
        private String title;
        private String url;
        private NavigationItem navigationItem;

        public String getKey() {
            return key;
        }

        private String key;

        public NavigationItem getNavigationItem() {
            return navigationItem;
        }

        public void setSubItems(List<DrawerMenuItem> subItems) {
            this.subItems = subItems;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The key is not a constructor argument; buildDrawerItems sets it through setKey right
         * after construction, and findMenuItem matches on that key.
         */
        public DrawerMenuItem(int iconResource, String title, NavigationItem navigationItem, String url, String type) {
            this.iconResource = iconResource;
            this.title = title;
            this.navigationItem = navigationItem;
            this.url = url;
            this.type = type;
        }

        /**
         * Leaves title, url, type and key null and the icon at 0, so an item built this way fails
         * the type checks in openMenuItem if it has no fragment.
         */
        public DrawerMenuItem(NavigationItem navigationItem){
            this.navigationItem = navigationItem;
        }
        private String type;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        /**
         * expanded says whether the children are open; animating is true between an animation's
         * start and end and makes the row ignore taps and keep its arrow rotation.
         */
        private boolean expanded;
        private boolean animating;

        public boolean isAnimating() {
            return animating;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Caches one row's child views so a recycled row does not call findViewById again; getView
     * stores it as the row view's tag.
     */
    private class DrawerItemViewHolder {

        private LinearLayout childrenWrapper;

        private TextView titleView;
        private TextView badgeView;
        private View badgeContainer;
        private ImageView arrowView;
        private ImageView iconView;

        public ImageView getIconView() {
            return iconView;
        }

        public void setIconView(ImageView iconView) {
            this.iconView = iconView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public void setChildrenWrapper(LinearLayout childrenWrapper) {
            this.childrenWrapper = childrenWrapper;
        }


        public ImageView getArrowView() {
            return arrowView;
        }

        public void setArrowView(ImageView arrowView) {
            this.arrowView = arrowView;
        }

        public TextView getBadgeView() {
            return badgeView;
        }

        public void setBadgeView(TextView badgeView) {
            this.badgeView = badgeView;
        }

        public View getBadgeContainer() {
            return badgeContainer;
        }

        public void setBadgeContainer(View badgeContainer) {
            this.badgeContainer = badgeContainer;
        }

        public LinearLayout getChildrenWrapper() {
            return childrenWrapper;
        }


    }

    /**
     * Adapter for the drawer ListView; rows are parent items whose sub-items are inflated into an
     * inner wrapper rather than being list rows of their own.
     */
    private class DrawerMenuAdapter extends BaseAdapter{


        private List<DrawerMenuItem> items;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DrawerMenuItem getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0 and hasStableIds is false, so the list cannot use ids to track
         * rows between data changes.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // A holder is only created for a freshly inflated row; recycled rows carry theirs in
            // the tag set below.
            if (convertView == null){
                convertView = activity.getLayoutInflater().inflate(R.layout.item_list_drawer,null);
                DrawerItemViewHolder holder = new DrawerItemViewHolder();

                // parent item
                holder.setTitleView((TextView)convertView.findViewById(R.id.drawerMenuTitle));
                holder.setIconView((ImageView) convertView.findViewById(R.id.drawerMenuIcon));
                holder.setArrowView((ImageView) convertView.findViewById(R.id.down_arrow));
                holder.setBadgeView((TextView) convertView.findViewById(R.id.badge));
                holder.setBadgeContainer(convertView.findViewById(R.id.badgeContainer));
                // children
                holder.setChildrenWrapper((LinearLayout) convertView.findViewById(R.id.childrenWrapper));
                convertView.setTag(holder);
            }

            // From here on, every view is reset on each bind because convertView may have shown a
            // different item.
            final DrawerItemViewHolder viewHolder = (DrawerItemViewHolder)convertView.getTag();
            final DrawerMenuItem item = getItem(position);

            viewHolder.getTitleView().setText(item.getTitle());

            // A row with icon -1 keeps whatever image the recycled view last showed.
            if (item.getIconResource() != -1){
                viewHolder.getIconView().setImageResource(item.getIconResource());
            }

            // Only the Notifications row shows a badge, and it re-reads the unread count from the
            // Urban Airship inbox on every bind; updateBadge calls notifyDataSetChanged so this
            // count is refreshed.
            if (item.getNavigationItem() == NavigationItem.Notifications){

                int count = MessageCenter.shared().getInbox().getUnreadCount();
                viewHolder.getBadgeView().setText(String.valueOf(count));
                if (count > 0){
                    viewHolder.getBadgeContainer().setVisibility(View.VISIBLE);
                }else{
                    viewHolder.getBadgeContainer().setVisibility(View.GONE);
                }

            }else{
                viewHolder.getBadgeContainer().setVisibility(View.GONE);
            }

            // no children, so hide arrow and disable click
            if (item.getSubItems() == null || item.getSubItems().size()== 0){
                viewHolder.getChildrenWrapper().setVisibility(View.GONE);
                viewHolder.getArrowView().setVisibility(View.GONE);
                // A recycled row may still hold the expand/collapse listener of an earlier parent
                // item, so it is cleared here to keep a leaf row from toggling.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
                return convertView;
            }

            // make arrow visible as there are children
            viewHolder.getArrowView().setVisibility(View.VISIBLE);
            // make children wrapper visible
            viewHolder.getChildrenWrapper().setVisibility(View.VISIBLE);
            // add children views with title
            viewHolder.getChildrenWrapper().removeAllViews();

            // The wrapper was cleared just above, so a recycled row never keeps another item's
            // children; each child opens its own sub-item through openItem, not the parent.
            for (final DrawerMenuItem subItem:item.getSubItems()){
                View childItem = activity.getLayoutInflater().inflate(R.layout.item_list_child_drawer,null);
                ((TextView)childItem.findViewById(R.id.drawerMenuChildTitle)).setText(subItem.getTitle());
                childItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(subItem);
                    }
                });
                viewHolder.getChildrenWrapper().addView(childItem);
            }



            // While an expand or collapse runs, the click handler has already set the arrow, so
            // the bind leaves it alone to avoid snapping it mid-animation.
            if (!item.isAnimating()){
                if (!item.isExpanded()){
                    viewHolder.getArrowView().setRotation(0);
                }else{
                    viewHolder.getArrowView().setRotation(180);
                }
            }

            // The wrapper sits below the row header; its height decides whether children show, so
            // a fresh LayoutParams is applied on every bind instead of trusting the recycled one.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW,R.id.menuItemWrapper);
            // A collapsed item gets a zero-height wrapper, hiding children that are still
            // attached.
            if (!item.expanded){
                params.height = 0;
            }else{
                // For an expanded item the height is the sum of the children's heights, each
                // measured at the list's exact width with unbounded height; for example, three
                // children 48 px high give a wrapper 144 px high.
                int wrapperWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int WRAP_CONTENT = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                for (int i = 0; i < viewHolder.getChildrenWrapper().getChildCount(); i++) {
                    viewHolder.getChildrenWrapper().getChildAt(i).measure(wrapperWidth, WRAP_CONTENT);
                    params.height += viewHolder.getChildrenWrapper().getChildAt(i).getHeight();
                }
            }
            viewHolder.getChildrenWrapper().setLayoutParams(params);
            // The whole row toggles its children; the state is stored on the item, not the view,
            // so it survives recycling.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps during a running animation are dropped, which keeps expanded in step
                    // with the height the animation is heading to.
                    if (item.animating){
                        return;
                    }
                    // The flag flips before the animation starts, so a rebind during the animation
                    // already lays the row out in its new state.
                    item.expanded = !item.expanded;
                    if (!item.expanded){
                        collapseView(viewHolder.getChildrenWrapper(),item);
                        viewHolder.getArrowView().setRotation(0);
                    }else{
                        expandChildren(viewHolder.getChildrenWrapper(),item);
                        viewHolder.getArrowView().setRotation(180);
                    }
                }
            });
            return convertView;
        }
    }

    private class DrawerChildItem{

    }

    /**
     * Targets a menu entry can open; getNavigationItem maps server keys onto them, and
     * openMenuItem and createFragment branch on them.
     */
    public enum NavigationItem {
        HomeScreen, MyBill, MyBillHybrid, MyUsage, Bundles, MyNetwork, Loyalty,
        Service247, StoreFinder, Settings, Logout, Recharge, RechargeTopupMy,
        RechargeTopupOther, SosCredit, Tutorial, Share, Internet4Friends,
        MakeYourOwnBundle, MyAccount, NetPerformSpeedtest, NetPerformUsage,
        Roaming, Support, MiniCity, VodafoneHappy, Family, VFSharing, Shake, VodafoneDay,
        TopUpConfirmation, CallMeBack,
        ComplaintTracking,
        Notifications,
        TiranaParking,
        SecureNet,
        BuyDevice,
        CocaCola,
        Reward,
        Donation,
        EBill,
        Tidal,
        ABCom,
        Billing,
        Payments,
        GigaFamily,
        eShop,
        FlowerBox
    }
    /**
     * Maps a server menu key to a drawable with an exact, case-sensitive match; any unknown key
     * gets the default sidemenu_home icon, and a null key throws NullPointerException because
     * switch on a String dereferences it.
     */
    private int getIconResource(String key){

        switch (key){
            case "dashboard":
                return R.drawable.homescreen;
            case "My Bill":
                return R.drawable.account;
            case "MyBillHybrid":
                return R.drawable.account;
            case "billing":
                return R.drawable.usage;
            case "usage":
                return R.drawable.usage;
            case "recharge":
                return R.drawable.topup;
            case "itemsRecharge":
                return R.drawable.topup;
            case "bundles":
                return R.drawable.bundles;
            case "GigaFamily":
                return R.drawable.giga_family;
            case "eShop":
                return R.drawable.e_shop;
            case "netPerform_Android":
                return R.drawable.netperform;
            case "netPerformUsage":
                return R.drawable.netperform;
            case "netPerformSpeedtest":
                return R.drawable.netperform;
            case "netPerform":
                return R.drawable.netperform;
            case "SosCredit":
                return R.drawable.sos;
            case "Roaming":
                return R.drawable.roaming;
            case "storeLocator":
                return R.drawable.store_locator;
            case "tutorial":
                return R.drawable.tutorial;
            case "shareApp":
                return R.drawable.share;
            case "myaccount":
                return R.drawable.account;
            case "24/7":
                return R.drawable.sidemenu24_7;
            case "Loyalty":
                return R.drawable.loaylty;
            case "logout":
                return R.drawable.log_out;
            case "internetForFriends":
                return R.drawable.homescreen;
            case "miniCity":
                return R.drawable.minicity_icon;
            case "vodafoneHappy":
                return R.drawable.vf_happy;
            case "family":
                return R.drawable.family;
            case "makeyourOwnBundle":
                return R.drawable.make_your_bundle;
            case "settings":
                return R.drawable.settings;
            case "VodafoneSharing":
                return R.drawable.sharing;
            case "mParking":
                return R.drawable.m_parking;
            case "ComplaintTracking":
                return R.drawable.complaint;
            case "secureNet":
                return R.drawable.ic_header_securenet;
            case "buyDevice":
                return R.drawable.shopping_smartphone;
            case "urbanInbox":
                return R.drawable.your_messages;
            case "shake":
                return R.drawable.shake;
            case "myWeekend":
                return R.drawable.vodafoneday;
            case "itemsAccountUsage":
                return R.drawable.usage;
            case "itemsProdServ":
                return R.drawable.bundles;
            case "callMeBack":
                return R.drawable.call_me_back;
            case "cocaCola":
                return R.drawable.coca_cola;
            case "reward":
                return R.drawable.reward;
            case "donate":
                return R.drawable.donation;
            case "eBill":
                return R.drawable.e_bill;
            case "abcom":
                return R.drawable.abcom;
            case "tidal":
                return R.drawable.tidal;
            default:
                return R.drawable.sidemenu_home;
        }
    }

    /**
     * Maps a server menu key to its NavigationItem, or to null when the key is unknown. Null is a
     * valid result: for example "itemsRecharge" has an icon but no navigation item, so
     * createFragment returns null for it and only its type can open it.
     */
    private NavigationItem getNavigationItem(String key){
        switch (key){
            case "dashboard":
                return NavigationItem.HomeScreen;
            case "My Bill":
                return NavigationItem.MyBill;
            case "MyBillHybrid":
                return NavigationItem.MyBillHybrid;
            case "usage":
                return NavigationItem.MyUsage;
            case "billing":
                return NavigationItem.Billing;
            case "payments":
                return NavigationItem.Payments;
            case "recharge":
                return NavigationItem.Recharge;
            case "GigaFamily":
                return NavigationItem.GigaFamily;
            case "eShop":
                return NavigationItem.eShop;
            case "recharge_topup_my":
                return NavigationItem.RechargeTopupMy;
            case "recharge_topup_other":
                return NavigationItem.RechargeTopupOther;
            case "bundles":
                return NavigationItem.Bundles;
            case "netPerform":
                return NavigationItem.MyNetwork;
            case "netPerformUsage":
                return NavigationItem.NetPerformUsage;
            case "netPerformSpeedtest":
                return NavigationItem.NetPerformSpeedtest;
            case "SosCredit":
                return NavigationItem.SosCredit;
            case "myWeekend":
                return NavigationItem.VodafoneDay;
            case "Roaming":
                return NavigationItem.Roaming;
            case "storeLocator":
                return NavigationItem.StoreFinder;
            case "tutorial":
                return NavigationItem.Tutorial;
            case "shareApp":
                return NavigationItem.Share;
            case "myaccount":
                return NavigationItem.MyAccount;
            case "24/7":
                return NavigationItem.Service247;
            case "Loyalty":
                return NavigationItem.Loyalty;
            case "logout":
                return NavigationItem.Logout;
            case "internetForFriends":
                return NavigationItem.Internet4Friends;
            case "miniCity":
                return NavigationItem.MiniCity;
            case "vodafoneHappy":
                return NavigationItem.VodafoneHappy;
            case "family":
                return NavigationItem.Family;
            case "makeyourOwnBundle":
                return NavigationItem.MakeYourOwnBundle;
            case "settings":
                return NavigationItem.Settings;
            case "VodafoneSharing":
                return NavigationItem.VFSharing;
            case "urbanInbox":
                return NavigationItem.Notifications;
            case "shake":
                return NavigationItem.Shake;
            case "callMeBack":
                return NavigationItem.CallMeBack;
            case "ComplaintTracking":
                return NavigationItem.ComplaintTracking;
	    case "mParking":
                return NavigationItem.TiranaParking;
            case "secureNet":
                return NavigationItem.SecureNet;
            case "buyDevice":
                return NavigationItem.BuyDevice;
            case "cocaCola":
                return NavigationItem.CocaCola;
            case "reward":
                return NavigationItem.Reward;
            case "donate":
                return NavigationItem.Donation;
            case "eBill":
                return NavigationItem.EBill;
            case "abcom":
                return NavigationItem.ABCom;
            case "tidal":
                return NavigationItem.Tidal;
            case "redBoxWebview":
                return NavigationItem.FlowerBox;
            default:
                return null;
        }
    }

    /**
     * Rebuilds the whole menu from LaunchProperties on every call; findMenuItem depends on this,
     * so each lookup sees the current server menu.
     */
    private ArrayList<DrawerMenuItem> buildDrawerItems(){
        ArrayList<DrawerMenuItem> items = new ArrayList<DrawerMenuItem>();
        for (ResponseLPMenuItem menuItem: LaunchProperties.getInstance().getMenuItems()){
            // Every key containing netPerformSpeedtest is renamed to that exact key on the entry
            // itself before mapping. Because this runs first, a key such as
            // netPerformSpeedtest_iOS becomes netPerformSpeedtest and is no longer dropped by the
            // _ios check below.
            if (menuItem.getKey().contains("netPerformSpeedtest")){
                menuItem.setKey("netPerformSpeedtest");
            }

            DrawerMenuItem item = new DrawerMenuItem(getIconResource(menuItem.getKey()), menuItem.getValue(),getNavigationItem(menuItem.getKey()), menuItem.getText(), menuItem.getType());
            item.setKey(menuItem.getKey());
            // Entries whose key ends in _ios in any letter case are left out of the menu;
            // sub-items are not checked this way.
            if (menuItem.getKey().toLowerCase().endsWith("_ios")){
                continue;
            }

            // An order of 0 hides a top-level entry; sub-items have no such check.
            if (menuItem.getOrder() == 0){
                continue;
            }

            // Sub-items are mapped the same way as top-level ones and go only one level deep;
            // their own sub-items are not read.
            if (menuItem.getSubItems() != null && menuItem.getSubItems().size() > 0){
                item.setSubItems(new ArrayList<DrawerMenuItem>());
                for (ResponseLPMenuItem subItem:menuItem.getSubItems()){
                    DrawerMenuItem subMenuItem = new DrawerMenuItem(getIconResource(subItem.getKey()), subItem.getValue(), getNavigationItem(subItem.getKey()), subItem.getText(), subItem.getType());
                    subMenuItem.setKey(subItem.getKey());
                    item.getSubItems().add(subMenuItem);
                }
            }
            items.add(item);
        }
        return items;

    }


    /**
     * Refreshes the unread-message count shown on the header badge and on the Notifications row.
     */
    public void updateBadge() {
        if (badgeText != null && badgeContainer != null){
            int count = MessageCenter.shared().getInbox().getUnreadCount();
            // The badge is hidden by alpha rather than visibility, so it keeps its space in the
            // layout either way.
            if (count > 0){
                badgeText.setText(String.valueOf(count));
                badgeContainer.setAlpha(1);
            }else{
                badgeContainer.setAlpha(0);
                badgeText.setText(String.valueOf(0));
            }
            // Redrawing the list makes getView re-read the unread count for the Notifications row.
            if (listView != null && listView.getAdapter() != null){
                ((DrawerMenuAdapter)listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the entry with this key without passing the remove flag; unknown keys are ignored.
     */
    public void openByKey(String  key){
        openItemByKey(key,false);

    }

    /**
     * Entry point for sub-item taps in the adapter; always opens with isRemove false.
     */
    public boolean openItem(@NonNull DrawerMenuItem item){
        return openMenuItem(item, false);
    }

    /**
     * Returns true when something was shown: a fragment, a web view or the inbox activity;
     * otherwise false. isRemove is handed only to showFragmentForced for non-payment fragments.
     */
    private boolean openMenuItem(@NonNull DrawerMenuItem item, boolean isRemove) {

        // Page views for these items are tracked here. Several, such as Family or SecureNet, have
        // no case in createFragment and open only through the web-view branch below; others, such
        // as Share, Billing, Payments and GigaFamily, are tracked a second time inside
        // createFragment.
        if(item.getNavigationItem() == NavigationItem.VodafoneHappy){
            OmnitureTags.trackPageView(54);
            OmnitureTags.trackPageView(32);
        } else if(item.getNavigationItem() == NavigationItem.Family){
            OmnitureTags.trackPageView(55);
            OmnitureTags.trackPageView(33);
        } else if(item.getNavigationItem() == NavigationItem.MakeYourOwnBundle){
            OmnitureTags.trackPageView(106);
        } else if(item.getNavigationItem() == NavigationItem.Internet4Friends){
            OmnitureTags.trackPageView(105);
        } else if(item.getNavigationItem() == NavigationItem.MiniCity){
            OmnitureTags.trackPageView(103);
        } else if(item.getNavigationItem() == NavigationItem.Share){
            OmnitureTags.trackPageView(102);
        } else if(item.getNavigationItem() == NavigationItem.TiranaParking){
            OmnitureTags.trackPageView(108);
        } else if(item.getNavigationItem() == NavigationItem.SecureNet){
            OmnitureTags.trackPageView(107);
        } else if(item.getNavigationItem() == NavigationItem.BuyDevice){
            OmnitureTags.trackPageView(104);
        } else if(item.getNavigationItem() == NavigationItem.Donation){
            OmnitureTags.trackPageView(129);
        } else if(item.getNavigationItem() == NavigationItem.EBill){
            OmnitureTags.trackPageView(238);
        } else if(item.getNavigationItem() == NavigationItem.ABCom){
            OmnitureTags.trackPageView(239);
        } else if(item.getNavigationItem() == NavigationItem.Tidal){
            OmnitureTags.trackPageView(240);
        } else if(item.getNavigationItem() == NavigationItem.Billing){
            OmnitureTags.trackPageView(241);
        } else if(item.getNavigationItem() == NavigationItem.Payments){
            OmnitureTags.trackPageView(242);
        } else if (item.getNavigationItem() == NavigationItem.GigaFamily){
            OmnitureTags.trackPageView(243);
        } else if (item.getNavigationItem() == NavigationItem.eShop){
            OmnitureTags.trackPageView(244);
        }


        // createFragment can also act on its own and return null, for example logging out or
        // showing the support dialog, so those items then go on to the type checks below.
        BaseFragment fragment = createFragment(item.getNavigationItem(), item.getTitle());
        // Payment screens are added on top of the current one under the back-stack name payments
        // instead of going through showFragmentForced; if the commit throws, the error is dropped
        // and the method goes on to the type checks.
        if (fragment instanceof PaymentsFragment) {
            try {
                activity.getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).addToBackStack("payments").commit();
                return true;
            } catch (Exception e) {
            }
        } else if (fragment != null) {
            // Any other fragment is shown through the activity, with the caller's isRemove flag
            // passed on.
            activity.showFragmentForced(fragment,true, isRemove);
            return true;
        }

        // Items without a fragment open as a web view when their server type is webview, react or
        // either combination joined by |; this requires a non-null type.
        if (item.getType().equals("webview") ||
                item.getType().equals("react") ||
                item.getType().equals("react|webview") ||
                item.getType().equals("webview|react")) {
            openWebView(item.getUrl(),item.getTitle());
            return true;
        }else {
            // The Notifications entry opens the inbox activity only when its type did not already
            // send it to a web view.
            if(item.getNavigationItem() == NavigationItem.Notifications){
                Intent intent = new Intent(activity, UrbanInbox.class);
                activity.startActivity(intent);
                return true;
            }
        }

        // Reached for unknown navigation items with another type, for Logout and Service247 once
        // they have acted, and when a payment commit failed on a non-web item.
        return false;
    }

    /**
     * Looks a key up in a freshly built menu: each top-level item is checked, then its direct
     * sub-items, and the first exact match wins. Entries dropped by buildDrawerItems cannot be
     * found, and a null key throws.
     */
    public DrawerMenuItem findMenuItem(String key){
        ArrayList<DrawerMenuItem> items = buildDrawerItems();

        for (int i = 0; i < items.size(); i++) {
            final DrawerMenuItem item = items.get(i);

            // The parent's own key is checked before its children, so a parent and a child sharing
            // a key resolve to the parent.
            if (key.equals(item.getKey())){
                return item;
            }else if (item.getSubItems() != null){
                for (DrawerMenuItem subItem: item.getSubItems()){
                    if (key.equals(subItem.getKey())){
                        return subItem;
                    }
                }
            }
        }

        return null;
    }

    public boolean hasMenuItem(String key){
        return findMenuItem(key) != null;
    }

    /**
     * Any tap on the menu view acts as back on the given activity, not on the stored field; the
     * view is kept for getMenuView even when it is null.
     */
    public void bindMenuView(View view, final BaseActivity activity){
        if (view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        menuView = view;
    }

    public View getMenuView(){
        return menuView;
    }

    /**
     * A tap on the screen's back button does what the device back key does.
     */
    public void bindBackButton(View backButton, final Activity activity){
        if (backButton != null && activity != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Same as bindBackButton with the arguments unchanged.
     */
    public void setupBackButton(View backButton, Activity activity){
        bindBackButton(backButton, activity);
    }

    /**
     * Opens the menu entry with this key, as a tap on it would; false when there is none.
     */
    public boolean openMenuItem(String key){
        DrawerMenuItem item = findMenuItem(key);
        return item != null && openMenuItem(item, false);
    }

    /**
     * Animates a children wrapper from its current height to the full height of its children,
     * marks the item as animating for the duration, then scrolls the list so the opened row shows
     * as much as it can.
     */
    void expandChildren(final LinearLayout layout, final DrawerMenuItem item) {
        int wrapperWidth = View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.EXACTLY);
        int WRAP_CONTENT = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = layout.getChildAt(i);
            // Children inflated in getView are added without LayoutParams of their own, so they
            // get match-width, wrap-height params before measuring.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (lp == null){
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                child.setLayoutParams(lp);
            }
            // A child with a fixed positive height is measured at exactly that height; others are
            // measured as wrap-content at the wrapper's exact width, and the measured heights add
            // up to the target.
            if (lp.height > 0){
                child.measure(wrapperWidth, View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
            }else{
                child.measure(wrapperWidth, WRAP_CONTENT);
            }
            totalHeight += child.getMeasuredHeight();
        }

        // The start height is the wrapper's current height, so an expand that starts before the
        // row has laid out its collapsed state starts from that height.
        Animation animation = new ExpandAnimation(layout, layout.getHeight(), totalHeight);
        // item reaches past the visible list, so animate quickly
        int duration = 300;
        // The casts require the wrapper's parent to be the row view and that row's parent to be
        // the drawer ListView.
        if (((ViewGroup)layout.getParent()).getBottom() >= ((ListView)layout.getParent().getParent()).getHeight() ){
            duration = 50;
        }
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // set the animation listener of my animation to handle after animation stuff
        animation.setAnimationListener(new Animation.AnimationListener() {
            // Clears the animating flag so the row accepts taps again, then scrolls the expanded
            // row into view.
            public void onAnimationEnd(Animation arg0) {
                item.animating = false;
                ListView listView = ((ListView)layout.getParent().getParent());
                View parent = (View) layout.getParent();
                // diff is how far the row's bottom lies below the list's bottom. With a 1000 px
                // list, top 700 and height 500, diff is 200 and top minus diff is 500, so the list
                // scrolls 200 to line up the bottoms; with top 100 and height 1200, diff is 300
                // and top minus diff is below 0, so the list scrolls only 100 to bring the row's
                // top to the list's top.
                int diff = parent.getHeight() - listView.getHeight()+ parent.getTop();
                if (diff > 0){
                    if (parent.getTop() - diff > 0){
                        listView.smoothScrollBy(diff, 300);
                    }else{
                        listView.smoothScrollBy(parent.getTop(), 300);
                    }

                }
            }
            public void onAnimationRepeat(Animation arg0) {
            }
            public void onAnimationStart(Animation arg0) {
                item.animating = true;

            }
        });
        layout.startAnimation(animation);
    }

    /**
     * Shrinks the view from its current height to 0 over 300 ms, with the animating flag set for
     * the duration; the list is not scrolled afterwards.
     */
    void collapseView(final View view, final DrawerMenuItem item) {

        Animation animation = new ExpandAnimation(view, view.getHeight(), 0);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // set the animation listener of my animation to handle after animation stuff
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation arg0) {
                item.animating = false;
            }
            public void onAnimationRepeat(Animation arg0) {
            }
            public void onAnimationStart(Animation arg0) {
                item.animating = true;

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Maps a navigation item to a new fragment and records its page view; it returns null for a
     * null item, for items without a case, for Logout after logging out and for Service247 after
     * maybe showing the support dialog.
     */
    private BaseFragment createFragment(NavigationItem ni, String title){

    if (ni == null){
        return null;
    }
    switch (ni) {
                case HomeScreen:{
                    OmnitureTags.trackPageView(45);
                    return HomeRNFragment.newInstance();
                }

                case MyUsage:
                    OmnitureTags.trackPageView(47);
                    return UsageFragment.newInstance(2,1);
                case Bundles:
                    OmnitureTags.trackPageView(49);
                    return FragmentBundlesIntro.newInstance(FragmentBundlesIntro.TAB_HOME, true);
                // Recharge, RechargeTopupOther and Payments create the same payments screen with
                // true as the last argument; RechargeTopupMy differs only by passing false.
                case Recharge:
                        OmnitureTags.trackPageView(48);
                        return PaymentsFragment.newInstance(Utils.getInternationalMsisdn(), CacheManager.getInstance().getToken(),Utils.getLanguage(), Utils.getEnvironment(), "active",true);
                case RechargeTopupMy:
                        OmnitureTags.trackPageView(48);
                    return PaymentsFragment.newInstance(Utils.getInternationalMsisdn(), CacheManager.getInstance().getToken(),Utils.getLanguage(), Utils.getEnvironment(), "active",false);
                case RechargeTopupOther:
                        OmnitureTags.trackPageView(48);
                    return PaymentsFragment.newInstance(Utils.getInternationalMsisdn(), CacheManager.getInstance().getToken(),Utils.getLanguage(), Utils.getEnvironment(), "active",true);
                // Customer type picks the account screen: POSTPAY and any unmatched type open the
                // postpay screen with journey step 19, while PREPAY and HYBRID open the prepay
                // screen with step 18.
                case MyAccount:
                    switch (CacheManager.getInstance().getCustomerType()){
                        case POSTPAY:
                            Journeys.trackJourneyStep(19);
                            OmnitureTags.trackPageView(46);
                            return FragmentMyAccountPostpay.newInstance();

                        case PREPAY:
                            Journeys.trackJourneyStep(18);
                            OmnitureTags.trackPageView(46);
                            return FragmentMyAccountPrepay.newInstance();

                        case HYBRID:
                            Journeys.trackJourneyStep(18);
                            OmnitureTags.trackPageView(46);
                            return FragmentMyAccountPrepay.newInstance();

                        default:
                            Journeys.trackJourneyStep(19);
                            OmnitureTags.trackPageView(46);
                            return FragmentMyAccountPostpay.newInstance();
                    }
                case MyBillHybrid:
                    Journeys.trackJourneyStep(19);
                    OmnitureTags.trackPageView(46);
                    return FragmentMyAccountPostpay.newInstance();

                case Settings:
                    OmnitureTags.trackPageView(50);
                    return FragmentSettingsIntro.newInstance();

                // Logs out at once; the null result sends openMenuItem on to the type checks.
                case Logout:
                    OmnitureTags.trackPageView(51);
                    AccountManager.logout(activity);
                    return null;

                case Loyalty:
                    OmnitureTags.trackPageView(90);
                    // introShown is never set false, so Loyalty always opens the intro; with it
                    // false this case would run on into Service247.
                    if (FragmentLoyaltyIntro.introShown)
                        return FragmentLoyaltyIntro.newInstance();

                // The support dialog is shown only when support is enabled and not already active;
                // either way no fragment is returned.
                case Service247:
                    OmnitureTags.trackPageView(91);
                    if(SupportHandler.enabled && !SupportHandler.isActive()){
                        SupportDialog.showDialog(activity.getSupportFragmentManager());
                        return null;
                    }
                    return null;

                case SosCredit:
                    OmnitureTags.trackPageView(92);
                    return FragmentSOSCredit.newInstance();

                case Roaming:
                    OmnitureTags.trackPageView(93);
                    return RoamingFragment.newInstance();

                case Tutorial:
                    OmnitureTags.trackPageView(76);
                    return FragmentTutorial.newInstance(1);
                case NetPerformSpeedtest:
                    OmnitureTags.trackPageView(94);
                    return FragmentNetPerformSpeedtest.newInstance();
                case NetPerformUsage:
                    OmnitureTags.trackPageView(95);
                    return FragmentNetPerformUsage.newInstance();
                case StoreFinder:
                    OmnitureTags.trackPageView(96);
                    return FragmentStoreFinder.newInstance("INITIALIZED_FROM_MENU");
                case Share:
                    OmnitureTags.trackPageView(97);
                    return ShareAppFragment.newInstance();
                case VFSharing:
                    OmnitureTags.trackPageView(98);
                    return FragmentVFSharing.newInstance();
                case CallMeBack:
                    OmnitureTags.trackPageView(89);
                    return CallMeBackFragment.Companion.newInstance();
                case Shake:
                    OmnitureTags.trackPageView(99);
                    return ReactShakeFragment.newInstance(Utils.getInternationalMsisdn(), Utils.getCachedAccountId(),
                            Utils.getLanguage(), Utils.getEnvironment());
                case VodafoneDay:
                    OmnitureTags.trackPageView(320);
                    return VodafoneDayFragment.newInstance();
                case Billing:
                    OmnitureTags.trackPageView(321);
                    return BillingFragment.newInstanceDefault(Utils.getInternationalMsisdn(), CacheManager.getInstance().getToken(),
                            Utils.getLanguage(), Utils.getEnvironment());
                case Payments:
                    OmnitureTags.trackPageView(321);
                    return PaymentsFragment.newInstance(Utils.getInternationalMsisdn(), CacheManager.getInstance().getToken(), Utils.getLanguage(), Utils.getEnvironment(), "active",true);
                case ComplaintTracking:
                    OmnitureTags.trackPageView(88);
                    return ComplaintTrackingFragment.Companion.newInstance();
                case CocaCola:
                    OmnitureTags.trackPageView(316);
                    return FragmentCocaCola.newInstance();
                case Reward:
                    OmnitureTags.trackPageView(317);
                    return FragmentReward.newInstance(Utils.getInternationalMsisdn(), Utils.getCachedPhoneNumber(),
                            Utils.getLanguage(), Utils.getEnvironment(), "", "0",
                            FragmentReward.InitFrom.INIT_FROM_NORMAL);
                case GigaFamily:
                    OmnitureTags.trackPageView(322);
                    return GigaFamilyFragment.newInstance(
                            Utils.getInternationalMsisdn(),
                            Utils.getCachedPhoneNumber(),
                            Utils.getLanguage(),
                            Utils.getEnvironment()
                    );
            default:
                return null;
        }
    }

    /**
     * Creates, but does not show, the fragment for a menu key; null when the key is not in the
     * menu or has no navigation item. Creation still runs createFragment's side effects, so the
     * Logout key logs the user out and page views are tracked.
     */
    public BaseFragment getFragmentByKey(String key){
        DrawerMenuItem item = findMenuItem(key);
        if (item != null){
            NavigationItem menuItem  = item.getNavigationItem();
            if (item.getNavigationItem() == null){
                return null;
            }
            return createFragment(menuItem, null);
        }
        return null;
    }

    /**
     * Like openByKey, but with the caller's isRemove; a key not in the menu does nothing, and the
     * open result is not returned.
     */
    public void openItemByKey(String key, boolean isRemove) {
        DrawerMenuItem item = findMenuItem(key);

        if (item != null){
            openMenuItem(item, isRemove);
            return;
        }

    }

    /**
     * Opens a menu URL in the web-view fragment: the MSISDN query marker is replaced by an
     * encrypted value passed as a separate extra, and the remaining query is rebuilt with current
     * session values.
     */
    private void openWebView(String url, String title) {
        String encryptedMsisdn = CryptLib.encryptString(CryptLib.SECRET_KEY,
                Utils.getInternationalMsisdn());

        Map<String, List<String>> params = null;
        // If the URL cannot be parsed, the error is only printed and params stays null, so the
        // query is stripped below and not rebuilt.
        try {
            params = Utils.parseQueryParams(new URL(url));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String extras = null;

        // The extra is built only when the URL holds the MSISDN= marker; that marker is then
        // removed from the URL text, and any encoding failure is logged and leaves extras null.
        if (url.contains("MSISDN=")) {
            try {
                extras = "MSISDN=" + URLEncoder.encode(encryptedMsisdn, "utf-8");
            } catch (Exception e) {
                Utils.logException(e);
            }
            url = url.replace("MSISDN=", "") ;
        }
        // Everything after the first ? is dropped; the query is rebuilt from the parsed params,
        // which were read before these edits.
        if (url.contains("?")) {
            final String[] split = url.split("\\?");
            if(split.length > 0) {
                url = split[0];
            }
        }

        // Each parameter other than MSISDN is written back as key=value&: token takes the cached
        // phone number, lang takes the app's current language, and any other key takes its first
        // value, blank becoming empty. A key whose value list is empty is dropped. When MSISDN was
        // the only parameter, the URL ends in a bare ?.
        if (params != null && params.size() > 0) {

            params.remove("MSISDN");

            // MSISDN is passed separately as an encrypted extra
            url = url + "?";

            for (Map.Entry<String,List<String>> entry: params.entrySet()) {
                if(entry != null && !Utils.isBlank(entry.getKey())){
                    if("token".equals(entry.getKey())) {
                        url += entry.getKey() + "=" + Utils.getCachedPhoneNumber() +"&";
                    }else if("lang".equals(entry.getKey())){
                        url += entry.getKey() + "=" + Utils.getLanguage() + "&";
                    }
                    else if(entry.getValue() != null && entry.getValue().size() > 0
                         ){
                        url +=  entry.getKey() + "=" +
                                (Utils.isBlank(entry.getValue().get(0)) ? "" : entry.getValue().get(0)) + "&" ;
                    }
                }
            }

            // Removes the & left after the last parameter; a trailing ? is left as it is.
            String last = url.substring(url.length()-1);
            if (last.length()>0){
                if ("&".equals(last)){
                    url = url.substring(0, url.length()-1) ;
                }
            }
        }

        BaseFragment fragment = RNWebViewFragment
                .newInstance(
                        Utils.getInternationalMsisdn(),
                        Utils.getCachedPhoneNumber(),
                        Utils.getLanguage(),
                        Utils.getEnvironment(),
                        url,
                        title,
                        extras);
        // Unlike openMenuItem, this always passes true for both flags, whatever isRemove the
        // caller used.
        activity.showFragmentForced(
                fragment,
                true, true);
    }

}
