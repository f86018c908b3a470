/*
 * Produces an ImageDownloader for Dagger from a Picasso instance. The Picasso provider is stored
 * at construction and resolved in get(), and RestModule turns that value into the downloader. The
 * static helper checks that the result is non-null.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module,
      Provider<Picasso> picassoProvider) {
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ImageDownloader get() {
    // Picasso is requested from its provider on each call, and no downloader is kept here.
    return provideImageDownloader$app_release(module, picassoProvider.get());
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module,
      Provider<Picasso> picassoProvider) {
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  public static ImageDownloader provideImageDownloader$app_release(RestModule module,
      Picasso picasso) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.provideImageDownloader$app_release(picasso), "Cannot return null from a non-@Nullable @Provides method");
  }
}
