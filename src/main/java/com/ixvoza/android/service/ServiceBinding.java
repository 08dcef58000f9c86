/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixvoza.android.service;

public class ServiceBinding {
}
