/*
 * Uses the shared proposed-product row binding as it is, under its own holder type.
 */
package com.ralvevex.app13828.recycler.holder.shop.productpropose

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController

class SubstanceProposeProductViewHolder(itemView: View, menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
