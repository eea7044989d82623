/*
 * User role codes, declared out of numeric order: 1 warehouse, 2 boss and 3 worker.
 */
package com.work.light.sale.logical;

public class UserType {

    public final static int TYPE_WAREHOUSE = 1;
    public final static int TYPE_WORKER = 3;
    public final static int TYPE_BOSS = 2;

}
