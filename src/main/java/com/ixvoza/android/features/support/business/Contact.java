/*
 * Models a support contact and builds one from a ContactPersonResponse. fromResponse returns a
 * fresh Contact, not this one, and copies only fields whose wrapped value is non-blank. Blank or
 * null fields therefore keep the defaults: no name, a normal contact type and a personal phone
 * type. Contact points are walked in order, and for each of email, phone type and phone number the
 * last point with a non-blank value wins.
 */
package com.ixvoza.android.features.support.business;

import com.ixvoza.android.service.model.ResponseContactPoint;
import com.ixvoza.android.service.responses.ContactPersonResponse;
import com.ixvoza.android.utils.Utils;

public class Contact {

    public enum ContactType {
        CONTACT_TYPE_NORMAL, CONTACT_TYPE_VIP;
    }

    public enum PhoneType {
        PHONE_TYPE_BUSINESS, PHONE_TYPE_PERSONAL;
    }

    /**
     * Set true only when fromResponse copies in a non-blank name, so it separates a real name from
     * the null default.
     */
    private boolean hasName = false;
    private String name;
    private String phoneNumber;
    private String email;
    private ContactType contactType = ContactType.CONTACT_TYPE_NORMAL;
    private PhoneType phoneType = PhoneType.PHONE_TYPE_PERSONAL;

    public void setHasName(boolean hasName) {
        this.hasName = hasName;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public boolean isHasName() {
        return hasName;
    }

    public void setDescription(String description) {

    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneType(PhoneType phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Contact fromResponse(ContactPersonResponse response) {
        Contact contact = new Contact();
        if (response.getName() != null && !Utils.isBlank(response.getName().getValue())) {
            contact.setHasName(true);
            contact.setName(response.getName().getValue());
        }
        if (response.getDesc() != null && !Utils.isBlank(response.getDesc().getValue())) {
            contact.setDescription(response.getDesc().getValue());
        }
        if (response.getType() != null && !Utils.isBlank(response.getType().getValue())) {
            // Matching is exact and case-sensitive: only "vip" gives VIP, and any other non-blank
            // value, "VIP" included, gives normal.
            if (response.getType().getValue().equals("vip")) {
                contact.setContactType(ContactType.CONTACT_TYPE_VIP);
            } else {
                contact.setContactType(ContactType.CONTACT_TYPE_NORMAL);
            }
        }
        // Both the container and its list are null-checked, so a response without contact points
        // leaves email and phone number null.
        if (response.getContactPoints() != null && response.getContactPoints().getContactPoint() != null) {
            for (ResponseContactPoint point : response.getContactPoints().getContactPoint()) {
                if (!Utils.isBlank(point.getEmail().getFullAddress().getValue())) {
                    contact.setEmail(point.getEmail().getFullAddress().getValue());
                }
                if (!Utils.isBlank(point.getTelephone().getPhoneType().getValue())) {
                    // Only the exact string "Personal" keeps the personal type; "personal" or any
                    // other non-blank value gives business.
                    if (point.getTelephone().getPhoneType().getValue().equals("Personal")) {
                        contact.setPhoneType(PhoneType.PHONE_TYPE_PERSONAL);
                    } else {
                        contact.setPhoneType(PhoneType.PHONE_TYPE_BUSINESS);
                    }
                }
                if (!Utils.isBlank(point.getTelephone().getFullNumber().getValue())) {
                    contact.setPhoneNumber(point.getTelephone().getFullNumber().getValue());
                }
            }
        }
        return contact;
    }
}
