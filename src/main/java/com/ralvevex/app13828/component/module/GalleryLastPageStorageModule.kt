/*
 * Provides a singleton GalleryLastPageStorage that keeps one integer page under a fixed
 * SharedPreferences key.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.component.GalleryLastPageStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {

    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage {
        return object : GalleryLastPageStorage {

            /**
             * Unlike the account keys, this key has no package prefix.
             */
            private val key = "GalleryPage_key"

            override fun savePage(page: Int) {
                sharedPreferences.edit().putInt(key, page).apply()
            }

            override fun getPage(): Int {
                // Returns -1 when no page has been saved or after clearPage, so callers can tell
                // "nothing saved" from a real page.
                return sharedPreferences.getInt(key, -1)
            }

            /**
             * Removing the key, not writing a value, is what makes the next getPage fall back to
             * -1.
             */
            override fun clearPage() {
                sharedPreferences.edit().remove(key).apply()
            }
        }
    }
}
