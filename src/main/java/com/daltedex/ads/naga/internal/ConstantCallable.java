/*
 * A Callable that returns the value given to its constructor on every call, including null.
 */
package com.daltedex.ads.naga.internal;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable {
  public final Object value;
  
  public ConstantCallable(Object value) {
    this.value = value;
  }
  
  @Override
  public Object call() {
    return this.value;
  }
}
