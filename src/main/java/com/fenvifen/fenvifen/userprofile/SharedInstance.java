/*
 * Creates one shared instance lazily on the first getInstance call; clearInstance drops it so the
 * next call builds a new one.
 */
package com.fenvifen.fenvifen.userprofile;

public final class SharedInstance {
  private static SharedInstance ourInstance = null;

  public static SharedInstance getInstance() {
    if (ourInstance == null) {
      ourInstance = new SharedInstance();
    }
    return ourInstance;
  }

  public static void clearInstance() {
    if (ourInstance != null) {
      ourInstance = null;
    }
  }
}
