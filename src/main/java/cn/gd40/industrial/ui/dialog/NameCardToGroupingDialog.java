/*
 * Dialog for putting a company's name card into one or more groups. afterViews makes the window
 * background transparent, builds the list, shows the cached group list, then requests the groups
 * from the server. Each response and each tap updates the list and rewrites the single cache
 * entry. Tapping a row toggles its selected flag. confirmButton sends companyId with the ids of
 * the selected groups, then notifies the OnSelectedListener and closes once the server accepts.
 * cancelButton closes without sending.
 */
package cn.gd40.industrial.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.NameCardApi;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 名片设置分组对话框
 */
public class NameCardToGroupingDialog extends BaseDialogFragment {

    /**
     * Sent as corp_id when the groups are saved.
     */
    String companyId;

    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;

    private GroupAdapter mAdapter;
    private List<NameCardGroupModel> mNameCardGroupList;
    private OnSelectedListener mOnSelectedListener;

    /**
     * A single cache key shared by every companyId, with no per-parameter suffix.
     */
    private final String CACHE_NAME = NameCardToGroupingDialog.class.getName();

    public void afterViews() {
        // A zero color is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        initRecyclerView();
        showCacheList();

        //加载列表
        getList();
    }

    void cancelButton() {
        dismiss();
    }

    void confirmButton() {
        // With no groups loaded there is nothing to save, so the dialog closes without a request.
        if (mNameCardGroupList == null || mNameCardGroupList.isEmpty()) {
            dismiss();
            return;
        }
        JsonArray groups = new JsonArray();
        // Collects only the ids of selected groups; for example three groups with the first and
        // third selected give a two-element array.
        for (NameCardGroupModel model : mNameCardGroupList) {
            if (model.selected) {
                groups.add(model.id);
            }
        }
        // At least one group must be chosen; after the toast the dialog stays open.
        if (groups.size() == 0) {
            ToastUtils.showShort(R.string.name_card_select_group_choose);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("corp_id", companyId);
        // Body shape is {"corp_id": companyId, "groups": [ids]}.
        json.add("groups", groups);
        RequestBody requestBody = RetrofitClient.createJsonBody(json);
        mObservable = RetrofitClient.create(NameCardApi.class).setGroup(requestBody);
        RetrofitClient.subscribe(mObservable, mRetrofitObserver);
    }

    private RetrofitObserver mRetrofitObserver = new RetrofitObserver<Object>(getContext()) {
        @Override
        public void onSuccess(Object o) {
            // The listener is told only after the server accepts the change.
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected();
            }
            dismiss();
        }
    };

    private void initRecyclerView() {
        // A refresh reloads the groups, and the server's list replaces any selections toggled but
        // not yet saved.
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mAdapter = new GroupAdapter(mNameCardGroupList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);

        //设置item点击方法
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }


    /**
     * 刷新
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    /**
     * 加载数据
     */
    private void getList() {
        mObservable = RetrofitClient.create(NameCardApi.class).listGroup();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<NameCardGroupModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<NameCardGroupModel> nameCardGroupModels) {
                mNameCardGroupList = nameCardGroupModels;
                showList();
            }
        });
    }

    private void showList() {
        mAdapter.setList(mNameCardGroupList);
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(mNameCardGroupList));
    }

    /**
     * 显示缓存列表
     */
    private void showCacheList() {
        String json = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<NameCardGroupModel>>() {
            }.getType();
            List<NameCardGroupModel> list = new Gson().fromJson(json, type);
            mNameCardGroupList = list;
            mAdapter.setList(list);
        }
    }

    /**
     * RecyclerView列表项被点击
     */
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // Flips the tapped group's flag in place; showList then refreshes the adapter and rewrites
        // the cache from the updated list.
        mNameCardGroupList.get(position).selected = !mNameCardGroupList.get(position).selected;
        showList();
    };

    /**
     * Shows the tick image only for selected groups and hides it for the rest.
     */
    class GroupAdapter extends BaseQuickAdapter<NameCardGroupModel, BaseViewHolder> {

        public GroupAdapter(List<NameCardGroupModel> list) {
            super(R.layout.list_item_name_card_set_grouping, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, NameCardGroupModel item) {
            helper.setText(R.id.nameText, item.name);
            helper.setGone(R.id.selectedImage, !item.selected);
        }

    }

    /**
     * Carries no data; it only signals that the save succeeded.
     */
    public interface OnSelectedListener {
        void onSelected();
    }

    public NameCardToGroupingDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
        return this;
    }
}
