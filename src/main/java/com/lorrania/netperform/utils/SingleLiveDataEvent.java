/*
 * Wraps a value with a handled flag. The first getContentIfNotHandled call takes the value, later
 * calls get null, and peekContent always returns it.
 */
package com.lorrania.netperform.utils;

/**
 * A LiveData value that is handled once: getContentIfNotHandled returns it the first time only.
 */
public class SingleLiveDataEvent<T> {
    private final T content;
    private boolean handled;

    public SingleLiveDataEvent(T content) {
        this.content = content;
    }

    /**
     * Synchronized so two callers racing cannot both receive the content.
     */
    public synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
