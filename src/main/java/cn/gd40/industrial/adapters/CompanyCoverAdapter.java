/*
 * Shows enterprise cover pictures loaded through GlideUtils. The cover whose status equals
 * STATUS_YES is marked as current, with its own text and background. Every other cover is labelled
 * as one that can be set.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyCoverModel;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 企业空间封面 Adapter
 */

public class CompanyCoverAdapter extends BaseQuickAdapter<CompanyCoverModel, BaseViewHolder> {

    public CompanyCoverAdapter(List<CompanyCoverModel> data) {
        super(R.layout.list_item_company_cover, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyCoverModel item) {

        GlideUtils.load(getContext(), item.pic, (ImageView) helper.getView(R.id.image));
        // Both branches set the text and the background. This way a reused row never keeps the
        // current-cover style from an earlier item.
        if (CompanyCoverModel.STATUS_YES == item.status) {
            helper.setText(R.id.coverText, R.string.company_cover_current);
            helper.setBackgroundResource(R.id.coverText, R.drawable.company_cover_title_ck);
        } else {
            helper.setText(R.id.coverText, R.string.company_cover_set);
            helper.setBackgroundResource(R.id.coverText, R.drawable.company_cover_title_bg);
        }
    }
}
