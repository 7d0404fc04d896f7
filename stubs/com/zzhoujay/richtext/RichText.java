// Stand-in for RichText (com.zzhoujay.richtext): renders the text as HTML through android.text.Html, pictures as the placeholder.
package com.zzhoujay.richtext;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String source;
    private int placeHolder;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    // 只有 HTML（0）
    public RichText type(int type) {
        return this;
    }

    public RichText autoFix(boolean autoFix) {
        return this;
    }

    public RichText async(boolean async) {
        return this;
    }

    public RichText placeHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public RichText error(int error) {
        return this;
    }

    public void into(final TextView textView) {
        textView.setText(Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                // Unlike the library, no image is loaded: each picture is the placeholder
                // drawable, and autoFix, async and error are ignored.
                Drawable drawable = textView.getResources().getDrawable(placeHolder);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));
    }
}
