/*
 * Base storage contract for domain objects. Subclasses must implement add and remove, while update
 * does nothing and first, query and toList return null unless overridden.
 */
package com.ralvevex.app13828.db.repository;

import com.ralvevex.app13828.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {

    public abstract void add(T object);

    public void update(T object) {

    }

    public abstract void remove(T object);

    public T first() {
        return null;
    }

    public List<T> query(Specification specification) {
        return null;
    }

    public List<T> toList() {
        return null;
    }

}
