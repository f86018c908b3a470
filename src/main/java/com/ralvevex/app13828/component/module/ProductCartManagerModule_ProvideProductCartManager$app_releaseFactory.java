/*
 * Supplies a ProductCartManager by calling ProductCartManagerModule with no arguments, since this
 * factory takes no providers. Each get() invokes the module again, and nothing is stored besides
 * the module reference.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(ProductCartManagerModule module) {  
    this.module = module;
  }

  @Override
  public ProductCartManager get() {  
    return provideProductCartManager$app_release(module);
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(ProductCartManagerModule module) {  
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  public static ProductCartManager provideProductCartManager$app_release(ProductCartManagerModule instance) {
    // The module must return non-null; otherwise checkNotNull throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
