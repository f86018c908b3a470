package com.ralvevex.app13828.model.feed;

import com.ralvevex.app13828.model.Location;

import org.joda.time.LocalDateTime;

/**
 * The event shown by an event post of the feed.
 */
public class NewsPostEvent {

    private long id;
    private String description;
    private String image;
    private LocalDateTime startDate;
    private Location location;

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public LocalDateTime getStartDate() {
        return startDate;
    }

    public Location getLocation() {
        return location;
    }
}
