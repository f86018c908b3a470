/*
 * Persists comment counter Realm objects as they are in the default Realm; the instance opened in
 * the constructor is shared by every call and must be released with close(), after which no call
 * may use this repository.
 */
package com.ralvevex.app13828.db.repository.feed;

import com.ralvevex.app13828.db.RealmUtils;
import com.ralvevex.app13828.db.model.feed.RCommentCounterModel;
import com.ralvevex.app13828.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(RCommentCounterModel item) {
        RealmUtils.remove(mRealm, item);
    }

    @Override
    public RCommentCounterModel first() {
        // findFirst returns null when no counter is stored; a found object stays bound to mRealm.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
