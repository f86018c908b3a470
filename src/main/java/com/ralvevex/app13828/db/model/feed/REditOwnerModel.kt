package com.ralvevex.app13828.db.model.feed

import io.realm.RealmObject

/**
 * Profile changes of the user, left for the feed to update the user's posts; a null field did not
 * change.
 */
open class REditOwnerModel(open var id: Int = 0,
                           open var userName: String? = null,
                           open var photoUrl: String? = null,
                           open var coverPhotoUrl: String? = null) : RealmObject()
