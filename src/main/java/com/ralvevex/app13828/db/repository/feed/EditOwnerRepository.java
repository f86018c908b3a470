/*
 * Stores REditOwnerModel Realm objects without conversion in the default Realm opened at
 * construction; every method works on that one shared instance until close() releases it.
 */
package com.ralvevex.app13828.db.repository.feed;

import com.ralvevex.app13828.db.RealmUtils;
import com.ralvevex.app13828.db.model.feed.REditOwnerModel;
import com.ralvevex.app13828.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    public EditOwnerRepository() {
        mRealm =  Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(REditOwnerModel item) {
        // Removal looks the row up by its id field instead of passing the object itself.
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}
