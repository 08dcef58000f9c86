/*
 * Tracks the milestones of one campaign for one visitor as text fields; each milestone starts
 * empty, and a setter records the time once that step happens.
 */
package com.lorrania.vov.model;

/**
 * History of one campaign for a visitor: epoch-millisecond dates as text, empty when not yet
 * reached.
 */
public class VovVisitorCampaignData {

    /**
     * The only field without a default; it stays null until setCampaignId runs.
     */
    private String campaignId;
    /**
     * An empty string, not null, marks a step not reached, so readers test isEmpty(); turning text
     * such as "12345" into a long is left to whoever reads the value.
     */
    private String dateFirstReceived = "";
    private String dateReceived = "";
    private String dateLastSeen = "";
    private String dateAccepted = "";
    private String dateDismissed = "";
    /**
     * Like the other dates, this is stored unparsed, so a malformed value is kept exactly as
     * given.
     */
    private String dateCompleted = "";

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getDateFirstReceived() {
        return dateFirstReceived;
    }

    public void setDateFirstReceived(String dateFirstReceived) {
        this.dateFirstReceived = dateFirstReceived;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getDateLastSeen() {
        return dateLastSeen;
    }

    public void setDateLastSeen(String dateLastSeen) {
        this.dateLastSeen = dateLastSeen;
    }

    public String getDateAccepted() {
        return dateAccepted;
    }

    public void setDateAccepted(String dateAccepted) {
        this.dateAccepted = dateAccepted;
    }

    public String getDateDismissed() {
        return dateDismissed;
    }

    public void setDateDismissed(String dateDismissed) {
        this.dateDismissed = dateDismissed;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }
}
