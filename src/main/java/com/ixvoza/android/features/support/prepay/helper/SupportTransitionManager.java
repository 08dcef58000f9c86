/*
 * Turns the flat list of support-page entries from the launch properties into a tree of
 * SupportItem nodes, and maps each node's type string to the view or fragment that shows it.
 * fromPages filters the raw entries, converts each with fromPageItem and hands them to
 * buildItemTree, which picks the root and links children through attachChildren. Later,
 * createFragment and createSegmentView each run parseTransitionType on a node's id, so both depend
 * on the type string that fromPageItem stored there. Display text comes from the "support247" page
 * of the LaunchProperties singleton through getSupportText.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.segment.SupportSegmentDevices;
import com.ixvoza.android.features.support.prepay.segment.SupportSegmentDirections;
import com.ixvoza.android.features.support.prepay.segment.SupportSegmentDoubleBtn;
import com.ixvoza.android.features.support.prepay.segment.SupportSegmentSingleBtn;
import com.ixvoza.android.features.support.prepay.segment.SupportSegmentZeroFacebook;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportBaseForm;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportEnableDiverts;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportInternetForm;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportMyComplaints;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportOtherForm;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportSegment;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportViewGrid;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportViewListing;
import com.ixvoza.android.features.support.prepay.view.FragmentsSupportLostNumberForm;
import com.ixvoza.android.service.model.ResponseLPPageItem;
import com.ixvoza.android.service.model.ResponseLPPages;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The static methods build and inspect the item tree and need no instance; createSegmentView and
 * createFragment are instance methods but read no fields, so any instance gives the same result.
 */
public class SupportTransitionManager {

    /**
     * Values returned by parseTransitionType; SUPPORT_TRANSITION_TYPE_NONE stands for a blank or
     * unrecognised type string, and both factory methods return null for it.
     */
    public enum SupportTransitionType {
        SUPPORT_TRANSITION_TYPE_NONE,
        SUPPORT_TRANSITION_TYPE_GRID,
        SUPPORT_TRANSITION_TYPE_LIST,
        SUPPORT_TRANSITION_TYPE_SETTINGS_APN_SETUP,
        SUPPORT_TRANSITION_TYPE_SETTINGS_DEVICE_SETUP,
        SUPPORT_TRANSITION_TYPE_SETTINGS_0_FACEBOOK,
        SUPPORT_TRANSITION_TYPE_SETTINGS_MISSED_CALL_NOTIFICATIONS,
        SUPPORT_TRANSITION_TYPE_SETTINGS_CALL_WAITING,
        SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS,
        SUPPORT_TRANSITION_TYPE_SETTINGS_CANNOT_SEND_SMS,
        SUPPORT_TRANSITION_TYPE_SETTINGS_BLACKLIST,
        SUPPORT_TRANSITION_TYPE_OFFERS_PURCHASE,
        SUPPORT_TRANSITION_TYPE_OFFERS_CHARGES,
        SUPPORT_TRANSITION_TYPE_WRONG_BUNDLE,
        SUPPORT_TRANSITION_TYPE_OFFERS_OTHER,
        SUPPORT_TRANSITION_TYPE_NETWORK_XG,
        SUPPORT_TRANSITION_TYPE_NETWORK_INTERNET,
        SUPPORT_TRANSITION_TYPE_NETWORK_CALL,
        SUPPORT_TRANSITION_TYPE_NETWORK_OTHER,
        SUPPORT_TRANSITION_TYPE_DATA_MONITOR,
        SUPPORT_TRANSITION_TYPE_DATA_0_FACEBOOK,
        SUPPORT_TRANSITION_TYPE_ROAMING_TRAVELLING,
        SUPPORT_TRANSITION_TYPE_ROAMING_HELP,
        SUPPORT_TRANSITION_TYPE_ROAMING_COMPLAINT,
        SUPPORT_TRANSITION_TYPE_ISSUE_LOST_NUMBER,
        SUPPORT_TRANSITION_TYPE_ISSUE_EMERGENCY,
        SUPPORT_TRANSITION_TYPE_MY_COMPLAINTS,
        SUPPORT_TRANSITION_TYPE_COMPLAINT_DETAILS,
        SUPPORT_TRANSITION_TYPE_GENERAL_GRID,
        SUPPORT_TRANSITION_TYPE_GENERAL_LIST,
        SUPPORT_TRANSITION_TYPE_HTML,
        SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS_LEVEL_ONE,
        SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS_LEVEL_TWO
    }




