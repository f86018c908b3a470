/*
 * Hands out the Application held by AppModule: each get() calls the module's method, takes no
 * other dependency, and caches nothing in this class.
 */
package com.ralvevex.app13828.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
    private final AppModule module;

    public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return providesApplication$app_release(module);
    }

    public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {
        return new AppModule_ProvidesApplication$app_releaseFactory(module);
    }

    public static Application providesApplication$app_release(AppModule instance) {
        // A null Application from the module causes a NullPointerException with this message
        // rather than a silent null.
        return Preconditions.checkNotNull(instance.providesApplication$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
