/*
 * Status codes that are not contiguous: 0 pass, 1 reviewed, 2 off, 4 no pass, 5 re-review, 9
 * force. The value 3 is unassigned.
 */
package com.work.light.sale.logical;

public class StatusType {
    public final static int STATUS_PASS = 0;
    public final static int STATUS_REVIEWED = 1;
    public final static int STATUS_OFF = 2;
    public final static int STATUS_NO_PASS = 4;
    public final static int STATUS_FORCE = 9;
    public final static int STATUS_RE_REVIEW = 5;
}
