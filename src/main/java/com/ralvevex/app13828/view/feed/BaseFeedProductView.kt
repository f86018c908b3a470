/*
 * Abstract feed row for a product post that shows its name, price and first image, plus a buy
 * button. init finds the views and makes this view the click listener for both the photo and the
 * buy button. Each bindModel lets the subclass style the buy button and shows prices using the app
 * settings' hidden flag and a currency from menuController. It then loads the image and hides the
 * buy button for deleted products. Clicks on either view open product details only when the
 * product is not deleted.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.recycler.util.getValidCurrency
import com.ralvevex.app13828.recycler.util.showListProductPrices

abstract class BaseFeedProductView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {

    lateinit private var productName: TextView
    lateinit private var buyProductButton: TextView
    lateinit private var productPrice: TextView
    lateinit private var photoView: ImageView

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        // Both views share this listener, and onClick tells them apart by view id.
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)

        val currency = menuController.getValidCurrency()
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // The model must carry a product model. Otherwise the unwrap throws.
        val productModel = model.getProductModel()!!
        showListProductPrices(pricesHidden, productModel, currency, null, productPrice, null)

        productName.text = productModel.getName()
        // A product with no files yields an empty string, not null.
        val imageName = productModel.files.firstOrNull()?.imageName.orEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, placeholderId)

        val isDeleted = productModel.isDeleted
        // INVISIBLE rather than GONE, so the row keeps the button's space when the product is
        // deleted.
        buyProductButton.visibility = if (isDeleted) View.INVISIBLE else View.VISIBLE

        // An empty name, such as a product with no files, gets FIT_CENTER; otherwise CENTER_CROP.
        val scaleType = if (imageName.isEmpty()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }
        photoView.scaleType = scaleType
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo, R.id.product_buy -> {
                // The click reads feedModel when it fires and throws if it has no product model; a
                // deleted product leaves the click with no effect.
                val isDeleted = feedModel.getProductModel()?.isDeleted ?: throw KotlinNullPointerException()
                if (!isDeleted) {
                    menuController.navigationController.goProductDetails(feedModel.getProductModel()!!.id)
                }
            }
        }
    }

    /**
     * Drawable shown while the product image downloads.
     */
    protected abstract val placeholderId: Int
    /**
     * Called with the buy button at the start of every bindModel.
     */
    protected abstract fun initBuyButton(buyButton: TextView)
}
