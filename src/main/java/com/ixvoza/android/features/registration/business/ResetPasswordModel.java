/*
 * Holds only a SUCCESS/FAIL status enum and has no other members.
 */
package com.ixvoza.android.features.registration.business;

public class ResetPasswordModel {
    public enum OPERATION_STATUS {SUCCESS, FAIL}
}
