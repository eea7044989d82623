/*
 * Paging and filter parameters exposed as public fields with no accessors.
 */
package com.work.light.sale.data;

public class StoreAnonReq {



  /**
   * The int fields pageNum, pageSize and searchFlag default to 0, while the boxed fields stay null
   * until set.
   */
  public int pageNum;

  public int pageSize;
  public Long assStoreIdLessThan;
  public Long assStoreIdGreaterThan;
  public Long userId;
  public String exactQueryUniqueIdList;
  public Long sourceStoreId;

  public String subTitleList;
  public String mainTitleList;
  public Integer lookupBitFilter;
  public Integer showVirtualBitFilter;


  public Integer[] virtualOrderByFilterList;
  public String type;

  public Long virtualTargetStoreId;
  public Integer lightningCoin;
  //附加查询条件(仅在需要时传参)
  public Integer status;
  public int searchFlag;

}
