/*
 * Shared base for the vov cards: subclasses such as VovStandardMessage add their own fields, and
 * VovMessageType tells a reader which kind a card is.
 */
package com.lorrania.vov.model;

/**
 * Base of every vov card: its type, business priority and body text.
 */
public abstract class VovMessage {

    private VovMessageType type;
    /**
     * 0 until set; this class only stores the number and never sorts or compares cards by it.
     */
    private int priority;
    private String messageBody;

    public VovMessageType getType() {
        return type;
    }

    public void setType(VovMessageType type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }
}
