/*
 * Plain data holder for one notification: ids, a date string, message text, and int codes for type
 * and read status, each set through setters. Unlike the other models it is not Serializable, so it
 * cannot be passed as a Serializable extra.
 */
package com.prilaria.eventdesire.model;

public class Notification {
    private int notificationId;
    private String date;
    private int enduserId;
    private int studioId;
    private String message;
    private int quoteId;
    private int type;
    /**
     * readStatus and type are int codes; which values mean read, or which kinds exist, is not
     * defined here.
     */
    private int readStatus;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnduserId(int enduserId) {
        this.enduserId = enduserId;
    }

    public void setStudioId(int studioId) {
        this.studioId = studioId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(int quoteId) {
        this.quoteId = quoteId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
