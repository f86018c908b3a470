/*
 * Blueberry-styled product details screen built on BaseProductDetailsFragment. The factory puts
 * the product id in the arguments bundle. When the base class reports a received product, this
 * class decides whether the ingredients and description rows appear and fills the photo pager.
 * onViewCreated sets up the toolbar, the picker title and the click handlers, and those handlers
 * read productModel at click time.
 */
package com.ralvevex.app13828.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.adapter.PhotosAdapter
import com.ralvevex.app13828.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.preventMultipleClick
import kotlinx.android.synthetic.main.fragment_product_details_blueberry.*
import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {
        val TAG: String = BlueberryProductDetailsFragment::class.java.simpleName

        /**
         * Use this factory instead of the constructor so that the product id travels in the
         * arguments bundle.
         */
        @JvmStatic
        fun newInstance(productId: Int): BlueberryProductDetailsFragment {
            val fragment = BlueberryProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }

    /**
     * The drawable is created once, on first use. context!! throws if this is first read while the
     * fragment has no context.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    /**
     * This is a getter, not lazy, so each read loads a fresh drawable and tints it with the
     * current brand colour.
     */
    override val wishPressedIcon: Drawable?
        get() {
            return ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)?.apply {
                colorizeDrawable(menuController.brandColor)
            }
        }

    override val isPickerVisible = true

    override fun setCurrentItem(position: Int) {
        productsViewPager.setCurrentItem(position)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Runs after the base class has handled the received product, because every step below reads
     * productModel.
     */
    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        // The description row is visible only when descriptions is non-null and non-empty, which
        // matches the descriptions!! in its click handler.
        productDetailsContainer.visibleIf(!productModel.descriptions.isNullOrEmpty())
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        itemPickerView.apply {
            setTitle(R.string.CHOOSE_CHARACTERISTIC)
            setTitleVisibility(true)
        }
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        productDetailsContainer.setOnClickListener { menuController.navigationController.goAboutProduct(productModel.descriptions!!) }
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)
        ingredientsContainer.setOnClickListener { onGoToIngredientsClicked() }
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        // If there are no files, the flipper stays on its first child and the pager gets no
        // adapter.
        productModel.files?.let {
            if (!it.isNullOrEmpty()) {
                photoViewFlipper.showNext()
                val adapter = PhotosAdapter(productsViewPager, it, this, menuController)
                productsViewPager.currentItem = 0
                productsViewPager.adapter = adapter
                adapter.showPlayButtonAnimation()
            }
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        ingredientsContainer.preventMultipleClick()
        goToIngredients()
    }

    private fun initIngredients() {
        // The row is shown only when the product has components and is in stock. For example,
        // three components on an out-of-stock product keep it hidden.
        ingredientsContainer.visibleIf(productModel.components.isNotEmpty() && !isOutOfStock)
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_details_blueberry
}
