/*
 * Plain holder of an id and a question text. The no-argument constructor leaves both null for the
 * setters, and the two-argument one fills both at once.
 */
package com.ixvoza.android.features.registration.helper;

/**
 * One security question of the launch-properties page "securityQuestions": its key is the question
 * id, its value the question text. The spinner shows toString(), the question text.
 */
public class SecurityQuestionsItem {

    private String questionId;
    private String question;

    public SecurityQuestionsItem() {
    }

    public SecurityQuestionsItem(String questionId, String question) {
        this.questionId = questionId;
        this.question = question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public String toString() {
        // A null question yields an empty string, so a row without text shows blank instead of
        // "null".
        return question != null ? question : "";
    }
}
