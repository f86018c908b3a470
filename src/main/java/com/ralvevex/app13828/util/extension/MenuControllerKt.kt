/*
 * Gives the menu controller's currency as a function call.
 */
package com.ralvevex.app13828.util.extension

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.Currency

fun MenuController.currentCurrency(): Currency = currency
