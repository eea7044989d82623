package com.work.light.sale.emojiUtils;

import java.util.List;

/**
 * Each list holds emoji names for one category. Unassigned lists are null.
 */
public class EmojiData {
	//人物
	public List<String> people;
	//花
	public List<String> flower;
	//数字
	public List<String> number;
	//铃铛
	public List<String> bell;
	//车辆
	public List<String> vehicle;
}
