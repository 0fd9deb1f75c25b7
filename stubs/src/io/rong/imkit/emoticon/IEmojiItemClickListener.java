// Stand-in for RongCloud IMKit's IEmojiItemClickListener (io.rong.imkit.emoticon): emoji panel clicks.
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
