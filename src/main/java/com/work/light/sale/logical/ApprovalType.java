/*
 * Approval state codes, compared as plain ints: 1 while approval is in progress and 2 once it has
 * passed.
 */
package com.work.light.sale.logical;

public class ApprovalType {

    public final static int Approval_PASS = 2;
    public final static int APPROVAL_ING = 1;
}
