/*
 * Search mode codes: 0 for comprehensive and 1 for brand search.
 */
package com.work.light.sale.logical;

public class SearchType {
    public final static int SEARCH_COMPREHENSIVE = 0;
    public final static int SEARCH_BRAND = 1;
}
