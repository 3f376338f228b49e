/*
 * Declares no methods; any class can implement it without adding code.
 */
package com.dz.ad.listener;

public interface AdDialogListener {

}
