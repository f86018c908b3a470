/*
 * Holds only the album file id whose like is toggled; no target state is sent.
 */
package com.ralvevex.app13828.model.gallery

data class ToggleAlbumItemLikeModel(val albumFileId: Int)
