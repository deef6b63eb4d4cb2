/*
 * Shared integer request codes: one fixed constant and one mutable static field.
 */
package com.syverel;

public class CODE {
    public static int requestCode;

    public static final int INSTALL_PERMISSION_REQUEST = 1002;

}
