/*
 * Report request naming the reported owner, its business type, the chosen tip-off types and a
 * remark, with a JSON form.
 */
package com.work.light.sale.data;

import com.google.gson.Gson;

import java.util.List;

public class ReportReq {
  private long ownerId;
  private int ownerBusinessTpe;
  private List<String> assTipOffTypeList;
  private String remark;

  public long getOwnerId() {
    return ownerId;
  }

  public void setOwnerId(long ownerId) {
    this.ownerId = ownerId;
  }

  public int getOwnerBusinessTpe() {
    return ownerBusinessTpe;
  }

  public void setOwnerBusinessTpe(int ownerBusinessTpe) {
    this.ownerBusinessTpe = ownerBusinessTpe;
  }

  public List<String> getAssTipOffTypeList() {
    return assTipOffTypeList;
  }

  public void setAssTipOffTypeList(List<String> assTipOffTypeList) {
    this.assTipOffTypeList = assTipOffTypeList;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }


  /**
   * Builds a fresh Gson per call; keys are the field names as spelled, and Gson's default skips
   * null fields, while ownerId and ownerBusinessTpe always appear, as 0 when unset.
   */
  public String toJson() {
    return new Gson().toJson(this);
  }
}
