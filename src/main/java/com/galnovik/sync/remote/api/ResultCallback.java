/*
 * Result hook: subclasses must implement onResult, while onFinish is optional.
 */
package com.galnovik.sync.remote.api;

public abstract class ResultCallback {

  public abstract void onResult();

  public void onFinish() {
  }
  
  public static void reset() {
  }
}
