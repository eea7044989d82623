/*
 * Base jump target carrying a url and an optional in-app page ID; JumpAppData extends it with
 * parsed jump settings.
 */
package com.work.light.sale.data;

public class JumpJson {
  private String url;
  private Long assJumpAppConfId;//内部跳转原生页面ID,没有则为null

  public Long getAssJumpAppConfId() {
    return assJumpAppConfId;
  }

  public void setAssJumpAppConfId(Long assJumpAppConfId) {
    this.assJumpAppConfId = assJumpAppConfId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
