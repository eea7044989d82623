/*
 * Makes each image in HTML parsed by Html.fromHtml tappable, opening an image browser at that
 * picture. handleTag acts only on a closing img tag. At that moment the image's ImageSpan sits on
 * the last character of output, so a ClickableSpan is laid over the same character.
 */
package com.work.light.sale.html;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.work.light.sale.utils.Utils;

import org.xml.sax.XMLReader;

import java.util.ArrayList;

/**
 * 图文详情里的图片可点击：Html 自己处理 &lt;img&gt; 的开始标签并放入 ImageSpan，
 * 结束标签交到这里，给刚放入的图片加上点击，点开后从这张图开始浏览详情里的全部图片。
 * 需要 TextView 设置 LinkMovementMethod。
 */
public class MyTagHandler implements Html.TagHandler {
    private Context mContext;

    public MyTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening || !"img".equalsIgnoreCase(tag)) {
            return;
        }
        int len = output.length();
        // Looks only at the last character, where the image just appended lies; images[0] is its
        // span.
        ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
        final String url = images[0].getSource();
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击时再收集，图片都已解析完
                Spanned text = (Spanned) ((TextView) widget).getText();
                ImageSpan[] all = text.getSpans(0, text.length(), ImageSpan.class);
                ArrayList<String> urls = new ArrayList<>();
                for (ImageSpan span : all) {
                    urls.add(span.getSource());
                }
                // indexOf returns the first match, so two images with the same source both open at
                // the first of them.
                Utils.imageBrower(mContext, urls.indexOf(url), urls);
            }
        }, len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
