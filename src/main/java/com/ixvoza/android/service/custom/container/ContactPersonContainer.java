/*
 * Wraps a contact person lookup. It stores either the ContactPersonResponse or an ErrorResponse,
 * and getContactPerson yields null after an error construction.
 */
package com.ixvoza.android.service.custom.container;

import com.ixvoza.android.service.responses.ContactPersonResponse;
import com.ixvoza.android.service.responses.ErrorResponse;

public class ContactPersonContainer extends BaseResponseContainer {

	private ContactPersonResponse contactPerson;

    public ContactPersonResponse getContactPerson() {
        return contactPerson;
    }

    /**
     * The success path sets no error, so hasError reports false here.
     */
    public ContactPersonContainer(ContactPersonResponse contactPerson) {
        this.contactPerson = contactPerson;
    }

    public ContactPersonContainer(ErrorResponse errorResponse) {
        setError(errorResponse);
    }
}
