/*
 * Parses any plain text given to setText as HTML in legacy mode before display, so markup in
 * strings shows as formatting.
 */
package com.bravivia.lzdrugxxapp.utils.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 以 HTML 显示文字的 TextView
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // 已是带格式的文字（含本方法转换过的）不再解析
        if (text != null && !(text instanceof Spanned)) {
            text = Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY);
        }
        // Null text skips parsing and reaches TextView unchanged.
        super.setText(text, type);
    }
}
