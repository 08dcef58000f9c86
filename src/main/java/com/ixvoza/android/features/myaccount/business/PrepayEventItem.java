/*
 * Holds one prepaid account event as display strings set through setters: title, description,
 * category, type, amount, time and date. DateComparator parses the date to order events, and the
 * events adapter shows only the title and description.
 */
package com.ixvoza.android.features.myaccount.business;

public class PrepayEventItem {

    private String title;
    private String description;
    private String category;
    private String type;
    private String amount;
    private String time;
    /**
     * Must be in day/month/year hour:minute:second form for DateComparator to parse it.
     */
    private String date;

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }


    public void setDate(String value){
        this.date = value;
    }

    public void setAmount(String value){
        this.amount = value;
    }

    public void setOther(String value){

    }

    public void setType(String value){
        this.type = value;
    }

    public void setDescription(String value){
        this.description = value;
    }
    public void setTime(String value){
        this.time = value;
    }
    public void setCategory(String value){
        this.category = value;
    }
    public void setTitle(String value){
        this.title = value;
    }



}
