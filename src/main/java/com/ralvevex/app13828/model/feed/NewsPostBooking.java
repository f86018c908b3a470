/*
 * Carries a booking post's description, duration and prices across a Parcel, read in the same
 * order they are written. Its only constructor reads from a Parcel and it has no setters.
 */
package com.ralvevex.app13828.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13828.model.shop.productdetails.price.Price;

import java.util.List;

/**
 * The booking service shown by a booking post of the feed; duration is in minutes.
 */
public class NewsPostBooking implements Parcelable {

    private String description;
    private Integer duration;
    private List<Price> prices;

    @SuppressWarnings("unchecked")
    protected NewsPostBooking(Parcel in) {
        description = in.readString();
        // readValue and writeValue keep the boxed Integer, so a null duration survives the round
        // trip instead of turning into 0.
        duration = (Integer) in.readValue(Integer.class.getClassLoader());
        // Read with Price's own loader; a null list written by writeList comes back null.
        prices = in.readArrayList(Price.class.getClassLoader());
    }

    public String getDescription() {
        return description;
    }

    public Integer getDuration() {
        return duration;
    }

    public List<Price> getPrices() {
        return prices;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeValue(duration);
        dest.writeList(prices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsPostBooking> CREATOR = new Creator<NewsPostBooking>() {
        @Override
        public NewsPostBooking createFromParcel(Parcel in) {
            return new NewsPostBooking(in);
        }

        @Override
        public NewsPostBooking[] newArray(int size) {
            return new NewsPostBooking[size];
        }
    };
}
