/*
 * One reply of text, image or voice kind, with its content, image string, voice URL and duration,
 * plus a compact string form.
 */
package com.work.light.sale.data;

public class ReplyData {
  private int replyType;//0文本,1图片,2语音
  private String images;
  private String replyContent;
  /**
   * Primitive, so an unset duration reads 0 rather than null.
   */
  private int voiceDuration;
  private String voiceUrl;

  public int getReplyType() {
    return replyType;
  }

  public void setReplyType(int replyType) {
    this.replyType = replyType;
  }

  public String getImages() {
    return images;
  }

  public void setImages(String images) {
    this.images = images;
  }

  public String getReplyContent() {
    return replyContent;
  }

  public void setReplyContent(String replyContent) {
    this.replyContent = replyContent;
  }

  public int getVoiceDuration() {
    return voiceDuration;
  }

  public void setVoiceDuration(int voiceDuration) {
    this.voiceDuration = voiceDuration;
  }

  public String getVoiceUrl() {
    return voiceUrl;
  }

  public void setVoiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
  }

  @Override
  public String toString() {
    // Null strings print as empty quotes, so null and "" look alike; e.g. type 0 with all else
    // unset gives {replyType=0,images='',replyContent='',voiceDuration=0,voiceUrl=''}.
    return "{" +
        "replyType=" + replyType +
        ",images='" + (images == null ? "" : images) + '\'' +
        ",replyContent='" + (replyContent == null ? "" : replyContent) + '\'' +
        ",voiceDuration=" + voiceDuration +
        ",voiceUrl='" + (voiceUrl == null ? "" : voiceUrl) + '\'' +
        '}';
  }
}
