/*
 * One shared, mutable name-to-resource map that starts empty; HashMap.get returns null for every
 * name while it stays empty.
 */
package com.work.light.sale.emojiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情名 -> 表情图片资源 id，EmotionGridViewAdapter 按名字取图。
 * 工程里没有表情图片，表情面板也没有界面使用，所以表中没有条目。
 */
public class EmotionUtils {
	public static final Map<String, Integer> emojiMap = new HashMap<>();
}
