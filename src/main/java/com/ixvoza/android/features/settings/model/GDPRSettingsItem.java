/*
 * Models one GDPR toggle, either a data permission or a contact preference, and keeps both its
 * current and its originally loaded status. The static factories read PreferenceListResponse
 * arrays into item lists. After the user flips statuses, the converters copy a response's header
 * fields into an UpdatePreferencesListRequest and narrow its parts to the changed items, matched
 * by id. The converters reuse and modify the response's own GDPRParts object rather than copying
 * it, so the response passed in is changed. buildUpdateRequest chains both paths to produce an
 * all-On request.
 */
package com.ixvoza.android.features.settings.model;

import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.model.GDPRParts;
import com.ixvoza.android.service.requests.UpdatePreferencesListRequest;
import com.ixvoza.android.service.responses.PreferenceListResponse;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GDPRSettingsItem {
    private String id;
    private String name;
    private String desc;
    private String learnMore;
    private boolean status = false;
    private boolean mandatory = false;
    /**
     * Baseline for hasStatusChanged. The constructor sets it equal to status, so a new item
     * reports no change until setStatus gives it a different value.
     */
    private boolean originalStatus = false;
    private int type = 0;

    /**
     * Values for type. Only the constructor sets type: createDataPermissionItems passes 0 and
     * createContactPreferenceItems passes 1.
     */
    public static final int TYPE_DATA_PERMISSIONS = 0;
    public static final int TYPE_CONTACT_PREFERENCES = 1;

    /**
     * status and originalStatus start equal here. The factories pass the parsed server status, so
     * an item only counts as changed after a later setStatus.
     */
    public GDPRSettingsItem(int type, boolean status) {
        this.type = type;
        this.status = status;
        this.originalStatus = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setLearnMore(String learnMore) {
        this.learnMore = learnMore;
    }

    public String getLearnMore() {
        return learnMore;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * Produces the exact label written back into a permission or preference object. parseStatus
     * reads the same word case-insensitively, so "On" round-trips to true.
     */
    public String getStatusLabel() {
        if (status)
            return "On";
        else
            return "Off";
    }

    /**
     * Resets the baseline; buildUpdateRequest calls it after forcing every item on, so those items
     * no longer count as changed.
     */
    public void setOriginalStatus(boolean status) {
        this.originalStatus = status;
    }

    /**
     * Example: loaded "Off" (false), and the user turns it on (true), so this returns true.
     * Turning it off again returns false.
     */
    public boolean hasStatusChanged() {
        return this.originalStatus != this.status;
    }

    public void setMandatory(boolean state) {
        this.mandatory = state;
    }

    public boolean getMandatory() {
        return this.mandatory;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Collects items from every response in the array into one list, without merging repeated ids.
     * A response is skipped when any link of parts, partyPermission, permission or the object list
     * is null. With sendAll, status becomes true while originalStatus keeps the parsed value: a
     * server "Off" item then counts as changed, while a server "On" item does not.
     */
    public static ArrayList<GDPRSettingsItem> createDataPermissionItems(final PreferenceListResponse[] prefLists, boolean sendAll) {
        ArrayList<GDPRSettingsItem> dataPermissions = new ArrayList<>();
        for (PreferenceListResponse preferenceList : prefLists) {
            if (preferenceList != null && preferenceList.getParts() != null && preferenceList.getParts().getPartyPermission() != null && preferenceList.getParts().getPartyPermission().getPermission() != null && preferenceList.getParts().getPartyPermission().getPermission().getPartyPermissionObjects() != null) {
                List<GDPRParts.PartyPermissionObject> partyPermissionObjects = preferenceList.getParts().getPartyPermission().getPermission().getPartyPermissionObjects();
                for (GDPRParts.PartyPermissionObject permission : partyPermissionObjects) {
                    // Only the first id entry is read. Objects whose first id value is null or
                    // blank are dropped, so every created item has a non-blank id, which the
                    // converters match against.
                    if (permission.getId() != null && permission.getId().get(0) != null && !Utils.isBlank(permission.getId().get(0).getValue())) {
                        GDPRSettingsItem item = new GDPRSettingsItem(TYPE_DATA_PERMISSIONS, parseStatus(permission.getStatus()));
                        // Blank names and descriptions become empty strings, so the getters never
                        // return null for created items.
                        item.setName(Utils.isBlank(permission.getName()) ? "" : permission.getName());
                        item.setId(permission.getId().get(0).getValue());
                        item.setDesc(Utils.isBlank(permission.getDesc()) ? "" : permission.getDesc());
                        // Every data permission item gets the same learn-more value, looked up
                        // from the gdprPage launch properties under the data permissions key.
                        item.setLearnMore(Utils.getLaunchProperty(LaunchProperties.gdprPage, "gdpr_settings_privacy_data_permissions_learn_more"));
                        if (sendAll) {
                            item.setStatus(true);
                        }
                        dataPermissions.add(item);
                    }
                }
            }
        }

        return dataPermissions;
    }

    /**
     * Null or blank gives false. "on", "ON" or "On" give true, and any other text, such as "Off"
     * or "yes", gives false.
     */
    private static boolean parseStatus(String status) {
        return (!Utils.isBlank(status)) && status.equalsIgnoreCase("On");
    }

    /**
     * Same filtering and sendAll rule as createDataPermissionItems, but it follows the shorter
     * path parts, partyPreference, partyPreferenceObjects, and uses the contact preferences
     * learn-more key.
     */
    public static ArrayList<GDPRSettingsItem> createContactPreferenceItems(final PreferenceListResponse[] prefLists, boolean sendAll) {
        ArrayList<GDPRSettingsItem> contactItems = new ArrayList<>();

        for (PreferenceListResponse preferenceList : prefLists) {
            if (preferenceList != null && preferenceList.getParts() != null && preferenceList.getParts().getPartyPreference() != null && preferenceList.getParts().getPartyPreference().getPartyPreferenceObjects() != null) {
                List<GDPRParts.PartyPreferenceObject> partyPreferenceObjects = preferenceList.getParts().getPartyPreference().getPartyPreferenceObjects();
                for (GDPRParts.PartyPreferenceObject permission : partyPreferenceObjects) {
                    if (permission.getId() != null && permission.getId().get(0) != null && !Utils.isBlank(permission.getId().get(0).getValue())) {
                        GDPRSettingsItem item = new GDPRSettingsItem(TYPE_CONTACT_PREFERENCES, parseStatus(permission.getStatus()));
                        item.setName(Utils.isBlank(permission.getName()) ? "" : permission.getName());
                        item.setId(permission.getId().get(0).getValue());
                        item.setDesc(Utils.isBlank(permission.getDesc()) ? "" : permission.getDesc());
                        item.setLearnMore(Utils.getLaunchProperty(LaunchProperties.gdprPage, "gdpr_settings_privacy_contact_preferences_learn_more"));
                        if (sendAll) {
                            item.setStatus(true);
                        }
                        contactItems.add(item);
                    }
                }
            }
        }

        return contactItems;
    }

    /**
     * Returns null when the array or its first element is null. Items are gathered from all
     * entries, but prefLists[0] supplies the request header and parts for both converters. Setting
     * status and originalStatus to true makes every item unchanged, so only the sendAll path of
     * the converters selects objects, writing "On" into each matched one.
     */
    public static UpdatePreferencesListRequest buildUpdateRequest(final PreferenceListResponse[] prefLists) {
        UpdatePreferencesListRequest req = null;

        if (prefLists == null || (prefLists[0] == null)) {
            return null;
        }

        /*
         * Create data permissions with all On (true)
         */
        ArrayList<GDPRSettingsItem> dataPermissions = createDataPermissionItems(prefLists, false);
        for (final GDPRSettingsItem item : dataPermissions) {
            item.setStatus(true);
            item.setOriginalStatus(true);
        }

        // sendAll is true here, so matched permission objects receive the "On" label in place,
        // while the object list itself is left whole.
        req = toDataPermissionsRequest(dataPermissions, prefLists[0], true);

        /*
         * Create contact preferences with all On (true)
         */
        ArrayList<GDPRSettingsItem> contactPreferences = createContactPreferenceItems(prefLists, false);
        for (final GDPRSettingsItem item : contactPreferences) {
            item.setStatus(true);
            item.setOriginalStatus(true);
        }

        final UpdatePreferencesListRequest reqContactPrefs = toContactPreferencesRequest(contactPreferences, prefLists[0], true);
        // The data-permissions request becomes the result and takes the contact preference part.
        // The guard skips this when prefLists[0] has no parts, since each request's parts then
        // stay null.
        if (req.getParts() != null && reqContactPrefs.getParts() != null) {
            req.getParts().setPartyPreference(reqContactPrefs.getParts().getPartyPreference());
        }

        return req;
    }

    /**
     * Copies the response header into a new request and then narrows the contact preference
     * objects to the ones the user changed. This modifies prefList's parts, so a second call on
     * the same response sees the statuses and object list as the first call left them.
     */
    public static UpdatePreferencesListRequest toContactPreferencesRequest(final ArrayList<GDPRSettingsItem> contactsToSend, final PreferenceListResponse prefList, boolean sendAll) {
        UpdatePreferencesListRequest req = new UpdatePreferencesListRequest();

        // Each id element is copied field by field, with blank strings sent as null rather than
        // empty.
        if (prefList.getId() != null) {
            List<UpdatePreferencesListRequest.IdElement> ids = new ArrayList<>();
            for (PreferenceListResponse.IdElement id : prefList.getId()) {
                UpdatePreferencesListRequest.IdElement idResponse = new UpdatePreferencesListRequest.IdElement();
                idResponse.setValue((Utils.isBlank(id.getValue()) ? null : id.getValue()));
                idResponse.setSchemeAgencyName((Utils.isBlank(id.getSchemeAgencyName()) ? null : id.getSchemeAgencyName()));
                idResponse.setSchemeName((Utils.isBlank(id.getSchemeName()) ? null : id.getSchemeName()));
                ids.add(idResponse);
            }

            req.setId(ids);
        }

        // Blank header strings are left unset on the request instead of being sent as empty text.
        if (!Utils.isBlank(prefList.getName())) {
            req.setName(prefList.getName());
        }

        if (!Utils.isBlank(prefList.getDesc())) {
            req.setDesc(prefList.getDesc());
        }

        if (!Utils.isBlank(prefList.getType())) {
            req.setType(prefList.getType());
        }

        if (prefList.getCategory() != null) {
            List<UpdatePreferencesListRequest.PreferencesValueElement> categories = new ArrayList<>();
            for (PreferenceListResponse.PreferencesValueElement category : prefList.getCategory()) {
                UpdatePreferencesListRequest.PreferencesValueElement categoryResponse = new UpdatePreferencesListRequest.PreferencesValueElement();
                categoryResponse.setValue((Utils.isBlank(category.getValue()) ? null : category.getValue()));
                categoryResponse.setListHierarchyId((Utils.isBlank(category.getListHierarchyId()) ? null : category.getListHierarchyId()));

                categories.add(categoryResponse);
            }

            req.setCategory(categories);
        }

        if (!Utils.isBlank(prefList.getStatus())) {
            req.setStatus(prefList.getStatus());
        }

        if (!Utils.isBlank(prefList.getVersion())) {
            req.setVersion(prefList.getVersion());
        }

        if (prefList.getCreated() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement created = new UpdatePreferencesListRequest.PreferencesValueElement();
            created.setValue((Utils.isBlank(prefList.getCreated().getValue()) ? null : prefList.getCreated().getValue()));
            created.setListHierarchyId((Utils.isBlank(prefList.getCreated().getValue()) ? null : prefList.getCreated().getValue()));

            req.setCreated(created);
        }

        if (prefList.getCreatedBy() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement createdBy = new UpdatePreferencesListRequest.PreferencesValueElement();
            createdBy.setValue((Utils.isBlank(prefList.getCreatedBy().getValue()) ? null : prefList.getCreatedBy().getValue()));
            createdBy.setListHierarchyId((Utils.isBlank(prefList.getCreatedBy().getValue()) ? null : prefList.getCreatedBy().getValue()));

            req.setCreatedBy(createdBy);
        }

        // The validity period is sent whenever the response has one, even if both of its dates are
        // absent.
        if (prefList.getValidityPeriod() != null) {
            UpdatePreferencesListRequest.PreferencesValidityElement validityElement = new UpdatePreferencesListRequest.PreferencesValidityElement();

            if (prefList.getValidityPeriod().getFromDate() != null) {
                PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement fromDate = new PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement();
                fromDate.setDate((Utils.isBlank(prefList.getValidityPeriod().getFromDate().getDate()) ? null : prefList.getValidityPeriod().getFromDate().getDate()));

                validityElement.setFromDate(fromDate);
            }

            if (prefList.getValidityPeriod().getToDate() != null) {
                PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement toDate = new PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement();
                toDate.setDate((Utils.isBlank(prefList.getValidityPeriod().getToDate().getDate()) ? null : prefList.getValidityPeriod().getToDate().getDate()));

                validityElement.setToDate(toDate);
            }

            req.setValidityPeriod(validityElement);
        }

        if (prefList.getLastActivityDate() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement lastActivityDate = new UpdatePreferencesListRequest.PreferencesValueElement();
            lastActivityDate.setValue((Utils.isBlank(prefList.getLastActivityDate().getValue()) ? null : prefList.getLastActivityDate().getValue()));
            lastActivityDate.setListHierarchyId((Utils.isBlank(prefList.getLastActivityDate().getValue()) ? null : prefList.getLastActivityDate().getValue()));

            req.setLastActivityDate(lastActivityDate);
        }

        if (prefList.getLastModified() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement lastModified = new UpdatePreferencesListRequest.PreferencesValueElement();
            lastModified.setValue((Utils.isBlank(prefList.getLastModified().getValue()) ? null : prefList.getLastModified().getValue()));
            lastModified.setListHierarchyId((Utils.isBlank(prefList.getLastModified().getValue()) ? null : prefList.getLastModified().getValue()));

            req.setLastModified(lastModified);
        }

        if (prefList.getLastModifiedBy() != null) {
            UpdatePreferencesListRequest.IdElement lastModifiedBy = new UpdatePreferencesListRequest.IdElement();
            lastModifiedBy.setValue((Utils.isBlank(prefList.getLastModifiedBy().getValue()) ? null : prefList.getLastModifiedBy().getValue()));
            lastModifiedBy.setSchemeAgencyName((Utils.isBlank(prefList.getLastModifiedBy().getSchemeAgencyName()) ? null : prefList.getLastModifiedBy().getSchemeAgencyName()));
            lastModifiedBy.setSchemeName((Utils.isBlank(prefList.getLastModifiedBy().getSchemeName()) ? null : prefList.getLastModifiedBy().getSchemeName()));

            req.setLastModifiedBy(lastModifiedBy);
        }

        // When present, the response's own parts object is attached to the request. Only the
        // preference object list and the statuses inside it can differ from what was received.
        if (prefList.getParts() != null) {
            GDPRParts parts = prefList.getParts();

            if (prefList.getParts().getPartyPreference() != null && prefList.getParts().getPartyPreference().getPartyPreferenceObjects() != null) {
                List<GDPRParts.PartyPreferenceObject> partyPreferenceObjects = prefList.getParts().getPartyPreference().getPartyPreferenceObjects();
                List<GDPRParts.PartyPreferenceObject> toSend = new ArrayList<GDPRParts.PartyPreferenceObject>();
                boolean shouldSend = false;

                // Objects match an item by the first id value equal to item.getId(). Every object
                // sharing that id is added, and an item that matches no object adds nothing.
                for (GDPRSettingsItem item : contactsToSend) {
                    // In sendAll mode shouldSend stays false, so toSend is not installed. The
                    // effect is that every matched object has its status overwritten, and the full
                    // list from the response goes out.
                    if (sendAll) {
                        for (GDPRParts.PartyPreferenceObject permission : partyPreferenceObjects) {
                            if (permission.getId() != null && permission.getId().get(0) != null && permission.getId().get(0).getValue() != null && permission.getId().get(0).getValue().equals(item.getId())) {
                                permission.setStatus(item.getStatusLabel());
                                toSend.add(permission);
                            }
                        }
                    } else {
                        // Example: objects A(On), B(Off), C(On), and the user turns B on. Only B
                        // has changed, so toSend becomes [B with "On"].
                        if (item.hasStatusChanged()) {
                            shouldSend = true;
                            for (GDPRParts.PartyPreferenceObject permission : partyPreferenceObjects) {
                                if (permission.getId() != null && permission.getId().get(0) != null && permission.getId().get(0).getValue() != null && permission.getId().get(0).getValue().equals(item.getId())) {
                                    permission.setStatus(item.getStatusLabel());
                                    toSend.add(permission);
                                }
                            }
                        }
                    }
                }

                // The list is replaced only if some item changed. With no changes the received
                // list goes out untouched. A changed item whose id matches nothing can leave
                // toSend empty, and the list is then replaced by an empty one.
                if (shouldSend) {
                    parts.getPartyPreference().setPartyPreferenceObjects(toSend);
                }
            }
            req.setParts(parts);
        }

        return req;
    }

    /**
     * Same header copy and narrowing rules as toContactPreferencesRequest, applied to the
     * permission objects reached through parts, partyPermission, permission. prefList's parts
     * object is modified and attached to the returned request.
     */
    public static UpdatePreferencesListRequest toDataPermissionsRequest(final ArrayList<GDPRSettingsItem> permissionsToSend, final PreferenceListResponse prefList, boolean sendAll) {
        UpdatePreferencesListRequest req = new UpdatePreferencesListRequest();

        if (prefList.getId() != null) {
            List<UpdatePreferencesListRequest.IdElement> ids = new ArrayList<>();
            for (PreferenceListResponse.IdElement id : prefList.getId()) {
                UpdatePreferencesListRequest.IdElement idResponse = new UpdatePreferencesListRequest.IdElement();
                idResponse.setValue((Utils.isBlank(id.getValue()) ? null : id.getValue()));
                idResponse.setSchemeAgencyName((Utils.isBlank(id.getSchemeAgencyName()) ? null : id.getSchemeAgencyName()));
                idResponse.setSchemeName((Utils.isBlank(id.getSchemeName()) ? null : id.getSchemeName()));
                ids.add(idResponse);
            }

            req.setId(ids);
        }

        if (!Utils.isBlank(prefList.getName())) {
            req.setName(prefList.getName());
        }

        if (!Utils.isBlank(prefList.getDesc())) {
            req.setDesc(prefList.getDesc());
        }

        if (!Utils.isBlank(prefList.getType())) {
            req.setType(prefList.getType());
        }

        if (prefList.getCategory() != null) {
            List<UpdatePreferencesListRequest.PreferencesValueElement> categories = new ArrayList<>();
            for (PreferenceListResponse.PreferencesValueElement category : prefList.getCategory()) {
                UpdatePreferencesListRequest.PreferencesValueElement categoryResponse = new UpdatePreferencesListRequest.PreferencesValueElement();
                categoryResponse.setValue((Utils.isBlank(category.getValue()) ? null : category.getValue()));
                categoryResponse.setListHierarchyId((Utils.isBlank(category.getListHierarchyId()) ? null : category.getListHierarchyId()));

                categories.add(categoryResponse);
            }

            req.setCategory(categories);
        }

        if (!Utils.isBlank(prefList.getStatus())) {
            req.setStatus(prefList.getStatus());
        }

        if (!Utils.isBlank(prefList.getVersion())) {
            req.setVersion(prefList.getVersion());
        }

        if (prefList.getCreated() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement created = new UpdatePreferencesListRequest.PreferencesValueElement();
            created.setValue((Utils.isBlank(prefList.getCreated().getValue()) ? null : prefList.getCreated().getValue()));
            created.setListHierarchyId((Utils.isBlank(prefList.getCreated().getValue()) ? null : prefList.getCreated().getValue()));

            req.setCreated(created);
        }

        if (prefList.getCreatedBy() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement createdBy = new UpdatePreferencesListRequest.PreferencesValueElement();
            createdBy.setValue((Utils.isBlank(prefList.getCreatedBy().getValue()) ? null : prefList.getCreatedBy().getValue()));
            createdBy.setListHierarchyId((Utils.isBlank(prefList.getCreatedBy().getValue()) ? null : prefList.getCreatedBy().getValue()));

            req.setCreatedBy(createdBy);
        }

        if (prefList.getValidityPeriod() != null) {
            UpdatePreferencesListRequest.PreferencesValidityElement validityElement = new UpdatePreferencesListRequest.PreferencesValidityElement();

            if (prefList.getValidityPeriod().getFromDate() != null) {
                PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement fromDate = new PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement();
                fromDate.setDate((Utils.isBlank(prefList.getValidityPeriod().getFromDate().getDate()) ? null : prefList.getValidityPeriod().getFromDate().getDate()));

                validityElement.setFromDate(fromDate);
            }

            if (prefList.getValidityPeriod().getToDate() != null) {
                PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement toDate = new PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement();
                toDate.setDate((Utils.isBlank(prefList.getValidityPeriod().getToDate().getDate()) ? null : prefList.getValidityPeriod().getToDate().getDate()));

                validityElement.setToDate(toDate);
            }

            req.setValidityPeriod(validityElement);
        }

        if (prefList.getLastActivityDate() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement lastActivityDate = new UpdatePreferencesListRequest.PreferencesValueElement();
            lastActivityDate.setValue((Utils.isBlank(prefList.getLastActivityDate().getValue()) ? null : prefList.getLastActivityDate().getValue()));
            lastActivityDate.setListHierarchyId((Utils.isBlank(prefList.getLastActivityDate().getValue()) ? null : prefList.getLastActivityDate().getValue()));

            req.setLastActivityDate(lastActivityDate);
        }

        if (prefList.getLastModified() != null) {
            UpdatePreferencesListRequest.PreferencesValueElement lastModified = new UpdatePreferencesListRequest.PreferencesValueElement();
            lastModified.setValue((Utils.isBlank(prefList.getLastModified().getValue()) ? null : prefList.getLastModified().getValue()));
            lastModified.setListHierarchyId((Utils.isBlank(prefList.getLastModified().getValue()) ? null : prefList.getLastModified().getValue()));

            req.setLastModified(lastModified);
        }

        if (prefList.getLastModifiedBy() != null) {
            UpdatePreferencesListRequest.IdElement lastModifiedBy = new UpdatePreferencesListRequest.IdElement();
            lastModifiedBy.setValue((Utils.isBlank(prefList.getLastModifiedBy().getValue()) ? null : prefList.getLastModifiedBy().getValue()));
            lastModifiedBy.setSchemeAgencyName((Utils.isBlank(prefList.getLastModifiedBy().getSchemeAgencyName()) ? null : prefList.getLastModifiedBy().getSchemeAgencyName()));
            lastModifiedBy.setSchemeName((Utils.isBlank(prefList.getLastModifiedBy().getSchemeName()) ? null : prefList.getLastModifiedBy().getSchemeName()));

            req.setLastModifiedBy(lastModifiedBy);
        }

        // Without parts in the response, the request carries only the header fields copied above.
        if (prefList.getParts() != null) {
            GDPRParts parts = prefList.getParts();

            if (prefList.getParts().getPartyPermission() != null && prefList.getParts().getPartyPermission().getPermission() != null && prefList.getParts().getPartyPermission().getPermission().getPartyPermissionObjects() != null) {
                List<GDPRParts.PartyPermissionObject> partyPermissionObjects = prefList.getParts().getPartyPermission().getPermission().getPartyPermissionObjects();
                List<GDPRParts.PartyPermissionObject> toSend = new ArrayList<GDPRParts.PartyPermissionObject>();
                boolean shouldSend = false;

                // As for contact preferences, sendAll only rewrites the statuses of matched
                // objects in place. Without sendAll, only items reporting hasStatusChanged
                // contribute their matching objects.
                for (GDPRSettingsItem item : permissionsToSend) {
                    if (sendAll) {
                        for (GDPRParts.PartyPermissionObject permission : partyPermissionObjects) {
                            if (permission.getId() != null && permission.getId().get(0) != null && permission.getId().get(0).getValue() != null && permission.getId().get(0).getValue().equals(item.getId())) {
                                permission.setStatus(item.getStatusLabel());
                                toSend.add(permission);
                            }
                        }
                    } else {
                        if (item.hasStatusChanged()) {
                            shouldSend = true;
                            for (GDPRParts.PartyPermissionObject permission : partyPermissionObjects) {
                                if (permission.getId() != null && permission.getId().get(0) != null && permission.getId().get(0).getValue() != null && permission.getId().get(0).getValue().equals(item.getId())) {
                                    permission.setStatus(item.getStatusLabel());
                                    toSend.add(permission);
                                }
                            }
                        }
                    }
                }

                // Example: permissions P1(On) and P2(Off), and the user turns P1 off. The list
                // sent becomes [P1 with "Off"], and P2 is omitted.
                if (shouldSend) {
                    parts.getPartyPermission().getPermission().setPartyPermissionObjects(toSend);
                }
            }

            req.setParts(parts);
        }

        return req;
    }

}
