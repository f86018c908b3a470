/*
 * One like: who gave it and that owner's type; both may be null.
 */
package com.ralvevex.app13828.model.feed

import com.ralvevex.app13828.model.account.OwnerType

data class LikeModel(val owner: FeedOwner? = null,
                     val ownerType: OwnerType? = null)
