/*
 * Empty class whose instances carry no data, only their type.
 */
package com.ralvevex.app13828.model.shop

class GoToCartEvent
