/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.tm.monitoring;

public /* synthetic */ class QOSBreakdown_$$ExternalSynthetic0 {
}
