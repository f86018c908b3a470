/*
 * Keeps incoming FeedModel items in the default Realm, converting each to and from RFeedModel
 * through a fresh instance; the constructor opens one Realm that all calls share, and close()
 * releases it.
 */
package com.ralvevex.app13828.db.repository.feed;

import com.ralvevex.app13828.db.RealmUtils;
import com.ralvevex.app13828.db.model.feed.RFeedModel;
import com.ralvevex.app13828.db.repository.Repository;
import com.ralvevex.app13828.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel item) {
        RealmUtils.add(mRealm, item, new RFeedModel());
    }

    @Override
    public void remove(FeedModel item) {
        // Deletion is matched on the "id" field using the item's id.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
