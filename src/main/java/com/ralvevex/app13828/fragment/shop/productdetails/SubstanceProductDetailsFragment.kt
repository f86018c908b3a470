/*
 * Shows the product details screen in the substance style on top of the shared base details
 * fragment. newInstance stores the product id in the arguments bundle. onViewCreated styles the
 * toolbar, the add-to-cart button and the description container from the brand gradient, then
 * wires the click handlers. Once the base class calls onProductReceived, the inherited
 * productModel is used to choose between the photo collage and a single photo card. The same
 * callback hides the dimension row when needed and shows the description container only when there
 * is something to show.
 */
package com.ralvevex.app13828.fragment.shop.productdetails

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13828.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.settings.brandgradient.colors
import com.ralvevex.app13828.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_product_details_substance.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {

        @JvmStatic
        fun newInstance(productId: Int) : SubstanceProductDetailsFragment {
            val fragment = SubstanceProductDetailsFragment()
            // The bundle layout comes from the base class's getArgumentsBundle, which receives
            // only the product id.
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }

    // Tells the base class the picker is not visible; on this screen it opens only through the
    // options label or the filter icon.
    override val isPickerVisible = false

    // Because the drawable is lazy, context is read on first access, and context!! throws if the
    // fragment is not attached at that moment.
    override val wishIcon by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }

    override val wishPressedIcon by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    override fun getLayoutId() = R.layout.fragment_product_details_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    // Both overrides are intentionally empty; the toolbar title is cleared in onViewCreated
    // instead.
    override fun setCurrentItem(position: Int) {}

    override fun setTitle(title: String) {}

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // This runs after super.onViewCreated, so the base setup is finished before the substance
        // styling is applied.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        itemPickerView.setTitleVisibility(false)

        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // The container stroke uses only the first color of the brand gradient.
        productDetailsContainer.colorizeBackgroundStroke(colors(menuController.brandGradient)[0])

        substanceToolbar.setTitleDisable()
        toolbar.title = null

        initClickListener()
    }

    private fun initClickListener() {
        productPhotoCv.setOnClickListener { onPhotoClicked() }
        optionsLabel.setOnClickListener { onPickerClicked() }
        filterImageIv.setOnClickListener { onPickerClicked() }
        productDetailsContainer.setOnClickListener {
            // descriptions!! throws on null; onProductReceived shows this container only when
            // descriptions is non-empty.
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
    }

    private fun onPhotoClicked() {
        // An empty file list becomes null, so no gallery opens; otherwise the gallery starts at
        // the first file.
        val files = productModel.files.takeIf { it.isNotEmpty() }

        files?.let { files ->
            val navController = menuController.navigationController
            navController.goFullScreenGallery(productPhotoIv, files, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()

        // The dimension row is hidden when the product has no dimensions or is out of stock, and
        // nothing here shows it again.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            dimensionPickedContainer.gone()
        }

        productDetailsContainer.visibleIf(!productModel.descriptions.isNullOrEmpty() && !isOutOfStock)
    }

    private fun initProductPhotos() {
        val converter = ToServerAttachmentConverter()
        // Converts the product files into server attachments so they can feed the collage or the
        // single photo download.
        val files = converter.convert(productModel.files as List<GeekFile>)
        // The collage is used only for several photos; otherwise the single photo card is shown
        val filesForCollage = if (files.size > 1) files else null
        // With 3 files the collage gets all 3. With 1 file the collage is hidden and the card
        // downloads that file. With 0 files the card shows the placeholder.
        filesForCollage?.let { validFiles ->
            substanceCollageView.setMenuController(menuController)
            substanceCollageView.setAttachments(validFiles)
        } ?: run {
            substanceCollageView.gone()
            productPhotoCv.visible()

            if (files.isNotEmpty()) {
                val imageDownloader = menuController.imageDownloader
                // The same placeholder is used while the download is in progress.
                imageDownloader.downloadArtyGeekImage(productPhotoIv, files.first().fileName,
                        R.drawable.ic_substance_placeholder)
            } else {
                productPhotoIv.apply {
                    // FIT_CENTER keeps the whole placeholder visible instead of cropping it.
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_substance_placeholder))
                }
            }
        }
    }
}
