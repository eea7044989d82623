/*
 * Named codes 0, 1 and 2, matching the reply type values used in ReplyData.
 */
package com.work.light.sale.data;

public class ReplyType {
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_IMGAGE = 1;
  public static final int TYPE_VOICE = 2;
}
