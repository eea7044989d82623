/*
 * Named app-jump entry: setting the Android jump JSON string also parses it into a JumpConfigJson
 * list, next to the url and ID inherited from JumpJson.
 */
package com.work.light.sale.data;

import android.text.TextUtils;

import com.work.light.sale.http.JsonUtil;

import java.util.List;

public class JumpAppData extends JumpJson {
  private String name;
  private String androidJumpJson;

  private List<JumpConfigJson> jumpJsonList;


  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAndroidJumpJson() {
    return androidJumpJson;
  }

  public void setAndroidJumpJson(String androidJumpJson) {
    this.androidJumpJson = androidJumpJson;
    // Null or empty input skips parsing, leaving any earlier jumpJsonList in place.
    if (!TextUtils.isEmpty(androidJumpJson)) {
      setJumpJsonList(JsonUtil.toObjectList(androidJumpJson, JumpConfigJson.class));
    }
  }

  public List<JumpConfigJson> getJumpJsonList() {
    return jumpJsonList;
  }

  public void setJumpJsonList(List<JumpConfigJson> jumpJsonList) {
    this.jumpJsonList = jumpJsonList;
  }
}
