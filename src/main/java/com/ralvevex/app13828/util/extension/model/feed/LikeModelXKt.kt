/*
 * Null-tolerant readers of a LikeModel's owner fields.
 */
@file:JvmName("LikeModelXKt")

package com.ralvevex.app13828.util.extension.model.feed

import com.ralvevex.app13828.model.account.OwnerType
import com.ralvevex.app13828.model.feed.LikeModel

fun LikeModel.isClient(): Boolean = ownerType == OwnerType.CLIENT

/**
 * Yields -1 when owner is null.
 */
fun LikeModel.ownerId(): Int = owner?.id ?: -1

fun LikeModel.ownerName(): String? = owner?.userName

fun LikeModel.ownerImageName(): String? = owner?.imageName
