// Stand-in for RongCloud IMKit's EmojiTab (io.rong.imkit.emoticon): a panel with a row of emoji and a delete key
// that report to the click listener.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmojiTab {

    /**
     * Only these eight emoji and a delete key are offered, in one row, unlike IMKit's paged emoji
     * grid.
     */
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE22", "\uD83D\uDC4D", "\uD83D\uDC4F", "\u2764"};

    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    public View obtainTabPager(Context context) {
        LinearLayout panel = new LinearLayout(context);
        for (String emoji : EMOJI) key(panel, emoji, v -> {
            if (listener != null) listener.onEmojiClick(emoji);
        });
        key(panel, "\u232B", v -> {
            if (listener != null) listener.onDeleteClick();
        });
        return panel;
    }

    private static void key(LinearLayout panel, String text, View.OnClickListener click) {
        TextView key = new TextView(panel.getContext());
        key.setText(text);
        key.setTextSize(24);
        key.setPadding(16, 16, 16, 16);
        key.setOnClickListener(click);
        panel.addView(key);
    }
}
