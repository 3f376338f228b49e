package com.dz.module.base.utils.mc;

/**
 * A message that AppMessageCenter hands to the components registered with it.
 */
public class AppMessage {
}
