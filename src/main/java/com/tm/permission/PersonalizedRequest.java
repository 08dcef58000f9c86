package com.tm.permission;

/**
 * The request for personalized (MSISDN-linked) data collection.
 */
public class PersonalizedRequest extends PermissionRequest {
}
