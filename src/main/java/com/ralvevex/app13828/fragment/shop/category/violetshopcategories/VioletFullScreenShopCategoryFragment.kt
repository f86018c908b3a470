/*
 * Shows one shop category full screen, with a header title and image taken from parentCategory,
 * which is passed in through the arguments bundle built in newInstance. onCreate takes the host
 * activity as the menu controller. onViewCreated then uses that controller to set up the action
 * bar and to load the header image. onResume clears the toolbar title, so the name appears only in
 * the header.
 */
package com.ralvevex.app13828.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.util.initActionBar
import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity or this cast throws. The controller is needed later for
        // the action bar and the image download.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initActionBar(menuController, requireView().findViewById(R.id.toolbar) as Toolbar)
        initCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Blanks the toolbar title on every resume, so the category name shows only in the
        // categoryTitle view.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
    }

    override val layoutId: Int get() = R.layout.fragment_violet_full_screen_shop_category

    override val menuLayoutId: Int get() = R.menu.menu_blueberry_cart

    private fun initCategories() {
        // With no parent category, the title and image views keep whatever the layout defines.
        parentCategory?.let { category ->
            requireView().findViewById<TextView>(R.id.categoryTitle).text = category.name
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                    category.imageName,
                    R.drawable.ic_violet_big_placeholder,
                    requireView().findViewById(R.id.categoryImage) as ImageView)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null): VioletFullScreenShopCategoryFragment {
            val fragment = VioletFullScreenShopCategoryFragment()
            fragment.arguments = fragment.getArgumentsBundle(shopCategoryModel)
            return fragment
        }
    }
}
