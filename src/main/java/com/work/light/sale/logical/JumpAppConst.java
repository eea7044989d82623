/*
 * A single static JumpAppData list, shared process-wide and null until assigned.
 */
package com.work.light.sale.logical;

import com.work.light.sale.data.JumpAppData;

import java.util.List;

public class JumpAppConst {
    public static List<JumpAppData> jumpAppDataList;
}
