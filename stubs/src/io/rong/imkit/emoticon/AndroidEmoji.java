// Stand-in for RongCloud IMKit's AndroidEmoji (io.rong.imkit.emoticon): emoji are left as the text holds them.
package io.rong.imkit.emoticon;

public class AndroidEmoji {

    public static String replaceEmojiWithText(String text) {
        return text;
    }

    public static CharSequence ensure(String text) {
        return text;
    }
}
