/*
 * Holds one Contact reference, which is null until setContact stores one.
 */
package com.ixvoza.android.features.support.helper;

import com.ixvoza.android.features.support.business.Contact;

public class SupportDataHelper {

    private Contact contact;

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
