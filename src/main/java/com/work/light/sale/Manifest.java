/*
 * Holds the app's custom permission names as string constants, each prefixed with the app package
 * so the names stay distinct from those of other apps.
 */
package com.work.light.sale;

public final class Manifest {
    public static final class permission {
        /**
         * Code can pass these constants wherever a permission name string is expected instead of
         * repeating the literal.
         */
        public static final String C2D_MESSAGE="com.work.light.sale.permission.C2D_MESSAGE";
        public static final String MESSAGE="com.work.light.sale.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE="com.work.light.sale.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG="com.work.light.sale.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER="com.work.light.sale.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="com.work.light.sale.permission.PUSH_WRITE_PROVIDER";
        public static final String XGPUSH_RECEIVE="com.work.light.sale.permission.XGPUSH_RECEIVE";
    }
}
