/*
 * Exposes the app's custom permission names as string constants for code to look up.
 */
package com.torlador.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "ccom.aizhuc.app.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.aizhuc.app.permission.MIPUSH_RECEIVE";
  }
}
