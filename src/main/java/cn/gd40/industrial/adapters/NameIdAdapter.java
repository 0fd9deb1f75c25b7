/*
 * Shows the name field of each NameIdModel as the single text of a list row; only that field is
 * displayed.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.NameIdModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NameIdAdapter extends BaseQuickAdapter<NameIdModel, BaseViewHolder> {
    public NameIdAdapter(List<NameIdModel> data) {
        super(R.layout.list_item_name_id, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NameIdModel item) {
        helper.setText(R.id.text, item.name);
    }
}
