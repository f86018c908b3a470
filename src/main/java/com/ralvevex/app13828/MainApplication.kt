package com.ralvevex.app13828

import android.app.Application

import com.ralvevex.app13828.activity.base.BaseActivity
import com.ralvevex.app13828.component.DaggerInjector
import com.ralvevex.app13828.component.Injector
import com.ralvevex.app13828.component.module.AppModule

import io.realm.Realm

import timber.log.Timber

class MainApplication : Application() {

    /**
     * Built once at launch; activities and services inject themselves from it.
     */
    lateinit var injector: Injector
        private set

    /**
     * The resumed screen. BaseActivity sets it in onResume and clears it when it pauses.
     */
    var currentActivity: BaseActivity? = null

    override fun onCreate() {
        super.onCreate()
        // A process that creates the application again, as tests do, keeps a single tree.
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
        Realm.init(this)
        injector = DaggerInjector.builder()
                .appModule(AppModule(this))
                .build()
    }
}
