/*
 * Contract for a view that shows server attachments as a collage and takes a menu controller for
 * image loading and navigation.
 */
package com.ralvevex.app13828.view.collage;

import com.ralvevex.app13828.activity.menu.MenuController;
import com.ralvevex.app13828.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController MenuController);

    void setAttachments(List<ServerAttachment> images);

}
