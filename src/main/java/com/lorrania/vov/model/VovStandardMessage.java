/*
 * Carries what is needed to show and track one campaign or event-driven card, on top of
 * VovMessage's type, priority and body. The plain fields are filled through setters. The delivery
 * method is stored as the int value of a DeliveryMethods constant, not as the enum itself, and the
 * two button Runnables exist only at run time. Campaign identity appears twice: as loose fields
 * (campaignId, version, name, frequency) and as a VovCampaignInfo object.
 */
package com.lorrania.vov.model;

/**
 * A campaign or event-driven card: texts, buttons, target, language, expiry and supersede lists.
 * The button actions are set by the screen that shows the card and are not stored.
 */
public class VovStandardMessage extends VovMessage {

    /**
     * How a message reaches the user: as a card in the list, or only shown once as a nudge, toast
     * or interstitial.
     */
    public enum DeliveryMethods {
        /**
         * Each constant carries the int kept in deliveryMethod; VOV is 0, which is also what an
         * unset deliveryMethod holds.
         */
        VOV(0),
        NUDGE(1),
        TOAST(2),
        INTERSTITIAL(3);

        /**
         * Fixed per constant, so a stored number keeps its meaning even if the constants are
         * reordered, unlike ordinal().
         */
        private final int value;

        DeliveryMethods(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Numeric id, 0 until set, unlike messageIdSupersede, which is text.
     */
    private int messageId;
    private String messageTitle;
    private String ctaButtonText;
    private String ctaUrl;
    private String secondCtaButtonText;
    private String secondUrl;
    private String dismissButtonText;
    /**
     * Holds DeliveryMethods.getValue(), for example 2 for TOAST; a number with no matching
     * constant is kept as given.
     */
    private int deliveryMethod;
    /** Minutes the message lives after dateReceived; negative never expires, 0 keeps it in memory only. */
    private int autoExpire;
    /**
     * Together with autoExpire, this fixes when the card lapses: 30 minutes means 30 × 60 000 = 1
     * 800 000 added to this value when it holds epoch milliseconds.
     */
    private long dateReceived;
    private String messageTargetEntity;
    private String messageTargetId;
    private String locale;
    private String pageLocale;
    /**
     * Kept as one string even though it may name several messages; this class does no splitting or
     * parsing.
     */
    private String messageIdSupersede;
    /**
     * Same shape as messageIdSupersede, but for campaign ids.
     */
    private String campaignIdSupersede;
    private String campaignId;
    private String campaignVersion;
    private String campaignName;
    private String campaignFrequency;
    /**
     * Separate from the loose campaign fields above; the setters do not keep the two in step.
     */
    private VovCampaignInfo campaignInfo;
    /**
     * transient, so Java serialization skips both Runnables, and a deserialised card has null
     * actions until the screen sets them again.
     */
    private transient Runnable ctaButtonRunnable;
    private transient Runnable dismissButtonRunnable;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getCtaButtonText() {
        return ctaButtonText;
    }

    public void setCtaButtonText(String ctaButtonText) {
        this.ctaButtonText = ctaButtonText;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public String getSecondCtaButtonText() {
        return secondCtaButtonText;
    }

    public void setSecondCtaButtonText(String secondCtaButtonText) {
        this.secondCtaButtonText = secondCtaButtonText;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void setSecondUrl(String secondUrl) {
        this.secondUrl = secondUrl;
    }

    public String getDismissButtonText() {
        return dismissButtonText;
    }

    public void setDismissButtonText(String dismissButtonText) {
        this.dismissButtonText = dismissButtonText;
    }

    public int getDeliveryMethod() {
        return deliveryMethod;
    }

    /**
     * Pass DeliveryMethods.X.getValue(); the value is not range-checked.
     */
    public void setDeliveryMethod(int deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public int getAutoExpire() {
        return autoExpire;
    }

    public void setAutoExpire(int autoExpire) {
        this.autoExpire = autoExpire;
    }

    public long getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(long dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getMessageTargetEntity() {
        return messageTargetEntity;
    }

    public void setMessageTargetEntity(String messageTargetEntity) {
        this.messageTargetEntity = messageTargetEntity;
    }

    public String getMessageTargetId() {
        return messageTargetId;
    }

    public void setMessageTargetId(String messageTargetId) {
        this.messageTargetId = messageTargetId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPageLocale() {
        return pageLocale;
    }

    public void setPageLocale(String pageLocale) {
        this.pageLocale = pageLocale;
    }

    public String getMessageIdSupersede() {
        return messageIdSupersede;
    }

    public void setMessageIdSupersede(String messageIdSupersede) {
        this.messageIdSupersede = messageIdSupersede;
    }

    public String getCampaignIdSupersede() {
        return campaignIdSupersede;
    }

    public void setCampaignIdSupersede(String campaignIdSupersede) {
        this.campaignIdSupersede = campaignIdSupersede;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignVersion() {
        return campaignVersion;
    }

    public void setCampaignVersion(String campaignVersion) {
        this.campaignVersion = campaignVersion;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignFrequency() {
        return campaignFrequency;
    }

    public void setCampaignFrequency(String campaignFrequency) {
        this.campaignFrequency = campaignFrequency;
    }

    public VovCampaignInfo getCampaignInfo() {
        return campaignInfo;
    }

    public void setCampaignInfo(VovCampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public Runnable getCtaButtonRunnable() {
        return ctaButtonRunnable;
    }

    /**
     * Set by the screen that shows the card each time it does so; the value is never persisted,
     * because the field is transient.
     */
    public void setCtaButtonRunnable(Runnable ctaButtonRunnable) {
        this.ctaButtonRunnable = ctaButtonRunnable;
    }

    public Runnable getDismissButtonRunnable() {
        return dismissButtonRunnable;
    }

    public void setDismissButtonRunnable(Runnable dismissButtonRunnable) {
        this.dismissButtonRunnable = dismissButtonRunnable;
    }
}
