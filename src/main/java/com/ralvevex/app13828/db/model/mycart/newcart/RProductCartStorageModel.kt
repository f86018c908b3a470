/*
 * Keeps the cart in Realm as one string. toRealmObject writes model.productModels as a JSON list
 * with realmGson, and fromRealm reads it back into a new ProductCartStorageModel.
 */
package com.ralvevex.app13828.db.model.mycart.newcart

import com.google.gson.reflect.TypeToken
import com.ralvevex.app13828.db.model.RealmConvertAdapter
import com.ralvevex.app13828.db.model.realmGson
import com.ralvevex.app13828.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * The saved cart: its entries as one JSON list.
 */
open class RProductCartStorageModel : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {

    open var productsJson: String = ""

    /**
     * Returns an unmanaged object; the caller inserts it.
     */
    override fun toRealmObject(realm: Realm, model: ProductCartStorageModel): RProductCartStorageModel {
        return RProductCartStorageModel().apply { productsJson = realmGson.toJson(model.productModels) }
    }

    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? {
        return (realmObject as? RProductCartStorageModel)?.run {
            ProductCartStorageModel().apply {
                // The anonymous TypeToken keeps the element type List<ProductModel> at runtime;
                // without it Gson would build generic maps. An empty productsJson makes Gson
                // return null here.
                productModels = realmGson.fromJson(productsJson, object : TypeToken<List<ProductModel>>() {}.type)
            }
        }
    }
}
