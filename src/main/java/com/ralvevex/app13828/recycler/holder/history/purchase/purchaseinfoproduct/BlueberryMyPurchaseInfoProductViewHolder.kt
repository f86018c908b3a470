/*
 * Uses the base product binding unchanged, with no extra views or overrides.
 */
package com.ralvevex.app13828.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController)
