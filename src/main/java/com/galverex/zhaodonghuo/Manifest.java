/*
 * Holds the custom permission name as a string constant.
 */
package com.galverex.zhaodonghuo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galverex.zhaodonghuo.permission.JPUSH_MESSAGE";
  }
}
