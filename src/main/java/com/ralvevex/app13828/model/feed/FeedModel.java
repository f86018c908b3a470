/*
 * Holds one feed post and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel walk the same 27 fields in the same order, so a field added,
 * removed or moved must change in both places or every later value is misread. Booleans travel as
 * 1 or 0 ints, dates and the owner-type enum as Serializable, and nested objects as Parcelables
 * read with this class's loader. After construction only description, the like flag, the likes and
 * comments counts and attachments can change, through their setters.
 */
package com.ralvevex.app13828.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13828.model.OpenGraph;
import com.ralvevex.app13828.model.account.OwnerType;
import com.ralvevex.app13828.model.serverattachment.ServerAttachment;
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel;

import org.joda.time.LocalDateTime;

import java.util.List;

/**
 * One post of the news feed. feedViewType (see RemoteFeedViewType) tells which of eventModel,
 * productModel, booking and couponFeed is filled.
 */
public class FeedModel implements Parcelable {

    private int feedViewType;
    private LocalDateTime createdOn;
    private boolean isOnlyForLoggedUsers;
    private boolean isWithTitle;
    private String title;
    private int visibilityType;
    private LocalDateTime pinnedDateTime;
    private String imageName;
    private String videoName;
    private String url;
    private String description;
    private String location;
    private int id;
    private OwnerType ownerType;
    private boolean isFixed;
    private FeedOwner feedOwner;
    private boolean isLiked;
    private int likesCount;
    private int commentsCount;
    private int amountOfReports;
    private OpenGraph openGraph;
    private List<ServerAttachment> attachments;
    /**
     * The field-wise constructor leaves this flag and the four payload fields below at false and
     * null.
     */
    private boolean isLikeBlocked;
    private NewsPostEvent eventModel;
    private ProductModel productModel;
    private NewsPostBooking booking;
    private NewsPostCoupon couponFeed;

    /**
     * Leaves every field at Java defaults: 0, false and null, so attachments is null here, not an
     * empty list.
     */
    public FeedModel() {
    }

    /**
     * Sets 22 of the 27 fields; isLikeBlocked, eventModel, productModel, booking and couponFeed
     * keep false or null.
     */
    public FeedModel(int feedViewType, LocalDateTime createdOn, boolean isOnlyForLoggedUsers, boolean isWithTitle,
                     String title, int visibilityType, LocalDateTime pinnedDateTime, String imageName,
                     String videoName, String url, String description, String location, int id,
                     OwnerType ownerType, boolean isFixed, FeedOwner feedOwner, boolean isLiked, int likesCount,
                     int commentsCount, int amountOfReports, OpenGraph openGraph,
                     List<ServerAttachment> attachments) {
        this.feedViewType = feedViewType;
        this.createdOn = createdOn;
        this.isOnlyForLoggedUsers = isOnlyForLoggedUsers;
        this.isWithTitle = isWithTitle;
        this.title = title;
        this.visibilityType = visibilityType;
        this.pinnedDateTime = pinnedDateTime;
        this.imageName = imageName;
        this.videoName = videoName;
        this.url = url;
        this.description = description;
        this.location = location;
        this.id = id;
        this.ownerType = ownerType;
        this.isFixed = isFixed;
        this.feedOwner = feedOwner;
        this.isLiked = isLiked;
        this.likesCount = likesCount;
        this.commentsCount = commentsCount;
        this.amountOfReports = amountOfReports;
        this.openGraph = openGraph;
        this.attachments = attachments;
    }

