/*
 * Shows the home page's top tags as name and count pairs.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.HomeStatsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 交易首页 顶部 Adapter
 */

public class HomeTopAdapter extends BaseQuickAdapter<HomeStatsModel.TagsModel, BaseViewHolder> {

    public HomeTopAdapter(List<HomeStatsModel.TagsModel> data) {
        super(R.layout.list_item_home_top, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeStatsModel.TagsModel item) {

        helper.setText(R.id.name, item.name);
        // The count is converted to a String first. If an int were passed directly, setText would
        // treat it as a string resource id.
        helper.setText(R.id.value, String.valueOf(item.count));
    }
}
