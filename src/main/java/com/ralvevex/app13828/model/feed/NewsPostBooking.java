package com.ralvevex.app13828.model.feed;

import com.ralvevex.app13828.model.shop.productdetails.price.Price;

import java.util.List;

/**
 * The booking service shown by a booking post of the feed; duration is in minutes.
 */
public class NewsPostBooking {

    private String description;
    private Integer duration;
    private List<Price> prices;

    public String getDescription() {
        return description;
    }

    public Integer getDuration() {
        return duration;
    }

    public List<Price> getPrices() {
        return prices;
    }
}
