/*
 * Holds a stored cart: add() replaces the saved cart with the new one, first() reads it back as a
 * ProductCartStorageModel, and remove() does nothing. All work goes through the Realm opened in
 * the constructor, which close() releases.
 */
package com.ralvevex.app13828.db.repository.mycart;

import com.ralvevex.app13828.db.RealmUtils;
import com.ralvevex.app13828.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app13828.db.repository.Repository;
import com.ralvevex.app13828.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel item) {
        // The old cart is removed before the insert so that first() returns the newly added cart
        // rather than an earlier one.
        removeOldCartStorage();
        insertNewCartStorage(item);
    }

    private void insertNewCartStorage(ProductCartStorageModel item) {
        // Conversion and insert run inside one transaction, committed only after the insert.
        mRealm.beginTransaction();
        RProductCartStorageModel cartStorage = new RProductCartStorageModel().toRealmObject(mRealm, item);
        mRealm.insert(cartStorage);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        RProductCartStorageModel model = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, model);
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public void remove(ProductCartStorageModel item) {}
}
