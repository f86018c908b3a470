package com.ralvevex.app13828.view.substance

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.util.dp2px
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The user button at the top of the substance drawer: the avatar and name of the logged user, or
 * the placeholder avatar and a sign-in label when nobody is logged in.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val avatarView = CircleImageView(context)
    private val nameView = TextView(context)
    private var menuController: MenuController? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val avatarSize = dp2px(resources, AVATAR_SIZE_DP)
        addView(avatarView, LayoutParams(avatarSize, avatarSize))
        nameView.setTextColor(Color.WHITE)
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, NAME_TEXT_SIZE_SP)
        nameView.setPadding(dp2px(resources, SPACING_DP), 0, 0, 0)
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setNoUserAccount()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun setUserAccount(account: Account) {
        nameView.text = listOfNotNull(account.firstName, account.lastName).filter { it.isNotBlank() }.joinToString(" ")
        val imageDownloader = menuController?.imageDownloader
        if (imageDownloader != null) {
            imageDownloader.downloadArtyGeekImage(avatarView, account.imageName, R.drawable.placeholder_user_image)
        } else {
            avatarView.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    fun setNoUserAccount() {
        nameView.setText(R.string.SIGN_IN)
        avatarView.setImageResource(R.drawable.placeholder_user_image)
    }

    companion object {
        private const val AVATAR_SIZE_DP = 48f
        private const val SPACING_DP = 12f
        private const val NAME_TEXT_SIZE_SP = 16f
    }
}
