/*
 * Declares one integer constant, _all, fixed at zero.
 */
package com.dz.module.base;

public class BR {
    public static final int _all = 0;
}
