/*
 * Runs the checkout screen: it shows the cart totals, collects contact details, a delivery method
 * and provider, a payment method and provider, and an optional coupon, then sends the purchase
 * through FinalizePurchasePresenter. The presenter answers through the
 * FinalizePurchaseContract.View callbacks, and EventBus events from the dialogs resume the flow.
 * Shared fields such as deliveryType, paymentType, selectedDeliveryProvider, shippingPrice and
 * valueDiscount are set by click handlers and callbacks, and initPrice reads them to redraw the
 * totals. onCreate must run before onViewCreated, which reads the cart, filters the providers and
 * builds the provider dialog before any view setup. Subclasses supply the layout, the button
 * styling and the progress states of the confirm button.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13828.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13828.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13828.model.account.AccountAddress
import com.ralvevex.app13828.model.eventbus.login.LogInEvent
import com.ralvevex.app13828.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app13828.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13828.model.settings.AppSettings
import com.ralvevex.app13828.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13828.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13828.model.settings.deliveryprovider.minimumPriceForThisShipping
import com.ralvevex.app13828.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.model.shop.coupon.CouponType
import com.ralvevex.app13828.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.purchase.PaymentProvider
import com.ralvevex.app13828.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13828.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app13828.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app13828.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13828.model.tool.isOpenNow
import com.ralvevex.app13828.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app13828.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.formatDiscountedPrice
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.getCountryName
import com.ralvevex.app13828.util.getUserCountry
import com.ralvevex.app13828.util.setTermsLabelLinkSpan
import com.ralvevex.app13828.util.showFeedbackPopup
import com.ralvevex.app13828.util.extension.android.activity
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.optionalView
import com.ralvevex.app13828.util.extension.android.trimmedText
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.util.validation.CellPhoneValidator
import com.ralvevex.app13828.util.validation.EmailValidator
import com.ralvevex.app13828.util.validation.EmptyEditTextValidator
import com.ralvevex.app13828.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.ralvevex.app13828.view.coupon.BaseCouponView
import com.ralvevex.app13828.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Abstract base for checkout screens. A subclass gives layoutId, marks mandatory fields, styles
 * selected and unselected buttons, and shows the progress, success and error states of the confirm
 * button.
 */
