/*
 * Renders chat messages from the messaging library as rows of avatar, sender name and text. Sender
 * fields are written only when the message carries user info, while the content view is written on
 * every bind.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class LiveChatAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    public LiveChatAdapter(List<Message> data) {
        super(R.layout.list_item_live_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Each link in the chain is checked, so a message without user info skips the avatar and
        // the name.
        if (item != null && item.getContent() != null && item.getContent().getUserInfo() != null) {
            GlideUtils.load(getContext(), item.getContent().getUserInfo().getPortraitUri(), (ImageView) helper.getView(R.id.avatar));
            // A full-width colon is appended, so a name X shows as X：.
            helper.setText(R.id.name, item.getContent().getUserInfo().getName() + "：");
        }
        // Only text messages fill the content view; other message types clear it.
        if (item.getContent() instanceof TextMessage) {
            helper.setText(R.id.content, ((TextMessage)(item.getContent())).getContent());
        } else {
            // Setting empty text matters because row views are reused, and a recycled row would
            // otherwise keep the previous message's text.
            helper.setText(R.id.content, "");
        }
    }
}
