/*
 * Names the card kinds stored in VovMessage.type.
 */
package com.lorrania.vov.model;

/**
 * Kinds of message shown in the vov cards.
 */
public enum VovMessageType {
    CAMPAIGN,
    EVENT_DRIVEN,
    WELCOME_MESSAGE
}
