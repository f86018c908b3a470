/*
 * Provides one shared ProductCartManager, built with no arguments, so every injection point gets
 * the same instance.
 */
package com.ralvevex.app13828.component.module

import com.ralvevex.app13828.model.tool.ProductCartManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ProductCartManagerModule {
    @Provides
    @Singleton
    internal fun provideProductCartManager() = ProductCartManager()
}
