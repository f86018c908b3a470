/*
 * An abstract Android fragment that shows one shop product and lets the user wish-list, share, ask
 * about or buy it. onViewCreated creates a presenter and asks it for the product. The presenter
 * answers through onProductInfoReceived, which fills the views and sets up the add-to-cart
 * controls. For products with dimensions, it then asks for them, and onGetDimensionsSuccess sets
 * up the picker with a default dimension. Subclasses supply the layouts, wish icons, picker
 * visibility, title and gallery position. Between onStart and onStop, EventBus events put the
 * product and its picked dimension into the cart and then navigate.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app13828.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13828.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13828.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13828.model.shop.DimensionsModel
import com.ralvevex.app13828.model.shop.Discountable
import com.ralvevex.app13828.model.shop.GoToCartEvent
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13828.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13828.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app13828.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app13828.model.tool.ProductCartManager
import com.ralvevex.app13828.model.tool.ShareMessageBuilder
import com.ralvevex.app13828.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app13828.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app13828.recycler.util.initPriceProductDetails
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.ShareHelper
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13828.util.preventMultipleClick
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.view.ItemPickerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Request code for the gallery launched in onPhotoClicked; onActivityResult only reacts to
         * results that carry this code.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1
        /**
         * Argument key written by getArgumentsBundle and read back in onViewCreated.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * Subclass hooks: the content layout is inflated in onCreateView and the options menu in
     * onCreateOptionsMenu.
     */
    protected abstract fun getLayoutId(): Int
    protected abstract fun getMenuLayoutId(): Int
    /**
     * setWishButton shows this icon or wishPressedIcon, depending on productModel.isWished.
     */
    protected abstract val wishIcon: Drawable?
    protected abstract val wishPressedIcon: Drawable?
    protected abstract val isPickerVisible: Boolean
    /**
     * Receives the image position returned by the fullscreen gallery.
     */
    protected abstract fun setCurrentItem(pos: Int)
    protected abstract fun setTitle(title: String)

    protected val itemPickerView: ItemPickerView by view(R.id.item_picker)
    protected val addToCartBtn: Button by view(R.id.add_to_car_button)
    protected val discountBadgeTv: TextView by view(R.id.discountBadgeTv)

    /**
     * Lazy, so the currency is checked once on first read, which is in onProductReceived. Later
     * currency changes are not seen.
     */
    private val isCurrencyAvailable by lazy { menuController.currency != null }
    /**
     * The field lives on the fragment instance, not the view. When the view is recreated,
     * onViewCreated reuses the cached productModel instead of requesting it again.
     */
    private var isDataLoaded: Boolean = false
    private var isPriceHidden: Boolean = false
    /**
     * Lazy over productModel, so it must not be read before onProductInfoReceived assigns it, or
     * the lateinit access throws.
     */
    protected val isOutOfStock by lazy { productModel.isOutOfStock() }
    private val isShopAsCatalog by lazy { menuController.appConfigStorage.appSettings.isShopAsCatalog }
    private lateinit var presenter: BaseProductDetailsContract.Presenter
    protected lateinit var menuController: MenuController
    private lateinit var productCartManager: ProductCartManager
    private var shareHelper: ShareHelper? = null

    protected lateinit var productModel: ProductModel

    override fun isDrawerEnabled(): Boolean
        = false

    private val progressView by view<View>(R.id.progress_bar)
    private val contentView by view<View>(R.id.content)
    private val propositionRv by view<RecyclerView>(R.id.propositions_recycler)
    private val outOfStockTv by view<TextView>(R.id.out_of_stock_tv)
    private val productTitleTv by view<TextView>(R.id.product_title)
    private val oldPriceTv: TextView by view(R.id.old_price)
    private val productPriceTv: TextView by view(R.id.product_price)
    private val wishFab by view<ImageView>(R.id.product_details_wish_btn)
    private val shareFab by view<View>(R.id.product_details_share_btn)
    private val propositionTitleTv by view<TextView>(R.id.our_proposition_title)
    private val chatBtn by view<View>(R.id.chat_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The host activity must be a MenuActivity; any other host makes this cast throw.
        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is created each time the view is created, not once per fragment.
        presenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)
        // A missing arguments bundle and a missing key both give product id 0.
        val productId = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0
        initViewClickListeners()
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        // Inside this block, the bare setOnClickListener goes to the picker itself, so tapping it
        // opens the picker dialog. The other three listeners go to their own views.
        with(itemPickerView) {
            chatBtn.setOnClickListener { onChatClicked() }
            shareFab.setOnClickListener { onShareClicked() }
            wishFab.setOnClickListener { onWishListClicked() }
            setOnClickListener { showPicker(fragmentManager) }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs every time the menu is prepared, so the cart counter shown in the menu follows the
        // cart's current contents.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // The @Subscribe handlers below only receive events while the fragment is started. onStop
        // unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any share task still running when the fragment leaves the foreground.
        shareHelper?.attemptCancelTask()
    }

    override fun getPresenter(): BaseProductDetailsContract.Presenter {
        return this.presenter
    }

    /**
     * Open hook called from onProductInfoReceived before the add-to-cart UI is set up. Overrides
     * should call super so the views and isPriceHidden get set.
     */
    protected open fun onProductReceived() {
        with(progressView) { gone() }
        with(contentView) { visible() }
        with(wishFab) { visible() }
        setWishButton(productModel.isWished)
        // The description view may be absent from a subclass layout; then the lookup gives null
        // and this block is skipped. A null description shows the NO_DESCRIPTION text.
        val tvDescription = view!!.findViewById<TextView?>(R.id.productDescription)
        tvDescription?.apply {
            text = productModel.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION)
            makeTextViewWithHyperlink()
        }
        with(productTitleTv) { text = productModel.name }
        // Prices are hidden when settings say so or when there is no currency. This must be set
        // before initAddToCartUi and any initPriceProductDetails call, because both read it.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden || !isCurrencyAvailable
        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        if (productModel.hasAnyDimension) {
            // The answer comes back through onGetDimensionsSuccess.
            presenter.getDimensions(productModel)
        }
    }

    /**
     * For products with dimensions, the badge shows the discount of the lowest-priced dimension in
     * the current currency and ignores any product-level discount. If no such dimension exists,
     * the badge is hidden. Products without dimensions use their own discount.
     */
    private fun showDiscountBadgeIfNeed(product: ProductModel) {
        fun showDiscountView(discount: Int) {
            with(discountBadgeTv) {
                visible()
                text = context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
            }
        }

        when {
            product.hasAnyDimension -> {
                val dimension = product.lowestPriceDimension(menuController.currency.id)
                when {
                    dimension != null -> if (dimension.isDiscounted) showDiscountView(dimension.discount.toInt())
                    else -> discountBadgeTv.gone()
                }
            }
            product.isDiscounted -> showDiscountView(product.discount.toInt())
            else -> discountBadgeTv.gone()
        }
    }

    private fun initPropositions() {
        val additionalProductsList = productModel.additionalProducts
        val propositionsProductsList = productModel.productsForSet
        // Both lists empty hides the carousel and its title. Otherwise a horizontal list with
        // start and end spacing is built.
        if (propositionsProductsList.isEmpty() && additionalProductsList.isEmpty()) {
            with(propositionRv) { gone() }
            with(propositionTitleTv) { gone() }
        } else {
            val adapter = ProposeProductAdapter(menuController)
            with(propositionRv) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                setAdapter(adapter)
                val margin = resources.getDimension(R.dimen.proposition_recycler_item_margin).toInt()
                addItemDecoration(StartEndSpacesItemDecoration(margin))
            }
            // Set products are shown when there are any; otherwise additional products are shown.
            // The two lists are never merged.
            val proposition = if (!propositionsProductsList.isEmptyOrNullCollection())
                propositionsProductsList else additionalProductsList
            adapter.addAll(proposition)
        }
    }

    // Picks the selected dimension for the cart; refuses when that dimension is out of stock
    private fun prepareProductForCart(): Boolean {
        // Only the picker's selected dimension is checked; products without dimensions always
        // pass. On refusal, a toast is shown and pickedDimension is cleared.
        if (isDimensionOutOfStock()) {
            context!!.showToast(R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        }

        if (productModel.hasAnyDimension) {
            val pickerDimension = itemPickerView.selectedDimension
            // Each successful call adds one to the dimension's cart quantity. Callers therefore
            // call this once per item actually added.
            pickerDimension.quantityInCart++
            productModel.pickedDimension = pickerDimension
        }
        return true
    }

    private fun isDimensionOutOfStock(): Boolean {
        if (productModel.hasAnyDimension) {
            val pickerDimension = itemPickerView.selectedDimension
            if (pickerDimension.isOutOfStock()) return true
        }
        return false
    }

    /**
     * Used by subclasses to build the arguments that onViewCreated later reads the product id
     * from.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        return Bundle().also { it.putInt(PRODUCT_ID_EXTRA, productId) }
    }

    private fun initAddToCartUi() {
        // The out-of-stock label and picker visibility are set first, then the button, which also
        // depends on the out-of-stock state.
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * The formatted price text goes into the chat question and the share message, so it matches
     * the price the user currently sees.
     */
    private fun currentFormattedPrice(): String {
        return when {
            // The product-level price is used when out of stock, when there are no dimensions,
            // while options are incomplete, or when no dimension is picked. Otherwise the picked
            // dimension's price is used.
            productModel.isOutOfStock() || !dimensionsExists() || !itemPickerView.isAllOptionsSelected ||
                productModel.pickedDimension == null ->
                menuController.currency.formatPrice(productModel)
            else -> menuController.currency.formatPrice(productModel.pickedDimension as Discountable)
        }
    }

    private fun initOutOfStock() {
        with(outOfStockTv) { visibleIf(isOutOfStock) }
        // Set from the subclass flag here, but onProductInfoReceived may hide the picker again
        // right after.
        with(itemPickerView) { visibleIf(isPickerVisible) }
    }

    private fun initAddToCartButton() {
        when {
            // Any one of these hides the button. For example, with prices hidden, even an in-stock
            // product gets no add-to-cart button.
            isPriceHidden || isOutOfStock || isShopAsCatalog -> addToCartBtn.gone()
            else -> {
                addToCartBtn.visible()
                addToCartBtn.setOnClickListener(mOnAddToCartClickListener)
            }
        }
    }

    /**
     * For products with dimensions, every option must be chosen first. Products with components go
     * to the ingredients screen; the rest open the shopping dialog.
     */
    private val mOnAddToCartClickListener = View.OnClickListener { v ->
        preventMultipleClick(v)
        if (!productModel.hasAnyDimension || itemPickerView.isAllOptionsSelected) {
            if (productModel.hasComponents) goToIngredients()
            else showShoppingPopup()
        } else {
            context!!.showErrorToast(R.string.CHOOSE_CHARACTERISTIC)
        }
    }

    private fun dimensionsExists(): Boolean {
        return productModel.hasAnyDimension
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // Sharing may need a runtime permission, so the result is passed to the helper that asked
        // for it.
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onChatClicked() {
        val adminQuestion = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())
        val commands = menuController.navigationController
        // Users who are not logged in are sent to sign-in instead of the admin chat.
        if (menuController.accountManager.isAccountExist()) commands.goAdminChatRoom(adminQuestion)
        else commands.goLoginSignIn()
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        preventMultipleClick(shareFab)
        val appSettings = menuController.appConfigStorage.appSettings
        val shareMessage = ShareMessageBuilder.createShareProductMessage(
            context!!,
            appSettings.getShareConfig(),
            productModel,
            currentFormattedPrice()
        )
        // A new helper replaces the previous one on every tap; onPause and permission results act
        // only on the latest one.
        shareHelper = ShareHelper(this, shareMessage, null, null, menuController.appConfigStorage.appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        preventMultipleClick(wishFab)
        // The state is read before the toggle, so a product that was wished is removed and one
        // that was not is added. The icon flips at once, before the presenter's request finishes.
        val isWished = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (isWished) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(resId: Int?, error: String?) {
        Timber.d("showErrorToast")
        context!!.showErrorToast(resId, error)
    }

    /**
     * This is part of the view contract, so code outside this class may also flip the wish state.
     * The event is sticky, so subscribers that register later still get the latest product state.
     */
    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final, so this order holds for every subclass: the cart state is synced into the product
     * first, then the views are filled, then the add-to-cart UI is set, then the title. Products
     * without dimensions, and out-of-stock ones, get their price here with the picker hidden; the
     * rest wait for onGetDimensionsSuccess to show a price.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        productModel.setupComponentFreeStatus()
        with(shareFab) { visible() }
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)
        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            with(itemPickerView) { gone() }
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceTv, oldPriceTv)
        }
    }

    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        if (!isOutOfStock) {
            // When no dimension is available, this is null. The picker then gets no preselected
            // options, and pickedDimension stays null, so currentFormattedPrice falls back to the
            // product price.
            val defaultDimension = productModel.firstAvailableDimension()
            itemPickerView.initPicker(productModel, dimensionsModels, this)
            itemPickerView.updateAvailableValue(defaultDimension?.options ?: emptyList())
            productModel.pickedDimension = defaultDimension
            initPriceProductDetails(isPriceHidden, productModel, menuController, defaultDimension, productPriceTv, oldPriceTv)
        }
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        // The gallery opens at the tapped position, with transition options built from the tapped
        // image.
        val shopTransitionIntent = menuController.shopTemplate.createFullscreenImageGalleryIntent(
            context!!,
            productModel.files,
            position
        )
        startActivityForResult(
            shopTransitionIntent,
            FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
            BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing position extra gives 0, the first image.
            val index = data!!.getIntExtra("POSITION_EXTRA", 0)
            setCurrentItem(index)
        }
    }

    override fun updatePrice(dimension: Dimension?) {
        // Redraws the price and old price for the given dimension, for example after the user
        // changes options.
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceTv, oldPriceTv)
    }

    /**
     * Both cart events follow the same path: prepare the dimension, add to the cart, go to the
     * home page, then open the target screen. When preparation is refused, nothing is added and no
     * navigation happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(e: GoToShopCategoriesEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navCommands = menuController.navigationController
            navCommands.goHomePage()
            navCommands.goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(e: GoToCartEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navCommands = menuController.navigationController
            navCommands.goHomePage()
            navCommands.goMyCart()
        }
    }

    private fun showShoppingPopup() {
        // The dialog is shown through the child fragment manager, under the dialog class's tag.
        menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        // prepareProductForCart also raises the picked dimension's cart quantity. The sub-products
        // screen then receives the model with pickedDimension set.
        if (prepareProductForCart()) {
            val navCommands = menuController.navigationController
            navCommands.goSubProducts(productModel)
        }
    }
}
