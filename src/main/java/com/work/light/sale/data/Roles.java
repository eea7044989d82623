/*
 * Empty marker type with no fields or methods.
 */
package com.work.light.sale.data;

public class Roles {
}
