/*
 * Shows a modal dialog with two buttons once a product is being added to the cart. Each button
 * dismisses the dialog and then posts an event on the default EventBus: GoToShopCategoriesEvent
 * for the continue button and GoToCartEvent for the cart button. Any registered listener acts on
 * these events. Subclasses supply the layout and style the buttons in initButton, which runs after
 * the view is created and before the click listeners are attached. The host activity is cast to
 * MenuActivity in onCreate and kept as the menu controller.
 */
package com.ralvevex.app13828.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13828.model.shop.GoToCartEvent
import com.ralvevex.app13828.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    /**
     * Set in onCreate by casting the host activity, so showing this dialog from any activity other
     * than a MenuActivity throws ClassCastException. Subclasses read brand styling from it.
     */
    protected lateinit var menuController: MenuController

    protected val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)
    protected val goToCartBtn: Button by view(R.id.go_to_cart_btn)

    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = inflater.inflate(layoutId, null)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    protected abstract fun initButton()

    private fun initView() {
        initButton()

        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    private fun onContinueShoppingClicked() {
        // The dialog is dismissed before the event is posted, so it is already closing when a
        // subscriber navigates away.
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }

    companion object {

        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }

}
