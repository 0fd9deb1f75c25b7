/*
 * Binds live-stream entries to list rows: a cover image, the company's logo and name, a viewer
 * count, a subtitle line and a live indicator. Each company field falls back to empty text or
 * false when the entry has no corp_info.
 */
package cn.gd40.industrial.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveModel, BaseViewHolder> {
    public LiveAdapter(List<LiveModel> data) {
        super(R.layout.list_item_live, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveModel item) {
        GlideUtils.load(getContext(), item.pic, (ImageView) helper.getView(R.id.coverImage));
        ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.corp_info != null ? item.corp_info.logo : "").setRealStatus(item.corp_info != null && item.corp_info.realname != 0);
        helper.setText(R.id.viewsNumber, getContext().getString(R.string.live_views_number, item.viewers));
        helper.setText(R.id.nameText, item.corp_info != null ? item.corp_info.name : "");
        // A non-empty title wins. With a null or empty title, the company's getKeywordShow() text
        // is shown instead, or empty text if corp_info is missing.
        if (!TextUtils.isEmpty(item.title)) {
            helper.setText(R.id.businessScopeText, item.title);
        } else {
            helper.setText(R.id.businessScopeText, item.corp_info != null ? item.corp_info.getKeywordShow() : "");
        }
        // The icon is hidden only for STATUS_NOT_LIVE, and any other status value leaves it
        // visible.
        helper.setGone(R.id.livingIcon, item.status == LiveModel.STATUS_NOT_LIVE);
    }
}
