package com.ralvevex.app13828.model;

import java.util.List;

/**
 * One page of a list; isLast tells that no further page exists.
 */
public class PaginationResponse<T> {

    private List<T> data;
    private boolean isLast;

    public List<T> getData() {
        return data;
    }

    public boolean isLast() {
        return isLast;
    }
}
