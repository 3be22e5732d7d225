/*
 * Records in a static flag that init() has run; any later call returns immediately.
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.com;

public class JIntegraInit {
  static boolean initialised = false;

  public static void init() {
    if (initialised) {
      return;
    }
    initialised = true;
  }
}
