/*
 * Exposes the Application passed into the component as both the Application and the Context
 * bindings.
 */
package com.ralvevex.app13828.component.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application = application

    /**
     * Provides the application context rather than an activity context, so singletons that hold it
     * do not pin an activity.
     */
    @Provides
    @Singleton
    internal fun providesApplicationContext(): Context = application.applicationContext
}