    /**
     * readArrayList returns a raw ArrayList, so assigning it to List<ServerAttachment> is an
     * unchecked conversion; the suppression silences that warning.
     */
    @SuppressWarnings("unchecked")
    protected FeedModel(Parcel in) {
        // The same loader, this class's, is passed to every nested read so the app's own
        // Parcelable classes can be resolved.
        ClassLoader classLoader = getClass().getClassLoader();
        // A Parcel stores no field names, so reads must follow writeToParcel's order exactly; one
        // swapped or missing read shifts every value after it.
        feedViewType = in.readInt();
        // A null date written by writeSerializable comes back as null here.
        createdOn = (LocalDateTime) in.readSerializable();
        // Booleans travel as ints: 1 gives true and any other value false, matching the 1 or 0
        // that writeToParcel writes.
        isOnlyForLoggedUsers = in.readInt() == 1;
        isWithTitle = in.readInt() == 1;
        title = in.readString();
        visibilityType = in.readInt();
        pinnedDateTime = (LocalDateTime) in.readSerializable();
        imageName = in.readString();
        videoName = in.readString();
        url = in.readString();
        description = in.readString();
        location = in.readString();
        id = in.readInt();
        ownerType = (OwnerType) in.readSerializable();
        isFixed = in.readInt() == 1;
        feedOwner = in.readParcelable(classLoader);
        isLiked = in.readInt() == 1;
        likesCount = in.readInt();
        commentsCount = in.readInt();
        amountOfReports = in.readInt();
        openGraph = in.readParcelable(classLoader);
        // A null list written by writeList comes back null, not empty.
        attachments = in.readArrayList(classLoader);
        isLikeBlocked = in.readInt() == 1;
        // Each payload may be null; a null written by writeParcelable reads back as null.
        eventModel = in.readParcelable(classLoader);
        productModel = in.readParcelable(classLoader);
        booking = in.readParcelable(classLoader);
        couponFeed = in.readParcelable(classLoader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor above field by field: 27 writes in the same order as its 27
        // reads.
        dest.writeInt(feedViewType);
        dest.writeSerializable(createdOn);
        dest.writeInt(isOnlyForLoggedUsers ? 1 : 0);
        dest.writeInt(isWithTitle ? 1 : 0);
        dest.writeString(title);
        dest.writeInt(visibilityType);
        dest.writeSerializable(pinnedDateTime);
        dest.writeString(imageName);
        dest.writeString(videoName);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeInt(id);
        dest.writeSerializable(ownerType);
        dest.writeInt(isFixed ? 1 : 0);
        // The caller's flags are passed on unchanged to every nested writeParcelable.
        dest.writeParcelable(feedOwner, flags);
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeInt(likesCount);
        dest.writeInt(commentsCount);
        dest.writeInt(amountOfReports);
        dest.writeParcelable(openGraph, flags);
        dest.writeList(attachments);
        dest.writeInt(isLikeBlocked ? 1 : 0);
        dest.writeParcelable(eventModel, flags);
        dest.writeParcelable(productModel, flags);
        dest.writeParcelable(booking, flags);
        dest.writeParcelable(couponFeed, flags);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds instances through this public static field named CREATOR; without it the
     * class cannot be read back from a Parcel.
     */
    public static final Creator<FeedModel> CREATOR = new Creator<FeedModel>() {
        @Override
        public FeedModel createFromParcel(Parcel in) {
            return new FeedModel(in);
        }

        @Override
        public FeedModel[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new FeedModel[size];
        }
    };

    public int getFeedViewType() {
        return feedViewType;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public boolean isOnlyForLoggedUsers() {
        return isOnlyForLoggedUsers;
    }

    public boolean isWithTitle() {
        return isWithTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getVisibilityType() {
        return visibilityType;
    }

    public LocalDateTime getPinnedDateTime() {
        return pinnedDateTime;
    }

    public String getImageName() {
        return imageName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    /**
     * One of five setters; all other fields change only through a constructor or a Parcel.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public int getId() {
        return id;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public FeedOwner getFeedOwner() {
        return feedOwner;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Independent of setLikesCount: setLiked(true) on a post with 5 likes leaves the count at 5
     * until it is set separately.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getAmountOfReports() {
        return amountOfReports;
    }

    public OpenGraph getOpenGraph() {
        return openGraph;
    }

    /**
     * Returns the held list itself, not a copy, and may be null.
     */
    public List<ServerAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ServerAttachment> attachments) {
        this.attachments = attachments;
    }

    public boolean isLikeBlocked() {
        return isLikeBlocked;
    }

    public NewsPostEvent getEventModel() {
        return eventModel;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public NewsPostBooking getBooking() {
        return booking;
    }

    public NewsPostCoupon getCouponFeed() {
        return couponFeed;
    }
}
