/*
 * Declares a serializable class whose nested Builder, also serializable, has no members.
 */
package com.ixvoza.android.features.complaints.model;

import java.io.Serializable;

public final class ComplaintTrackingRequestBuilder implements Serializable {
    public static final class Builder implements Serializable {
    }
}
