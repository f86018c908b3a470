package com.ralvevex.app13828.model.comment.commentmodel;

import com.ralvevex.app13828.model.account.OwnerType;
import com.ralvevex.app13828.model.feed.FeedOwner;

import org.joda.time.LocalDateTime;

/**
 * A comment of a post or a gallery file. The text is replaced locally after an edit.
 */
public class CommentModel {

    private int id;
    private String text;
    private LocalDateTime createdOn;
    private OwnerType ownerType;
    private FeedOwner commentOwner;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public FeedOwner getCommentOwner() {
        return commentOwner;
    }
}
