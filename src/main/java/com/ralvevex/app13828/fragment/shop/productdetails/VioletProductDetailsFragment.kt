/*
 * Shows one product's details in a violet layout whose photos sit in a swipeable card stack
 * instead of a pager. The base fragment loads the product, and onProductReceived then fills the
 * photo adapter, description, category label, suggestion count and options card from productModel.
 * A page indicator with a tinted thumb follows the stack's top index: the card listener passes it
 * drag progress and selections, and swiping past the last card reattaches the adapter so the stack
 * starts over. setupCardStackView runs before super.onViewCreated, so the adapter and card
 * listener exist before the base class sets up the view.
 */
package com.ralvevex.app13828.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13828.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13828.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app13828.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.view.DrawablePagerNavigator
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

import kotlinx.android.synthetic.main.fragment_product_details_violet.*

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {
        val TAG = VioletProductDetailsFragment::class.java.simpleName

        /**
         * Stores the product id in the arguments through the base class helper, so the id survives
         * the fragment being recreated.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            val fragment = VioletProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_product_details_violet
    override fun getMenuLayoutId(): Int
        = R.menu.menu_blueberry_cart
    override val isPickerVisible: Boolean
        get() = false

    private lateinit var adapter: VioletProductPhotoAdapter

    // Loaded lazily on first use and then cached, and context!! throws if this is first read while
    // the fragment is detached.
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }

    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }

    // Runs only once, because it removes itself on the first layout pass; it syncs the thumb after
    // the indicator has its size, and without the removal it would run on every later layout.
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val pagerNavigator = indicator.navigator as DrawablePagerNavigator
            pagerNavigator.syncUi()
        }
    }
    
    // Left empty, so the stack's position follows swipes only and any request to jump to a photo
    // does nothing.
    override fun setCurrentItem(position: Int) {
        //do nothing
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)

        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeDrawable(addToCartBtn.background, menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)
        stackView.adapter = adapter
        stackView.setCardEventListener(cardEventListener)
    }

    // Assigning the same adapter again is how the stack goes back to its first card after the last
    // one is swiped away.
    fun resetStackView() {
        stackView.adapter = adapter
    }

    // Ignores the title passed in and always shows the product's category name.
    override fun setTitle(title: String) {
        toolbar.title = productModel.categoryName
    }

    override fun onProductReceived() {
        super.onProductReceived()
        addProductPhotos()
        setupProductDetailsText()
        categoryNameTv.text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()

        // mutate() keeps the tint from changing other drawables loaded from the same resource, and
        // !! throws if the resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.page_indicator_thumb)!!
        drawable.mutate()
        val themedThumb = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(themedThumb, ContextCompat.getColor(context!!, R.color.battleship_grey_text))
        with (indicator) {
            val pagerNavigator = DrawablePagerNavigator(context!!, themedThumb)
            pagerNavigator.itemsCount = adapter.count
            pagerNavigator.position = stackView.topIndex
            navigator = pagerNavigator
            viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        }
    }

    private fun initOptionsPickerCard() {
        with (chooseOptionsCardView) {
            // The options card is shown only for a product that has some dimension and is not out
            // of stock; a click opens the picker.
            visibleIf(productModel.hasAnyDimension && !productModel.isOutOfStock())
            setOnClickListener { itemPickerView.showPicker(childFragmentManager) }
        }
    }

    private fun initAdditionalProductCount() {
        val recommendedProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        if (!recommendedProducts.isEmptyOrNullCollection() || !productsForSet.isEmptyOrNullCollection()) {
            // Set products take priority. With 3 recommended and 2 set products the count is 2,
            // and with no set products it is 3. When both lists are empty the text is left as it
            // is.
            val actualCount = if (productsForSet.isEmptyOrNullCollection()) recommendedProducts.size else productsForSet.size
            recomendedProductsCountTv.text = getString(R.string.PROPOSAL_COUNT,
                    actualCount, resources.getQuantityText(R.plurals.ITEM_ARROW, actualCount))
        }
    }

    private fun setupProductDetailsText() {
        val reviewsLimit = productModel.descriptions
        // This value holds the descriptions; when it is null or empty, both the text view and its
        // label are hidden.
        if (reviewsLimit.isNullOrEmpty()) {
            descriptionExpandableTv.gone()
            descriptionLabel.gone()
        } else {
            descriptionExpandableTv.setText(productModel.listFormattedDescription())
        }
    }

    private fun addProductPhotos() {
        val files = productModel.files
        with (adapter) {
            addAll(files)
        }

        with (stackView) {
            // With one photo, swiping and the indicator are both off, and the placeholder is shown
            // only when there are no files.
            setSwipeEnabled(files.size > 1)
        }

        with (indicator) {
            visibleIf(files.size > 1)
        }

        with (productPhotoPlaceholder) {
            visibleIf(files.isEmpty())
        }
    }

    private val cardEventListener = object : CardStackView.CardEventListener {
        override fun onCardDragging(percentX: Float, percentY: Float) {
            // The larger drag component drives the indicator, so a drag of (-0.3, 0.1) gives an
            // offset of 0.3, passed with a pixel offset of -1.
            val scrollOffset = Math.max(Math.abs(percentX), Math.abs(percentY))
            indicator.onPageScrolled(stackView.topIndex, scrollOffset, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            val topIndex = stackView.topIndex
            val lastPosition = adapter.count - 1
            indicator.onPageSelected(topIndex)

            // With 3 photos lastPosition is 2, so swiping the third card moves topIndex to 3 and
            // the stack is reset.
            if (topIndex > lastPosition) {
                resetStackView()
            }
        }

        override fun onCardReversed() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardMovedToOrigin() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardClicked(index: Int) {
            // The preview ImageView can be null when the adapter returns no view; the gallery also
            // receives every file and the clicked index.
            val view = adapter.getView(index)
            menuController.navigationController.goFullScreenGallery(view?.findViewById<ImageView>(R.id.photoPreviewIv),
                    productModel.files, index)
        }
    }

}
