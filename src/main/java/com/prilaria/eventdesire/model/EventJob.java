/*
 * Flat Serializable record that holds an event's fields and a studio quote's fields side by side,
 * so a list of them can be passed in an Intent or Bundle; every field is a plain value with no
 * checks.
 */
package com.prilaria.eventdesire.model;

import java.io.Serializable;

/**
 * typeArray is public, static and not final, so all instances share one array and any code can
 * replace it or change its entries.
 */
public class EventJob implements Serializable {

    /**
     * Event type labels, indexed by event type minus one.
     */
    public static String[] typeArray = {"Birthday", "Wedding", "Pre Wedding", "Engagement", "Maternity", "Kids"};

    /**
     * Ids here are plain ints that stay 0 until a setter runs.
     */
    private int eventId;
    private int endUserId;
    /**
     * eventType is an int code; nothing in this class ties it to a typeArray entry or checks its
     * range.
     */
    private int eventType;
    private String eventLocation;
    private String eventVenue;
    /**
     * Dates are kept as the strings given, unparsed.
     */
    private String startDate;
    private String endDate;
    private int shootType;
    private int eventPrice;
    private int quoteId;
    private int studioId;
    private String quoteMsg;
    private String studioName;
    /**
     * Amounts and prices are whole ints; quoteStatus is an int code whose values are not defined
     * in this class.
     */
    private int quoteAmount;
    private int quoteStatus;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getEndUserId() {
        return endUserId;
    }

    public void setEndUserId(int endUserId) {
        this.endUserId = endUserId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public void setEventVenue(String eventVenue) {
        this.eventVenue = eventVenue;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getShootType() {
        return shootType;
    }

    public void setShootType(int shootType) {
        this.shootType = shootType;
    }

    public void setEventPrice(int eventPrice) {
        this.eventPrice = eventPrice;
    }

    public int getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(int quoteId) {
        this.quoteId = quoteId;
    }

    public int getStudioId() {
        return studioId;
    }

    public void setStudioId(int studioId) {
        this.studioId = studioId;
    }

    public String getQuoteMsg() {
        return quoteMsg;
    }

    public void setQuoteMsg(String quoteMsg) {
        this.quoteMsg = quoteMsg;
    }

    public String getStudioName() {
        return studioName;
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    public int getQuoteAmount() {
        return quoteAmount;
    }

    public void setQuoteAmount(int quoteAmount) {
        this.quoteAmount = quoteAmount;
    }

    public int getQuoteStatus() {
        return quoteStatus;
    }

    public void setQuoteStatus(int quoteStatus) {
        this.quoteStatus = quoteStatus;
    }
}
