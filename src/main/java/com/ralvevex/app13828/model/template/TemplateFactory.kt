/*
 * Maps a chosen visual theme to concrete template objects, with one factory method per screen
 * family. Each method switches on an enum and builds a new template on every call, so nothing is
 * shared between callers. Feed, shop, gallery and booking cover every TemplateType constant
 * without an else branch, so adding a constant stops compilation there. Main and login use else
 * instead, and fail at runtime. Menu templates are picked by MenuType rather than TemplateType.
 */
package com.ralvevex.app13828.model.template

import com.ralvevex.app13828.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app13828.model.settings.appstyle.TemplateType
import com.ralvevex.app13828.model.settings.menu.MenuType
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13828.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app13828.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app13828.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app13828.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app13828.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app13828.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app13828.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app13828.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app13828.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app13828.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app13828.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app13828.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app13828.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app13828.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app13828.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app13828.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app13828.model.template.violet.VioletBookingTemplate
import com.ralvevex.app13828.model.template.violet.VioletFeedTemplate
import com.ralvevex.app13828.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app13828.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13828.model.template.violet.VioletShopTemplate

/**
 * Stateless singleton whose methods can be called in any order, since nothing is stored between
 * calls.
 */
object TemplateFactory {

    /**
     * This when has no else, so it compiles only because BLUEBERRY, SUBSTANCE and VIOLET_DREAMS
     * are all of TemplateType's constants. Every theme therefore gets a feed template.
     */
    fun createFeedTemplate(typeId: TemplateType): AbstractFeedTemplate =
        when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
            TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
            TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
        }

    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate =
        when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryShopTemplate()
            TemplateType.SUBSTANCE -> SubstanceShopTemplate()
            TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
        }

    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate =
        when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
            TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
            TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
        }

    /**
     * Keyed by MenuType from the menu settings, not by TemplateType, so the menu theme comes from
     * a separate setting. Its ESSENTIAL constant maps to the Blueberry menu.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate =
        when (menuType) {
            MenuType.ESSENTIAL -> BlueberryMenuTemplate()
            MenuType.SUBSTANCE -> SubstanceMenuTemplate()
            MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
        }

    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate =
        when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
            TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
            TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
        }

    /**
     * Only Blueberry and Substance have a main template. VIOLET_DREAMS reaches the else branch and
     * throws IllegalArgumentException, so callers must avoid that theme here or catch the
     * exception. Any new TemplateType constant would also throw here rather than fail to compile.
     */
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate =
        when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryMainTemplate()
            TemplateType.SUBSTANCE -> SubstanceMainTemplate()
            else -> throw IllegalArgumentException("Main template type is not support")
        }

    /**
     * Same limit as the main template: VIOLET_DREAMS, or any later constant, throws
     * IllegalArgumentException.
     */
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate =
        when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
            TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
            else -> throw IllegalArgumentException("Login template type is not support")
        }

    /**
     * Private login layouts use their own two-value enum, separate from the theme. Both values are
     * covered, so this never throws.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate = when (typeId) {
        PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
        PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
    }
}