    /**
     * Compares the string exactly and case-sensitively against each known type string in turn and
     * returns the first match, so "type_general_grid" or a string with spaces around it yields
     * NONE. Most inputs use a "TYPE_" prefix, but COMPLAINT_DETAILS, GENERAL_GRID and GENERAL_LIST
     * are matched only by the full enum-style name. "TYPE_GENERAL_GRID" gives GRID, while
     * "SUPPORT_TRANSITION_TYPE_GENERAL_GRID" gives GENERAL_GRID, a different value.
     */
    public static SupportTransitionType parseTransitionType (String type) {

        // A blank string returns before any equals call, so later checks never see it.
        if (Utils.isBlank(type)) return SupportTransitionType.SUPPORT_TRANSITION_TYPE_NONE;

        if (type.equals("TYPE_GENERAL_GRID"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_GRID;
        }

        if (type.equals("TYPE_GENERAL_LIST"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_LIST;
        }

        if (type.equals("TYPE_SETTINGS_APN_SETUP"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_APN_SETUP;
        }

        if (type.equals("TYPE_SETTINGS_DEVICE_SETUP"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_DEVICE_SETUP;
        }

        if (type.equals("TYPE_SETTINGS_0_FACEBOOK"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_0_FACEBOOK;
        }

        if (type.equals("TYPE_SETTINGS_MISSED_CALL_NOTIFICATIONS"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_MISSED_CALL_NOTIFICATIONS;
        }

        if (type.equals("TYPE_SETTINGS_CALL_WAITING"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_CALL_WAITING;
        }

        if (type.equals("TYPE_SETTINGS_DIVERTS"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS;
        }

        if (type.equals("TYPE_SETTINGS_CANNOT_SEND_SMS"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_CANNOT_SEND_SMS;
        }

        if (type.equals("TYPE_SETTINGS_BLACKLIST"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_BLACKLIST;
        }

        if (type.equals("TYPE_OFFERS_PURCHASE"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_OFFERS_PURCHASE;
        }

        if (type.equals("TYPE_OFFERS_CHARGES"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_OFFERS_CHARGES;
        }

        if (type.equals("TYPE_OFFERS_WRONG_BUNDLE"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_WRONG_BUNDLE;
        }

        if (type.equals("TYPE_OFFERS_OTHER"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_OFFERS_OTHER;
        }

        if (type.equals("TYPE_NETWORK_XG"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_NETWORK_XG;
        }

        if (type.equals("TYPE_NETWORK_INTERNET"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_NETWORK_INTERNET;
        }

        if (type.equals("TYPE_NETWORK_CALL"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_NETWORK_CALL;
        }

        if (type.equals("TYPE_NETWORK_OTHER"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_NETWORK_OTHER;
        }

        if (type.equals("TYPE_DATA_MONITOR"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_DATA_MONITOR;
        }

        if (type.equals("TYPE_DATA_O_FACEBOOK"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_DATA_0_FACEBOOK;
        }

        if (type.equals("TYPE_ROAMING_TRAVELLING"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_ROAMING_TRAVELLING;
        }

        if (type.equals("TYPE_ROAMING_HELP"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_ROAMING_HELP;
        }

        if (type.equals("TYPE_ROAMING_COMPLAINT"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_ROAMING_COMPLAINT;
        }

        if (type.equals("TYPE_ISSUE_LOST_NUMBER"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_ISSUE_LOST_NUMBER;
        }

        if (type.equals("TYPE_ISSUE_EMERGENCY"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_ISSUE_EMERGENCY;
        }

        if (type.equals("TYPE_MY_COMPLAINTS"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_MY_COMPLAINTS;
        }

        if (type.equals("SUPPORT_TRANSITION_TYPE_COMPLAINT_DETAILS"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_COMPLAINT_DETAILS;
        }

        if (type.equals("SUPPORT_TRANSITION_TYPE_GENERAL_GRID"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_GENERAL_GRID;
        }

        if (type.equals("SUPPORT_TRANSITION_TYPE_GENERAL_LIST"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_GENERAL_LIST;
        }

        if (type.equals("TYPE_SETTINGS_DETAILS_HTML"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_HTML;
        }

        if (type.equals("TYPE_SETTINGS_DIVERTS_LEVEL_ONE"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS_LEVEL_ONE;
        }

        if (type.equals("TYPE_SETTINGS_DIVERTS_LEVEL_TWO"))
        {
            return SupportTransitionType.SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS_LEVEL_TWO;
        }

        // Anything not matched above, including spellings that differ only in case, falls back to
        // NONE.
        return SupportTransitionType.SUPPORT_TRANSITION_TYPE_NONE;
    }


    /**
     * Maps an entry key to its menu drawable; fromPageItem stores the result in the item's level
     * field. The plain and "_android" call-and-SMS keys share one icon. A null key throws
     * NullPointerException, because a Java switch on a String dereferences it.
     */
    public static int getMenuIcon (String key) {

        switch(key) {
            case "support247_menu_call_and_sms":
            case "support247_menu_call_and_sms_android":
                return R.drawable.call_n_sms;
            case "support247_menu_internet":
                return R.drawable.internet;
            case "support247_menu_settings_data_usage":
                return R.drawable.data_usage;
            case "support247_menu_settings_offers_issue":
                return R.drawable.offers;
            case "support247_menu_settings_network":
                return R.drawable.network;
            case "support247_menu_settings_roaming":
                return R.drawable.roaming_2;
            case "support247_menu_settings_report_issue":
                return R.drawable.report_an_issue;
            case "support247_menu_i_have_an_issue":
                return R.drawable.issue;
            case "support247_menu_how_to_customize_settings":
                return R.drawable.settings_sup;
            case "support247_menu_my_complaints":
                return R.drawable.complain;
            // Any key not listed, including every child entry below the top menus, gets the
            // generic drawable.
            default:
                return R.drawable.da;
        }

    }
    /**
     * Like getMenuIcon but for header images; fromPageItem stores the result in the item's order
     * field. It covers fewer keys, so issue, settings and complaints keys fall to the default. A
     * null key throws as in getMenuIcon.
     */
    public static int getHeaderIcon (String key) {

        switch(key) {
            case "support247_menu_call_and_sms":
            case "support247_menu_call_and_sms_android":
                return R.drawable.call_n_sms_header;
            case "support247_menu_internet":
                return R.drawable.internet_header;
            case "support247_menu_settings_data_usage":
                return R.drawable.data_usage_header;
            case "support247_menu_settings_offers_issue":
                return R.drawable.offers_head;
            case "support247_menu_settings_network":
                return R.drawable.network_header;
            case "support247_menu_settings_roaming":
                return R.drawable.roaming_header;
            case "support247_menu_settings_report_issue":
                return R.drawable.report_an_issue_header;


            default:
                return R.drawable.da_title;
        }

    }

    /**
     * Every support text lives under the "support247" page, so callers pass only the key within
     * it.
     */
    public static String getSupportText(String key) {
        return LaunchProperties.getInstance().getPageValue("support247", key);
    }


    /**
     * Returns the tree root built by buildItemTree, or null when no entry carries the root key.
     * The list is pre-sized to the raw count, which is an upper bound because filtered entries are
     * not added.
     */
    public static SupportItem fromPages (ResponseLPPages pages) {

        ArrayList<SupportItem> itemList = new ArrayList<SupportItem>(pages.getItems().size());

        for (ResponseLPPageItem item : pages.getItems()) {
            // entries meant for the iOS app are skipped
            if (item.getKey().contains("_ios")) continue;

            itemList.add(fromPageItem(item));
        }

        return buildItemTree(itemList);
    }



    /**
     * Builds the inline content view for a segment-type item. Some segment classes get the item
     * through setData and others, such as device setup, zero-Facebook, cannot-send-SMS and
     * blacklist, are built from the context alone. Every type that createFragment routes to
     * FragmentSupportSegment has a case here; any other type returns null.
     */
    public LinearLayout createSegmentView (Context context, SupportItem item) {

        SupportTransitionType segmentType = parseTransitionType(item.getId());

        switch (segmentType) {
            case SUPPORT_TRANSITION_TYPE_NONE:
                return null;

    case SUPPORT_TRANSITION_TYPE_SETTINGS_APN_SETUP:
        SupportSegmentSingleBtn tmp_SETTINGS_APN = new SupportSegmentSingleBtn(context);
        tmp_SETTINGS_APN.setData(item);
        return  tmp_SETTINGS_APN;
    case SUPPORT_TRANSITION_TYPE_SETTINGS_DEVICE_SETUP:
        SupportSegmentDevices tmp_SETTINGS_DEVICE  = new SupportSegmentDevices(context);
        return  tmp_SETTINGS_DEVICE;
    case SUPPORT_TRANSITION_TYPE_SETTINGS_0_FACEBOOK:
        SupportSegmentZeroFacebook tmp_SETTINGS_0 = new SupportSegmentZeroFacebook(context);
        return  tmp_SETTINGS_0;
    case SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS:
        SupportSegmentDoubleBtn tmp_SETTINGS_DIVERTS = new SupportSegmentDoubleBtn(context);
        tmp_SETTINGS_DIVERTS.setData(item);
        return  tmp_SETTINGS_DIVERTS;
    case SUPPORT_TRANSITION_TYPE_SETTINGS_CANNOT_SEND_SMS:
        SupportSegmentDirections tmp_SETTINGS_CANNOT_SEND_SMS = new SupportSegmentDirections(context);
        return  tmp_SETTINGS_CANNOT_SEND_SMS;
    case SUPPORT_TRANSITION_TYPE_SETTINGS_BLACKLIST:
        SupportSegmentDirections tmp_SETTINGS_BLACKLIST = new SupportSegmentDirections(context);
        return  tmp_SETTINGS_BLACKLIST;
    // Missed-call notifications and call waiting fall through to one case and share the same
    // two-button segment.
    case SUPPORT_TRANSITION_TYPE_SETTINGS_MISSED_CALL_NOTIFICATIONS:
    case SUPPORT_TRANSITION_TYPE_SETTINGS_CALL_WAITING:
        SupportSegmentDoubleBtn tmp_SETTINGS_MISSED_CALL = new SupportSegmentDoubleBtn(context);
        tmp_SETTINGS_MISSED_CALL.setData(item);
        return  tmp_SETTINGS_MISSED_CALL;



    case SUPPORT_TRANSITION_TYPE_NETWORK_XG:
        SupportSegmentDoubleBtn  tmp_NETWORK_XG = new SupportSegmentDoubleBtn(context);
        tmp_NETWORK_XG.setData(item);
        return  tmp_NETWORK_XG;

    case SUPPORT_TRANSITION_TYPE_DATA_MONITOR:
        SupportSegmentSingleBtn tmp_DATA_MONITOR = new SupportSegmentSingleBtn(context);
        tmp_DATA_MONITOR.setData(item);
        return  tmp_DATA_MONITOR;
    case SUPPORT_TRANSITION_TYPE_DATA_0_FACEBOOK:
        SupportSegmentZeroFacebook tmp_DATA_O_FACEBOOK = new SupportSegmentZeroFacebook(context);
        return  tmp_DATA_O_FACEBOOK;



    case SUPPORT_TRANSITION_TYPE_ISSUE_EMERGENCY:
        SupportSegmentSingleBtn tmp_ISSUE_EMERGENCY = new SupportSegmentSingleBtn(context);
        tmp_ISSUE_EMERGENCY.setData(item);
        return  tmp_ISSUE_EMERGENCY;

    case SUPPORT_TRANSITION_TYPE_ROAMING_HELP:
        SupportSegmentSingleBtn tmp_ROAMING_HELP = new SupportSegmentSingleBtn(context);
        tmp_ROAMING_HELP.setData(item);
        return  tmp_ROAMING_HELP;

    case SUPPORT_TRANSITION_TYPE_HTML:
        SupportSegmentDirections tmp_HTML = new SupportSegmentDirections(context);
        tmp_HTML.setData(item);
        return  tmp_HTML;

    case SUPPORT_TRANSITION_TYPE_ROAMING_TRAVELLING:
        SupportSegmentSingleBtn tmp_ROAMING_TRAVELLING = new SupportSegmentSingleBtn(context);
        tmp_ROAMING_TRAVELLING.setData(item);
        return  tmp_ROAMING_TRAVELLING;



        }






        // Reached by grid, list, form, complaint and diverts-level types, which have no inline
        // segment.
        return null;
    }


    /**
     * Chooses the screen for an item from its parsed type. The mapping is many-to-one: most
     * settings, data, roaming and emergency types share FragmentSupportSegment, offer issues share
     * the base form, and internet and call problems share the internet form. GENERAL_GRID,
     * GENERAL_LIST and COMPLAINT_DETAILS have no case and get null, like NONE, so callers must
     * check for null.
     */
    public SupportBaseFragment createFragment (SupportItem item) {

        SupportTransitionType transitionPage = parseTransitionType(item.getId());

        switch (transitionPage) {
            case SUPPORT_TRANSITION_TYPE_NONE:
                return null;

            case SUPPORT_TRANSITION_TYPE_GRID:
                return FragmentSupportViewGrid.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_LIST:
                return FragmentSupportViewListing.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_APN_SETUP:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_DEVICE_SETUP:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_0_FACEBOOK:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_MISSED_CALL_NOTIFICATIONS:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_CALL_WAITING:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS:
                return FragmentSupportSegment.newInstance(item);

            // Both diverts levels open the same fragment; the item passed in is what sets them
            // apart.
            case SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS_LEVEL_ONE:
            case SUPPORT_TRANSITION_TYPE_SETTINGS_DIVERTS_LEVEL_TWO:
                return FragmentSupportEnableDiverts.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_CANNOT_SEND_SMS:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_SETTINGS_BLACKLIST:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_OFFERS_PURCHASE:
                return FragmentSupportBaseForm.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_OFFERS_CHARGES:
                return FragmentSupportBaseForm.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_WRONG_BUNDLE:
                return FragmentSupportBaseForm.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_OFFERS_OTHER:
                return FragmentSupportOtherForm.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_NETWORK_XG:
                return FragmentSupportSegment.newInstance(item);

            // Internet and call issues both use newInstanceWithItem rather than newInstance, as do
            // my complaints.
            case SUPPORT_TRANSITION_TYPE_NETWORK_INTERNET:
                return FragmentSupportInternetForm.newInstanceWithItem(item);

            case SUPPORT_TRANSITION_TYPE_NETWORK_CALL:
                return FragmentSupportInternetForm.newInstanceWithItem(item);

            case SUPPORT_TRANSITION_TYPE_NETWORK_OTHER:
                return FragmentSupportOtherForm.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_DATA_MONITOR:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_DATA_0_FACEBOOK:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_ROAMING_TRAVELLING:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_ROAMING_HELP:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_ROAMING_COMPLAINT:
                return FragmentSupportOtherForm.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_ISSUE_LOST_NUMBER:
                return FragmentsSupportLostNumberForm.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_ISSUE_EMERGENCY:
                return FragmentSupportSegment.newInstance(item);

            case SUPPORT_TRANSITION_TYPE_MY_COMPLAINTS:
                return FragmentSupportMyComplaints.newInstanceWithItem(item);

            case SUPPORT_TRANSITION_TYPE_HTML:
                return FragmentSupportSegment.newInstance(item);

        }


        return null;
    }

    /**
     * Copies one raw entry into a SupportItem with a fixed field mapping. The entry key goes into
     * the icon field and serves as the node's unique key in buildItemTree. The entry name goes
     * into label and names the parent key that attachChildren matches. The entry type goes into id
     * for parseTransitionType. Level and order receive drawable ids from the two icon lookups, so
     * a null key throws there, before the switch below.
     */
    public static SupportItem fromPageItem (ResponseLPPageItem pageItem) {

        SupportItem newItem = new SupportItem();

        // Description and subtitle both start as the entry value; the switch below may replace
        // only the description.
        newItem.setDescription(pageItem.getValue());
        newItem.setSubtitle(pageItem.getValue());
        newItem.setUrl(pageItem.getText());
        newItem.setId(pageItem.getType());
        newItem.setLabel(pageItem.getName());
        newItem.setIcon(pageItem.getKey());
        newItem.setLevel(getMenuIcon(newItem.getIcon()));
        newItem.setOrder(getHeaderIcon(newItem.getIcon()));


            // Top menu keys receive either a navigation title key or a description text from the
            // support page. All other keys keep the value copied above. The key compared here is
            // "support247_menu_settings_offers", while the icon lookups use
            // "support247_menu_settings_offers_issue", so one entry never matches both.
            switch (newItem.getIcon()) {
                case "support247_menu_how_to_customize_settings":
                    newItem.setTitle("nav_settings");
                    break;
                case "support247_menu_settings_offers":
                    newItem.setDescription(getSupportText("support247_menu_title_offers_issue"));
                    break;
                case "support247_menu_i_have_an_issue":
                    newItem.setTitle("nav_issue");
                    break;
                case "support247_menu_settings_network":
                    newItem.setDescription(getSupportText("support247_menu_title_network_issue"));
                    break;
                case "support247_menu_settings_data_usage":
                    newItem.setDescription(getSupportText("support247_menu_title_data_issue"));
                    break;
                case "support247_menu_settings_roaming":
                    newItem.setDescription(getSupportText("support247_menu_title_roaming_issue"));
                    break;
                case "support247_menu_settings_report_issue":
                    newItem.setDescription(getSupportText("support247_menu_title_report_an_issue"));
                    break;
                case "support247_menu_my_complaints":
                    newItem.setTitle("nav_complain");
                    break;
            }

        return newItem;
    }

    /**
     * Returns the root of the linked tree, or null when the root key is absent. In that case no
     * children are attached and nothing is logged.
     */
    public static SupportItem buildItemTree (List<SupportItem> items) {

        // drop items without a key and later duplicates of a key
        List<SupportItem> newItems = new ArrayList<>();
        Set<String> keys = new HashSet<>();

        // Blank keys are dropped before the duplicate check, and the first item with a key wins.
        // For keys A, B, A, only the first A and B are kept, so later copies never become parents
        // or children.
        for (SupportItem item : items) {
            if (Utils.isBlank(item.getIcon())) continue;
            if (keys.contains(item.getIcon())) continue;
            newItems.add(item);
            keys.add(item.getIcon());
        }


        // the "need help" item is the root of the tree
        SupportItem parent = null;

        // Takes the first item whose key is exactly "support247_menu_title_need_help"; items
        // before it are passed over and the loop stops once it is found.
        for (SupportItem item : newItems) {

            if (item.getIcon().equals("support247_menu_title_need_help") ) {
                parent = item;
                break;
            } else {
                continue;
            }
        }

        if (parent != null) {
            // Attaching searches the whole deduplicated list, not only the items after the root,
            // so list order decides the order of siblings and not the depth of a node.
            attachChildren(parent, newItems);

            Utils.logDebug("SUPPORT ITEMS ----S");
            logItemTree(parent);
            Utils.logDebug("SUPPORT ITEMS ----E");
        }

        return  parent;

    }

    /**
     * Logs depth-first: first an item's key, then the keys of all its direct children, then each
     * child's subtree in turn. For a root R with children A and B, R's line is followed by A and
     * B, then A's block, then B's.
     */
    public static void logItemTree (SupportItem item) {
        Utils.logPair("- KEY -", item.getIcon());

        Utils.logPair("Children of", item.getIcon());

        for (SupportItem child : item.getChildren()) {
            Utils.logPair("KEY", child.getIcon());
        }

        for (SupportItem child : item.getChildren()) {
            logItemTree(child);
        }
    }

    /**
     * Links children depth-first by scanning all input items for each parent, so building the tree
     * costs one full pass per attached node. An item matches when its label equals the parent key,
     * or when the parent key equals the label plus "_android". An item labelled "X" therefore
     * attaches under parent "X" and also under "X_android". An item can end up under more than one
     * parent when both such keys are in the tree.
     */
    public static void attachChildren (SupportItem parent, List<SupportItem> inputItems) {

        for (SupportItem item : inputItems) {

            // The parent key does not change inside the loop, so a blank parent key skips every
            // item and the node gets no children.
            if (Utils.isBlank(parent.getIcon())) continue;
            // Items without a label can never be children, so they stay out of the tree unless
            // they are the root.
            if (Utils.isBlank(item.getLabel())) continue;

            if (parent.getIcon().equals(item.getLabel()) || parent.getIcon().equals(item.getLabel() + "_android")) {
                parent.getChildren().add(item);
                // Recursing right after the add fills the child's subtree before its later
                // siblings are attached.
                attachChildren(item, inputItems);
            }
        }
    }


    public static void copyToClipboard (Activity activity, String copyText) {
        String strippedText = copyText.replace("http://", "").replace("https://", "").trim();

        Utils.copyToClipboard(activity, strippedText);

        // The toast template from the support page has its "_text_" placeholder replaced by the
        // original copyText, with the scheme still in place, not by the stripped clipboard value.
        String text = getSupportText("support247_text_copy").replace("_text_", copyText);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

}
