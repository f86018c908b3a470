/*
 * Carries one WishModel; as a data class, equality and hashCode follow that wish value.
 */
package com.ralvevex.app13828.model.eventbus.profile

import com.ralvevex.app13828.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
