/*
 * Abstract receiver for a string result, carrying a package-visible request code.
 */
package com.syverel;

public abstract class Callback {
    int requestCode;
    public abstract void onResult(String data);
}
