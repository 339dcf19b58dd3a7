/*
 * Html tag handler for size tags. It records where a size tag opens in the output and, on close,
 * applies RelativeSizeSpan(scale) to the text between. With the default 0.8, that text is drawn at
 * 80% size.
 */
package com.selnovia.wanyemarket.utils.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Html 自定义标签 &lt;size&gt;：其中文字按 scale 缩放
 */
public class HtmlTagHandler implements Html.TagHandler {

    float scale;
    /**
     * One field shared across tags, so each closing tag uses the most recent opening position.
     */
    int start;

    public HtmlTagHandler() {
        this(0.8f);
    }

    public HtmlTagHandler(float scale) {
        this.scale = scale;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"size".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
        } else {
            output.setSpan(new RelativeSizeSpan(scale), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
