/*
 * Converts between reply message strings and ReplyData. getFormatData reads a stored string back
 * into a ReplyData, and praseData builds one from a text, image or voice reply and returns its
 * toString().
 */
package com.work.light.sale.utils;

import com.work.light.sale.data.ReplyData;
import com.work.light.sale.data.ReplyType;
import com.work.light.sale.http.JsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyUtils {

    /**
     * Matches text that starts with one or more '{' and ends with '}', all on one line, since '.'
     * does not match line breaks.
     */
    public static String pat = "^\\{+.*\\}$";

    public static ReplyData getFormatData(String content) {

        ReplyData data = new ReplyData();

        Pattern p = Pattern.compile(pat);

        Matcher m = p.matcher(content);
        //判断内容是否为花括号包裹的JSON对象
        boolean match = m.find();
        //匹配成功，按JSON解析
        if (match) {
            // Any braced text goes to the JSON parser; one that does not parse, such as "{hi}",
            // is kept as plain text below.
            data = JsonUtil.toObject(content, ReplyData.class);
        }
        // Plain text such as "hello" skips parsing and becomes a TYPE_DEFAULT reply whose content
        // is the whole string.
        if (data == null || !match) {
            data = new ReplyData();
            data.setReplyType(ReplyType.TYPE_DEFAULT);
            data.setReplyContent(content);
        }

        return data;
    }

    public static String praseData(String content, int type, String url, int duration) {

        ReplyData data = new ReplyData();
        data.setReplyType(type);
        // Only the field for the chosen type is filled: the image URL, the voice URL plus
        // duration, or otherwise the text; the other parameters are ignored.
        if (ReplyType.TYPE_IMGAGE == type) {
            data.setImages(url);
        } else if (ReplyType.TYPE_VOICE == type) {
            data.setVoiceUrl(url);
            data.setVoiceDuration(duration);
        } else {
            data.setReplyContent(content);
        }

        return data.toString();

    }
}
