/*
 * Lists members who have joined the organisation, showing avatar, name, role label and post. A
 * checkbox appears on each row only when the adapter is built with isChoice true.
 */
package cn.gd40.industrial.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 已经加入 组织成员 Adapter
 */

public class CompanyTeamJoinedAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {

    private boolean isChoice;//是否需要选择

    public CompanyTeamJoinedAdapter(List<UserModel> data, boolean isChoice) {
        super(R.layout.list_item_company_team_member_joined, data);
        this.isChoice = isChoice;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserModel item) {

        //用户卡片
        GlideUtils.load(getContext(), item.avatar, (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.name, item.name);
        // The role text comes from getRoleRes and is set before the visibility check.
        helper.setText(R.id.role, item.getRoleRes());
        // The role label is hidden when role equals ROLE_USER, so only other roles show a label.
        helper.setGone(R.id.role, UserModel.ROLE_USER == item.role);
        helper.setText(R.id.post, item.post);


        // The checkbox is shown only in choice mode. Its checked state is reapplied from
        // item.isChecked on every bind, so a reused checkbox does not keep another member's state.
        helper.setGone(R.id.mCheckBox, !isChoice);
        ((CheckBox) helper.getView(R.id.mCheckBox)).setChecked(item.isChecked);
    }
}
