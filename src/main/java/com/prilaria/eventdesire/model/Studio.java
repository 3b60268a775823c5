/*
 * Serializable data holder for one studio entry, with a quote id and status beside its own
 * details; every field has a getter and setter and nothing is checked.
 */
package com.prilaria.eventdesire.model;

import java.io.Serializable;

public class Studio implements Serializable {
    private int id;
    private String studioName;
    /**
     * The starting price is a String, not a number, so it is shown as given and must be parsed
     * before any arithmetic.
     */
    private String startingPrice;
    private String location;
    private String profileImage;
    private int quote_id;
    /**
     * Rating is a float, so fractional values such as 4.5 are kept.
     */
    private float rating;
    private int quoteStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStudioName() {
        return studioName;
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public int getQuote_id() {
        return quote_id;
    }

    public void setQuote_id(int quote_id) {
        this.quote_id = quote_id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getQuoteStatus() {
        return quoteStatus;
    }

    public void setQuoteStatus(int quoteStatus) {
        this.quoteStatus = quoteStatus;
    }
}
