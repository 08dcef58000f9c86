/*
 * Welcome message model with three greeting models (evening, afternoon, morning) plus an app name
 * and a user name, all set and read through plain accessors. It reports type WELCOME_MESSAGE and
 * priority 0 to code that handles VovMessage objects.
 */
package com.lorrania.vov.model;

public class VovWelcomeMessage extends VovMessage {

    /**
     * Each greeting stays null until its setter runs.
     */
    private VovGreetingModel eveningGreetingModel;
    private VovGreetingModel afternoonGreetingModel;
    private VovGreetingModel morningGreetingModel;
    private String appName;
    private String username;

    public VovGreetingModel getAfternoonGreetingModel() {
        return afternoonGreetingModel;
    }

    public String getAppName() {
        return appName;
    }

    public VovGreetingModel getEveningGreetingModel() {
        return eveningGreetingModel;
    }

    public VovGreetingModel getMorningGreetingModel() {
        return morningGreetingModel;
    }

    /**
     * Fixed at 0 for every welcome message, whatever its fields hold.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public VovMessageType getType() {
        return VovMessageType.WELCOME_MESSAGE;
    }

    public String getUsername() {
        return username;
    }

    public void setAfternoonGreetingModel(VovGreetingModel afternoonGreetingModel) {
        this.afternoonGreetingModel = afternoonGreetingModel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEveningGreetingModel(VovGreetingModel eveningGreetingModel) {
        this.eveningGreetingModel = eveningGreetingModel;
    }

    public void setMorningGreetingModel(VovGreetingModel morningGreetingModel) {
        this.morningGreetingModel = morningGreetingModel;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
