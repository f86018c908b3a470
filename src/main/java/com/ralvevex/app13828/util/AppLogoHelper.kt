/*
 * Picks the logo for a brand placeholder view. The stored brand image file is used only when a
 * brand image is configured, the file exists and WRITE_EXTERNAL_STORAGE is granted. Otherwise the
 * bundled R.drawable.logo is used.
 */
package com.ralvevex.app13828.util

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.appbrand.localImagePath
import com.ralvevex.app13828.util.permission.PermissionHelper
import com.ralvevex.app13828.view.BrandPlaceholderView
import java.io.File

/**
 * Returns null when the brand image name or its local path is null or empty. It does not check
 * whether the file exists.
 */
private fun MenuController.logoFile(context: Context) : File? {
    val appBrand = appConfigStorage.appBrand
    val logoName = appBrand.localImagePath(context)
    val imageUrl = appBrand.imageName
    return if (imageUrl.isNullOrEmpty() || logoName.isNullOrEmpty()) null else File(logoName)
}

fun BrandPlaceholderView.initLogo(menuController: MenuController) {
    val context = this.context
    val logoFile = menuController.logoFile(context) //it may be null and we will use default logo in this case
    // Any single failed condition falls back to the bundled logo.
    if (logoFile == null || !logoFile.exists() || !PermissionHelper.isPermissionGranted(context, WRITE_EXTERNAL_STORAGE)) {
        setLogoDrawable(R.drawable.logo)
    } else {
        setLogoFile(logoFile, menuController.imageDownloader)
    }
}
