/*
 * Holds one FAQ entry: question and answer text plus an expanded flag, which starts false.
 */
package com.ixvoza.android.features.support.business;

public class CommonFAQ {

    private String question;
    private String answer;
    /**
     * Lives in the model rather than the row, so SupportFAQAdapter can restore it when a recycled
     * row is rebound.
     */
    private boolean expanded = false;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setPosition(int position) {

    }
}
