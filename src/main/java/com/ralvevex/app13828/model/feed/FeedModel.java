package com.ralvevex.app13828.model.feed;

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
public class FeedModel {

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
    private boolean isLikeBlocked;
    private NewsPostEvent eventModel;
    private ProductModel productModel;
    private NewsPostBooking booking;
    private NewsPostCoupon couponFeed;

    public FeedModel() {
    }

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
