/*
 * Lists members whose join requests are still under review. Each row shows the member's avatar,
 * loaded through GlideUtils, and the name.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 审核中的 组织成员 Adapter
 */

public class CompanyTeamApplyingAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {

    public CompanyTeamApplyingAdapter(List<UserModel> data) {
        super(R.layout.list_item_company_team_member_applying, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserModel item) {

        //用户卡片
        GlideUtils.load(getContext(), item.avatar, (ImageView) helper.getView(R.id.avatar));
        // Only the avatar and the name are bound for each member; no other view in the row is set
        // here.
        helper.setText(R.id.name, item.name);
    }
}
