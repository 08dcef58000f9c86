/*
 * Checked exception with no fields, signalling a rejected password.
 */
package com.ixvoza.idsdk.id.exceptions;

public class WrongPasswordException extends Exception {
}
