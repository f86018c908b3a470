package com.ralvevex.app13828.db.model.feed

import io.realm.RealmObject

/**
 * The new comment count of a feed post, left by the comments screen for the feed to pick up.
 */
open class RCommentCounterModel : RealmObject() {

    open var feedId: Int = 0
    open var commentCount: Int = 0
}
