package com.ralvevex.app13828.model.comment;

/**
 * Body of a comment edit, also returned by the server as the edited comment.
 */
public class EditCommentModel {

    private int id;
    private String text;

    public EditCommentModel(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