@Suppress("TooManyFunctions", "LargeClass")
abstract class BaseFinalizePurchaseFragment :
    BaseFragment(),
    FinalizePurchaseContract.View {

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val rootLayout by view<LinearLayout>(R.id.root_view_container)
    protected val logInBtn by view<Button>(R.id.log_in_btn)
    /**
     * Nullable because a subclass layout may leave this divider out, so callers use the safe call.
     */
    protected val dividerAfterLogInBtn by optionalView<View>(R.id.dividerAfterLogInBtn)
    /**
     * Inflated in onCreateView, so every view id bound below must exist in this layout, apart from
     * the optionalView binding.
     */
    protected abstract val layoutId: Int
    protected val phoneTv by view<TextView>(R.id.phoneLabelTv)
    protected val phoneTil by view<TextInputLayout>(R.id.phone_input_layout)
    protected val phone by view<TextView>(R.id.phoneLabelTv)
    protected val phoneEt by view<TextInputEditText>(R.id.phone_et)
    protected val firstNameTv by view<TextView>(R.id.firstNameLabelTv)
    protected val firstNameTil by view<TextInputLayout>(R.id.first_name_input_layout)
    protected val firstNameEt by view<TextInputEditText>(R.id.first_name_et)
    protected val lastNameTv by view<TextView>(R.id.lastNameLabelTv)
    protected val lastNameTil by view<TextInputLayout>(R.id.last_name_input_layout)
    protected val lastNameEt by view<TextInputEditText>(R.id.last_name_et)
    protected val emailTv by view<TextView>(R.id.emailLabelTv)
    protected val emailTil by view<TextInputLayout>(R.id.email_input_layout)
    protected val emailEt by view<TextInputEditText>(R.id.email_et)
    private val deliveryMethodContainer by view<View>(R.id.delivery_method_container)
    private val pickFromStoreBtn by view<Button>(R.id.pick_from_store_btn)
    private val deliverToHomeBtn by view<Button>(R.id.deliver_to_home_btn)
    private val payCashBtn by view<Button>(R.id.pay_cash_btn)
    private val payCardBtn by view<Button>(R.id.pay_card_btn)
    protected val rvPaymentTypes by view<RecyclerView>(R.id.rv_payment_types)
    private val paymentTypeContainer by view<View>(R.id.payment_type_container)
    private val commentEt by view<EditText>(R.id.comment_et)
    private val subTotalPriceTv by view<TextView>(R.id.subtotal_price_tv)
    private val deliveryTitleTv by view<TextView>(R.id.delivery_title)
    private val deliveryPriceTv by view<TextView>(R.id.deliveryPriceTv)
    private val discountTitleTv by view<TextView>(R.id.discount_title_tv)
    private val discountPriceTv by view<TextView>(R.id.discount_price_tv)
    private val discountedProductsRv by view<RecyclerView>(R.id.discounted_product_list_recycler)
    private val totalPriceTv by view<TextView>(R.id.total_price_tv)
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val deliveryAddressContainer by view<BaseDeliveryAddressContainer>(
        R.id.delivery_address_container
    )
    protected val createAccountCb by view<AppCompatCheckBox>(R.id.create_account)
    /**
     * Shows the error message of agreeTermsValidator when the terms checkbox is left unchecked.
     */
    protected val tvWithErrorMsg by view<TextView>(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb by view<AppCompatCheckBox>(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv by view<TextView>(R.id.agree_with_terms_tv)
    /**
     * Typed as a plain View so a subclass layout can use any clickable view as the confirm
     * control.
     */
    protected val confirmPurchaseBtn by view<View>(R.id.confirmPurchaseBtn)

    /**
     * Filled by onRequestFeedbackQuestionsSuccess. The AFTER model is shown once a purchase
     * succeeds, and the BEFORE model is shown as soon as the questions arrive.
     */
    private var afterFeedbackQuestions: FeedbackModel? = null
    private var beforeFeedbackQuestions: FeedbackModel? = null
    /**
     * Both the purchase error path and finishPurchase hand their UI work to this executor through
     * runPending.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Built in initValidators, the last step of onViewCreated, so areAllFieldsValid must not be
     * read before then.
     */
    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator
    private lateinit var userInfoValidator: ValidationHelper

    /**
     * Set in onCreate by casting the host activity, so this fragment must be hosted by a
     * MenuActivity or the cast throws.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: FinalizePurchasePresenter

    /**
     * Read from the arguments in onViewCreated and set to an empty list when the extra is missing.
     * Both the subtotal and the purchase request come from it.
     */
    private lateinit var cart: List<ProductModel>
    private lateinit var appSettings: AppSettings
    private lateinit var accountManager: AccountManager
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    private lateinit var logInDialogFragment: BaseLoginDialogFragment

    /**
     * Created only in onAddPaymentInfoClicked. requestMakePurchase reads it, so it needs a confirm
     * click to have built it first.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    /**
     * Kept here because finishPurchase can run later, from the feedback dismiss event, and needs
     * this response then.
     */
    private lateinit var response: PurchaseResponse

    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * A value of -1 means no card provider is chosen, and confirmPurchase blocks a card payment
     * while this is below 0.
     */
    private var paymentProvider = -1

    /**
     * Only the providers that passed the price filter in initDeliveryProviders. The provider
     * dialog receives this same list.
     */
    protected lateinit var providers: List<DeliveryProvider>
    /**
     * Null while pickup is chosen or before any provider is picked, and initShippingPrice then
     * treats shipping as 0.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null
    private var deliveryType = DeliveryType.NOT_SELECTED
    protected var brandColor = -1
    protected var isAccountExist = false
    /**
     * Total coupon discount from the presenter. 0.0 hides the discount rows in initPrice.
     */
    private var valueDiscount = 0.0
    /**
     * These three values are copied from the selected provider in initShippingPrice and used by
     * initPrice to decide the shipping cost shown.
     */
    private var isMinimumPriceEnabled = false
    private var minPriceForFreeShipping = 0.0
    private var shippingPrice = 0.0
    /**
     * Set by setupCoupon. While true, shipping stays 0 even after another provider is chosen.
     */
    private var isFreeShippingCouponApplied = false

    /**
     * Given to the provider dialog. A pick stores the provider, recomputes shipping and totals,
     * and dismisses the dialog.
     */
    protected val onDeliveryChangedListener: (provider: DeliveryProvider) -> Unit = {
        selectedDeliveryProvider = it
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    /**
     * Shows the provider dialog only when it is not already added, because showing a fragment that
     * is already added throws.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(
                childFragmentManager,
                DeliveryProviderDialogFragment.TAG
            )
        }
    }

    /**
     * Evaluated once on first use, so replacing appSettings later in onLogInSuccessEvent does not
     * change this value.
     */
    private val isPickFromStoreAvailable by lazy { appSettings.isPickFromStoreAvailable }

    /**
     * menuController must be set first, because appSettings, accountManager, brandColor and
     * isAccountExist are all read through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onPrepareOptionsMenu is called and can hide the activity's menu group.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Order matters here: the cart must be read before the providers are filtered by subtotal, and
     * the dialog must exist before initViews, which may open it. Validators come last.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        toolbar.title = getString(R.string.CHECK_OUT)
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: arrayListOf()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are requested only for a logged-in user when purchase feedback is
        // turned on.
        if (isAccountExist) {
            if (appSettings.hasPurchaseFeedback) {
                presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
            }
        }
        initDeliveryProviders()
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment
            .newInstance(providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)

        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()
        initViews()
        initOnClickListeners()
        initValidators()
    }

    /**
     * Keeps the providers that have shipment prices and whose minimum order is at most the cart
     * subtotal in the current currency. Example: with a subtotal of 40, a provider with a minimum
     * of 50 is dropped, one with 40 is kept and one with 30 is kept.
     */
    private fun initDeliveryProviders() {
        val currencyId = menuController.currency.id
        val subTotal = cart.map { it.totalPrice(currencyId) }.sum()
        providers = menuController.appConfigStorage.deliveryProviders.filter {
            it.shipmentPrices != null &&
                it.minimumPriceForThisShipping(currencyId) <= subTotal
        }
    }

    /**
     * initDeliveryOptionsView runs before initPaymentMethods, and both set the selected button
     * styles through the subclass hooks.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        agreeWithTermsTv.setTermsLabelLinkSpan(fragmentManager)
        // Lets the root layout animate size changes when children such as the address or payment
        // containers appear or disappear.
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * The login button, its divider and the create-account checkbox are shown only to guests. This
     * runs again after login.
     */
    private fun initViewsVisibility() {
        logInBtn.visibleIf(!isAccountExist)
        dividerAfterLogInBtn?.visibleIf(!isAccountExist)
        createAccountCb.visibleIf(!isAccountExist)
    }

    /**
     * Pickup wins over delivery as the default. Delivery needs both the setting and at least one
     * provider that passed the filter. Example: pickup off, delivery on and two providers gives
     * DELIVERY, shows the address, picks the first provider and opens the provider dialog.
     */
    private fun initDeliveryOptionsView() {
        val isDeliveryAvailable = appSettings.isDeliveryPaymentAvailable && providers.isNotEmpty()
        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            isDeliveryAvailable -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }
        // The whole delivery block is hidden when neither method is available, and deliveryType
        // then stays NOT_SELECTED.
        deliveryMethodContainer.visibleIf(isPickFromStoreAvailable || isDeliveryAvailable)
        animateDeliveryAddressVisibility()

        deliverToHomeBtn.visibleIf(isDeliveryAvailable)
        pickFromStoreBtn.visibleIf(isPickFromStoreAvailable)
        if (isDeliveryAvailable) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            // Address prefilling happens only when home delivery can be chosen.
            initDeliveryAddressContainer()
        }
        // Highlights the matching button, picks a default provider for delivery and recomputes the
        // shipping price.
        initDeliveryMethods()
    }

    /**
     * Grows the address container to full scale, making it visible at the start, when delivery is
     * chosen. Otherwise it shrinks to zero and is set to gone only when the animation ends.
     */
    private fun animateDeliveryAddressVisibility() {
        val view = deliveryAddressContainer
        if (isDeliverySelected()) {
            view.animate()
                .withStartAction { view.visible() }
                .scaleX(1f)
                .scaleY(1f)
                .start()
        } else {
            view.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { view.gone() }
                .start()
        }
    }

    /**
     * Each switch to delivery resets the choice to the first provider and opens the provider
     * dialog so the user can change it.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected()) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener.invoke()
        }
        initShippingPrice()
    }

    /**
     * Open so a subclass can change the list. The adapter callback stores the tapped provider
     * type. The first provider is preselected, and the value stays -1 when there is none, so a
     * card payment is then blocked.
     */
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(rvPaymentTypes.activity)
        val paymentTypeAdapter = ShopPaymentTypeAdapter(menuController) { paymentTypeId ->
            paymentProvider = paymentTypeId
        }
        // This local list shadows the delivery providers field. It holds payment providers only.
        val providers: List<PaymentProvider>? = appSettings.paymentProviders.takeIfNotNullNorEmpty()
        providers?.let {
            paymentTypeAdapter.addAll(it)
            paymentProvider = it.firstOrNull()?.type?.value() ?: -1
        }
        rvPaymentTypes.adapter = paymentTypeAdapter
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        // This fragment receives the coupon view's apply clicks in onApplyButtonClicked.
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * Overwrites the contact fields with the saved account data. The !! relies on restoreAccount
     * returning an account whenever isAccountExist is true.
     */
    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()!!
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Cash is preferred. Card becomes the default only when cash is not available. Example: with
     * both available, paymentType is CASH and the card provider list is hidden. With neither, it
     * stays NOT_SELECTED and the cash button is drawn as selected.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.visible()
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.visible()
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * Takes provider values only when delivery is chosen. With no provider, shipping is 0. A
     * free-shipping coupon overrides any provider price before the totals are redrawn.
     */
    private fun initShippingPrice() {
        selectedDeliveryProvider?.let {
            if (isDeliverySelected()) {
                val currencyId = menuController.currency.id
                isMinimumPriceEnabled = it.isMinimumPriceEnabled
                minPriceForFreeShipping = it.minPriceForFreeShipping(currencyId)
                shippingPrice = it.shippingPrice(currencyId)
                deliveryAddressContainer.delivery = it.name
            }
        } ?: run { shippingPrice = 0.0 }
        if (isFreeShippingCouponApplied) shippingPrice = 0.0
        initPrice(shippingPrice)
    }

    /**
     * A logged-in user gets the saved address. A guest gets only the device country.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            accountManager.restoreAccount()?.accountAddress?.let {
                deliveryAddressContainer.apply {
                    setAddress(it.address)
                    setCity(it.city)
                    setCountry(it.country.getCountryName())
                    setZipCode(it.zipCode)
                }
            }
        } else {
            deliveryAddressContainer.setCountry(context!!.getUserCountry().getCountryName())
        }
    }

    /**
     * Example: a subtotal of 100 with minimum-price shipping on and a free threshold of 80 gives
     * delivery 0 and a total of 100, and a discount of 15 then shows 85. A subtotal of 60 with
     * shipping 5 shows 65.
     */
    private fun initPrice(shippingCost: Double) {
        val subTotal = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = currency.formatPrice(subTotal)
        val price = if (isMinimumPriceEnabled && subTotal >= minPriceForFreeShipping) {
            0.0
        } else {
            shippingCost
        }
        // The delivery rows are hidden for pickup. In that case selectedDeliveryProvider is null,
        // so the shipping added is 0.
        deliveryTitleTv.visibleIf(isDeliverySelected())
        deliveryPriceTv.visibleIf(isDeliverySelected())
        deliveryPriceTv.text = currency.formatPrice(price)
        val totalPrice = subTotal + price
        val formattedTotalPrice = currency.formatPrice(totalPrice)
        if (valueDiscount != 0.0) {
            discountTitleTv.visible()
            discountPriceTv.visible()
            discountPriceTv.text = currency.formatDiscountedPrice(valueDiscount)
            val totalDiscountedPrice = totalPrice - valueDiscount
            totalPriceTv.text = currency.formatPrice(totalDiscountedPrice)
        } else {
            discountTitleTv.gone()
            discountPriceTv.gone()

            totalPriceTv.text = formattedTotalPrice
        }
    }

    /**
     * Sums each product's total in the current currency, the same sum used to filter the delivery
     * providers. An empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        cart.forEach { totalPrice += it.totalPrice(menuController.currency.id) }
        return totalPrice
    }

    /**
     * EventBus subscriptions are active only between onResume and onPause, so non-sticky events
     * posted while paused are not delivered here.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun getPresenter(): FinalizePurchasePresenter = presenter

    /**
     * Uses the same guard as the provider dialog so the login dialog is never added twice.
     */
    private fun onLoginClicked() {
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    /**
     * Made visible before it scales up, because hideCardPayments sets it to gone at the end of its
     * shrink.
     */
    private fun showCardPayments() {
        paymentTypeContainer.visible()
        paymentTypeContainer.animate()
            .scaleX(1f)
            .scaleY(1f)
            .start()
    }

    private fun hideCardPayments() {
        paymentTypeContainer.animate()
            .scaleX(0f)
            .scaleY(0f)
            .withEndAction { paymentTypeContainer.gone() }
            .start()
    }

    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Clearing the provider makes initShippingPrice set shipping to 0.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Validates every field, builds the delivery part and the request builder, then hands over to
     * confirmPurchase for the shop-hours and card-provider checks.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        // Runs the address animation again so the container matches the current delivery type.
        animateDeliveryAddressVisibility()
        if (areAllFieldsValid) {
            val purchaseDelivery = PurchaseDelivery()
            purchaseDelivery.deliveryType =
                if (isDeliverySelected()) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
            // The address and provider id are attached only for delivery. Pickup sends contact
            // details only.
            if (isDeliverySelected() && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(purchaseDelivery)
            }
            initDeliveryInfo(purchaseDelivery)
            activity?.hideKeyboard()
            purchaseRequestBuilder = PurchaseRequestBuilder()
                .setProducts(cart)
                .setDelivery(purchaseDelivery)
                .setComment(commentEt.text.toString())
                .setCouponCode(couponView.couponCode)
                .setCreateAsNewClient(createAccountCb.isChecked)
            confirmPurchase()
        }
    }

    /**
     * The !! needs a provider chosen. initDeliveryMethods sets the first one whenever delivery is
     * chosen and providers are available.
     */
    private fun initPurchaseDelivery(purchaseDelivery: PurchaseDelivery) {
        val accountAddress = AccountAddress()
        accountAddress.country = deliveryAddressContainer.getCountry()
        accountAddress.city = deliveryAddressContainer.getCity()
        accountAddress.address = deliveryAddressContainer.getAddress()
        accountAddress.zipCode = deliveryAddressContainer.getZipCode()
        purchaseDelivery.address = accountAddress
        purchaseDelivery.shipmentProviderId = selectedDeliveryProvider!!.id
    }

    private fun initDeliveryInfo(purchaseDelivery: PurchaseDelivery) {
        val deliveryInfo = DeliveryInfo(
            firstNameEt.trimmedText(),
            lastNameEt.trimmedText(),
            phoneEt.trimmedText(),
            emailEt.trimmedText()
        )
        purchaseDelivery.deliveryInfo = deliveryInfo
    }

    /**
     * Unless the shop is always available, the current time is checked against the schedule and a
     * missing schedule counts as closed. A card payment without a provider is rejected before
     * anything is sent.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        if (!appSettings.isShopAvailableAllTime) {
            val shopSchedule: ShopSchedule? = menuController.appConfigStorage.shopSchedule
            val isOpen = shopSchedule?.isOpenNow(menuController.appConfigStorage.timeOffset)
                ?: false
            if (!isOpen) {
                context!!.showToast(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }
        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }
        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Payment type and provider are added when the request is sent, so the event-driven resend
     * also uses the current choices.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    /**
     * Hides the host activity's menu group while checkout is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Only active models are kept, and a later model of the same place replaces an earlier one.
     * The BEFORE model is shown right away.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        feedbackResponse.filter { it.isActive }
            .forEach {
                when (it.typeOfShow) {
                    FeedbackShowPlace.AFTER -> afterFeedbackQuestions = it
                    FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = it
                }
            }
        childFragmentManager.showFeedbackPopup(beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    /**
     * A free-shipping coupon zeroes shippingPrice directly. Picking another provider later
     * keeps it at 0 while that coupon stays applied. Other coupon types get their discount from
     * the presenter.
     */
    private fun setupCoupon(couponModel: CouponModel) {
        // Set to false for any other coupon type, so the provider price comes back on the next
        // initShippingPrice.
        isFreeShippingCouponApplied = couponModel.type == CouponType.FREE_SHIPPING
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(0.0)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * Stores the discount, redraws the totals with the current shipping and lists the discounted
     * products.
     */
    override fun onGetDiscountedProductsSuccess(
        productModels: List<DiscountedProductModel>,
        totalDiscount: Double
    ) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * A new adapter is made on each call, so a new coupon replaces the previous product list.
     */
    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        discountedProductsRv.layoutManager = LinearLayoutManager(discountedProductsRv.context)
        discountedProductsRv.adapter = adapter
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * If an AFTER questionnaire exists, finishing waits for its DismissDialogEvent. Otherwise
     * finishPurchase runs now.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()
        afterFeedbackQuestions?.let {
            childFragmentManager.showFeedbackPopup(it)
        } ?: finishPurchase()
    }

    /**
     * The error state and the toast go through the same executor as finishPurchase.
     */
    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        afterMorphingExecutor.runPending {
            setProgressError()
            activity!!.showErrorToast(errorId, errorMsg)
        }
    }

    /**
     * With no redirect URL and no parameters, the purchase is completed directly. Otherwise the
     * presenter runs the external payment with this response.
     */
    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            if (response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    /**
     * Any value other than CREDIT_CARD, NOT_SELECTED included, draws the cash button as selected.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Any value other than PICK_FROM_STORE, NOT_SELECTED included, draws the home-delivery button
     * as selected.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    /**
     * Only DELIVERY counts. Pickup and NOT_SELECTED both return false.
     */
    protected fun isDeliverySelected(): Boolean {
        return deliveryType == DeliveryType.DELIVERY
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    /**
     * The terms validator is separate and protected so subclasses can use it. The other four
     * validators check phone, first name, last name and email together.
     */
    private fun initValidators() {
        agreeTermsValidator = NotSelectedCheckboxValidator(
            agreeWithTermsCb,
            tvWithErrorMsg,
            R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED
        )
        userInfoValidator = ValidationHelper()
            .add(CellPhoneValidator(phoneTil, phoneEt))
            .add(
                EmptyEditTextValidator(
                    firstNameTil,
                    firstNameEt,
                    R.string.WRONG_FIRST_NAME_VALIDATION
                )
            )
            .add(
                EmptyEditTextValidator(
                    lastNameTil,
                    lastNameEt,
                    R.string.WRONG_LAST_NAME_VALIDATION
                )
            )
            .add(
                EmailValidator(
                    emailEt,
                    emailTil,
                    defaultStrokeColor = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                    errorStrokeColor = ContextCompat.getColor(emailEt.context, R.color.violet_red)
                )
            )
    }

    /**
     * The && chain stops at the first failing check, so later validators do not run and do not
     * show their errors on that click. The address is checked only for delivery.
     */
    private val areAllFieldsValid: Boolean
        get() {
            val isDelivery = isDeliverySelected()
            return if (isDelivery) {
                userInfoValidator.isValid() &&
                    deliveryAddressContainer.areInputsValid() &&
                    agreeTermsValidator.isValid()
            } else {
                userInfoValidator.isValid() &&
                    agreeTermsValidator.isValid()
            }
        }

    /**
     * Subclass marks which contact fields are mandatory, called during initViews.
     */
    protected abstract fun setMandatoryFields()

    /**
     * Subclass styles the method buttons before any of them is selected.
     */
    protected abstract fun initButtonsBackground()

    /**
     * selectButton and unSelectButton draw the selected and unselected states used by
     * updatePaymentType and updateDeliveryType.
     */
    protected abstract fun selectButton(button: Button)

    protected abstract fun unSelectButton(button: Button)

    protected abstract val termsAndPrivacyTextColor: Int

    /**
     * Confirm-control states: start when the request is sent, success on a purchase response,
     * error through the executor.
     */
    protected abstract fun setProgressStart()

    protected abstract fun setProgressSuccess()

    protected abstract fun setProgressError()

    /**
     * Resends the purchase with the builder already built by a confirm click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(finalizePurchaseEvent: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Only the dismissal of the AFTER questionnaire ends the purchase. A BEFORE dismissal is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(dismissDialogEvent: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        if (dismissDialogEvent.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * Reloads the account state after login, then prefills the contact fields and hides the
     * guest-only views. The delivery address is not refilled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(logInEvent: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist()
        initProfileData()
        initViewsVisibility()
    }

    /**
     * An empty code is rejected locally without calling the presenter.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.requestCouponDiscount(couponText, cart)
    }

    /**
     * Wraps the cart in an ArrayList under the same key that onViewCreated reads.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        return Bundle().apply {
            this.putParcelableArrayList(CART_EXTRA, ArrayList(cart))
        }
    }

    /**
     * CART_EXTRA is the argument key shared by getArgumentsBundle and onViewCreated.
     */
    companion object {
        val TAG = BaseFinalizePurchaseFragment::class.java.simpleName
        private const val CART_EXTRA = "CART_EXTRA"
    }
}
