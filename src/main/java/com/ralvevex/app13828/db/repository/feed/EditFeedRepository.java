/*
 * Persists EditFeedModel values by converting them through a fresh REditFeedModel each time, both
 * when adding and when reading back; every call shares the Realm opened in the constructor, and
 * close() releases it.
 */
package com.ralvevex.app13828.db.repository.feed;

import com.ralvevex.app13828.db.RealmUtils;
import com.ralvevex.app13828.db.model.feed.REditFeedModel;
import com.ralvevex.app13828.db.repository.Repository;
import com.ralvevex.app13828.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel item) {
        RealmUtils.add(mRealm, item, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel item) {
        // Deletion is keyed by the item's id, passed as the "id" field, rather than by the object
        // itself.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
