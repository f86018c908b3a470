package com.ralvevex.app13828.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> for Gson, for an element class known only at run time.
 */
class ListParameterizedType(private val elementType: Type) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(elementType)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
