package com.ralrinia.doumao.common;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

import java.util.regex.Matcher;

/**
 * Shows text in a TextView with each emoji code (as in the chat input) drawn as its image. Codes
 * without an image stay as text.
 */
public class EmoticonsTxt {

    public static void replaceEmoticons(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        SpannableString s = new SpannableString(text);
        Matcher m = EmojiManager.getPattern().matcher(text);
        while (m.find()) {
            Drawable drawable = MoonUtil.getEmotDrawable(textView.getContext(), m.group(), 0.45f);
            if (drawable != null) {
                s.setSpan(new VerticalImageSpan(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(s);
    }
}
