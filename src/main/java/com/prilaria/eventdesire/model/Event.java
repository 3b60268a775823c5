/*
 * Plain data holder for one event; Serializable, so it can be put into an Intent or Bundle whole.
 * Dates stay strings exactly as given, with no parsing or checking.
 */
package com.prilaria.eventdesire.model;

import java.io.Serializable;

public class Event implements Serializable {
    private int eventId;
    /**
     * Event and shoot types are plain int codes; this class does not limit their range.
     */
    private int event_type;
    private String location;
    private String venue;
    private String start_date;
    private String end_date;
    private int shoot_type;
    private String description;
    /**
     * Price is a whole int; no unit or currency is stored with it.
     */
    private int price;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setShoot_type(int shoot_type) {
        this.shoot_type = shoot_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
