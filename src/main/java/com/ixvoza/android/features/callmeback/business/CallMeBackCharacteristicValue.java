/*
 * Serializable type with no fields or behaviour of its own.
 */
package com.ixvoza.android.features.callmeback.business;

import java.io.Serializable;

public class CallMeBackCharacteristicValue implements Serializable {
}
