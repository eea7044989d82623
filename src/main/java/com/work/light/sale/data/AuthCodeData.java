/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.work.light.sale.data;

public class AuthCodeData {
}
