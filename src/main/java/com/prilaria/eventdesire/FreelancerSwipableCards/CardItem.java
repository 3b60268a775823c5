/*
 * Holds one card's drawable resource id, which CardsAdapter puts into the card's image.
 */
package com.prilaria.eventdesire.FreelancerSwipableCards;

public class CardItem {
    private int drawable;

    public CardItem(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}
