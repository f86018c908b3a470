/*
 * Draws one social-login button as an icon inside an ImageView. Binding sets the background from
 * the model's active flag, loads the icon from its path with a placeholder, and wires a tap to the
 * listener supplied by the adapter.
 */
package com.ralvevex.app13828.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.model.network.LoginTypeModel
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View,
                            private val baseContract: BaseContract,
                            private val listener: (LoginTypeModel) -> Unit)
    : RecyclerView.ViewHolder(itemView) {

    private val socialLoginIv = itemView.findViewById<ImageView>(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {

        loadBackground(loginTypesModel.isActive)

        loadSocialLogo(loginTypesModel.iconPath)

        // The click listener is reset on every bind, so a recycled holder reports the model it
        // currently shows.
        socialLoginIv.setOnClickListener {
            listener(loginTypesModel)
        }
    }

    /**
     * Active logins take the background from the main template. Inactive ones get a fixed inactive
     * color tinted onto the existing background shape.
     */
    private fun loadBackground(active: Boolean) {
        if (active) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)

        } else {
            socialLoginIv.colorizeBackgroundShape(ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg))
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        // The placeholder drawable is passed along with the path, so the view has an image to show
        // while the icon loads.
        baseContract.imageDownloader.downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
