/*
 * Gathers the named navigation links of a response under the keys generatePin, self, generate,
 * validate, search, hub, listener, validatePin and home. Each key maps to a LinkElement, and any
 * link that the JSON does not contain remains null. Callers look up a link through its getter and
 * must handle null when that link is absent.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

public class LinksElement {
    /**
     * Serialized under "generatePin", while the Java field carries a "Link" suffix. The same
     * pattern holds for every field below.
     */
    @SerializedName("generatePin")
    private LinkElement generatePinLink;
    @SerializedName("self")
    private LinkElement selfLink;
    @SerializedName("generate")
    private LinkElement generateLink;
    @SerializedName("validate")
    private LinkElement validateLink;
    @SerializedName("search")
    private LinkElement searchLink;
    @SerializedName("hub")
    private LinkElement hubLink;
    @SerializedName("listener")
    private LinkElement listenerLink;
    @SerializedName("validatePin")
    private LinkElement validatePinLink;
    @SerializedName("home")
    private LinkElement homeLink;

    /**
     * Every link starts out null, and Gson then fills in only the keys that are present.
     */
    public LinksElement() {
    }


    public LinkElement getGenerateLink() {
        return generateLink;
    }

    public LinkElement getGeneratePinLink() {
        return generatePinLink;
    }

    public LinkElement getHomeLink() {
        return homeLink;
    }

    public LinkElement getHubLink() {
        return hubLink;
    }

    public LinkElement getListenerLink() {
        return listenerLink;
    }

    public LinkElement getSearchLink() {
        return searchLink;
    }

    public LinkElement getSelfLink() {
        return selfLink;
    }

    public LinkElement getValidateLink() {
        return validateLink;
    }

    public LinkElement getValidatePinLink() {
        return validatePinLink;
    }

    public void setGenerateLink(LinkElement generateLink) {
        this.generateLink = generateLink;
    }

    public void setGeneratePinLink(LinkElement generatePinLink) {
        this.generatePinLink = generatePinLink;
    }

    public void setHomeLink(LinkElement homeLink) {
        this.homeLink = homeLink;
    }

    public void setHubLink(LinkElement hubLink) {
        this.hubLink = hubLink;
    }

    public void setListenerLink(LinkElement listenerLink) {
        this.listenerLink = listenerLink;
    }

    public void setSearchLink(LinkElement searchLink) {
        this.searchLink = searchLink;
    }

    public void setSelfLink(LinkElement selfLink) {
        this.selfLink = selfLink;
    }

    public void setValidateLink(LinkElement validateLink) {
        this.validateLink = validateLink;
    }

    public void setValidatePinLink(LinkElement validatePinLink) {
        this.validatePinLink = validatePinLink;
    }

    /**
     * Takes eight links but has no parameter for generatePinLink, which therefore stays null until
     * setGeneratePinLink is called.
     */
    public LinksElement(LinkElement selfLink, LinkElement generateLink, LinkElement validateLink, LinkElement searchLink, LinkElement hubLink, LinkElement listenerLink, LinkElement validatePinLink, LinkElement homeLink) {
        this.selfLink = selfLink;
        this.generateLink = generateLink;
        this.validateLink = validateLink;
        this.searchLink = searchLink;
        this.hubLink = hubLink;
        this.listenerLink = listenerLink;
        this.validatePinLink = validatePinLink;
        this.homeLink = homeLink;
    }
}
