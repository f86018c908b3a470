/*
 * Carries the event part of an event post across a Parcel: id, description, image, start date and
 * location, read in exactly the order writeToParcel writes them. The only constructor reads from a
 * Parcel and there are no setters, so the values stay fixed once built.
 */
package com.ralvevex.app13828.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13828.model.Location;

import org.joda.time.LocalDateTime;

/**
 * The event shown by an event post of the feed.
 */
public class NewsPostEvent implements Parcelable {

    private long id;
    private String description;
    private String image;
    private LocalDateTime startDate;
    private Location location;

    protected NewsPostEvent(Parcel in) {
        id = in.readLong();
        description = in.readString();
        image = in.readString();
        // The Joda date travels as a Serializable; a null start date comes back as null.
        startDate = (LocalDateTime) in.readSerializable();
        // Location is read with its own class loader; a null location stays null.
        location = in.readParcelable(Location.class.getClassLoader());
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeSerializable(startDate);
        dest.writeParcelable(location, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsPostEvent> CREATOR = new Creator<NewsPostEvent>() {
        @Override
        public NewsPostEvent createFromParcel(Parcel in) {
            return new NewsPostEvent(in);
        }

        @Override
        public NewsPostEvent[] newArray(int size) {
            return new NewsPostEvent[size];
        }
    };
}
