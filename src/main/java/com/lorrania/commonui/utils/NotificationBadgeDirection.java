/*
 * Two-constant enum naming a horizontal side: RIGHT or LEFT.
 */
package com.lorrania.commonui.utils;

public enum NotificationBadgeDirection {
    RIGHT,
    LEFT
}
