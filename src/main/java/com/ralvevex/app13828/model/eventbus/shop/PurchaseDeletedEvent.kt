/*
 * Has no fields, so it does not say which purchase was removed.
 */
package com.ralvevex.app13828.model.eventbus.shop

class PurchaseDeletedEvent
