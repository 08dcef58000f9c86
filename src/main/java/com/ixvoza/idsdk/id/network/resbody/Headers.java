/*
 * Declares a type with no fields or methods of its own.
 */
package com.ixvoza.idsdk.id.network.resbody;

public class Headers {
}
