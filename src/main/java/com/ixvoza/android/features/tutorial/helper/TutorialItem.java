/*
 * Immutable value holding one tutorial page's id and two texts, fixed in the constructor and only
 * read afterwards.
 */
package com.ixvoza.android.features.tutorial.helper;

/**
 * One page of the tutorial pager: its position id, the bubble body text and the bubble header.
 */
public class TutorialItem {

    /**
     * Set only by the constructor; no setters exist.
     */
    private int id;
    private String text;
    private String title;

    public TutorialItem(int id, String text, String title) {
        this.id = id;
        this.text = text;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
