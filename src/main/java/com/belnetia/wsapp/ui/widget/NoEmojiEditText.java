package com.belnetia.wsapp.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that drops emoji from whatever is typed or pasted; other text goes in unchanged. The
 * filter is added after any filters set in the layout (such as maxLength).
 */
public class NoEmojiEditText extends AppCompatEditText {

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * Emoji: the pictograph blocks above U+1F000 (faces, symbols, flags), the older symbol and
     * dingbat blocks, and the joiner, variation selectors and keycap mark that build emoji
     * sequences.
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }

    public static class EmojiFilter implements InputFilter {

        /**
         * Returns null (keep the input as it is) when it holds no emoji, else the input without
         * them.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            SpannableStringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int next = i + Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new SpannableStringBuilder(source, start, i);
                    }
                } else if (kept != null) {
                    kept.append(source, i, next);
                }
                i = next;
            }
            return kept;
        }
    }
}
