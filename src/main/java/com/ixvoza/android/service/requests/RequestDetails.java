/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.ixvoza.android.service.requests;

public class RequestDetails {}
