/*
 * Lists the user's name-card groups and supports adding, renaming and deleting them, with optional
 * group or card selection for the caller. afterViews shows an add-group action, renders the cached
 * groups, and then fetches the groups from NameCardApi.listGroup; each success replaces both the
 * list and the cache. Adding and editing open NameCardAddGroupActivity_ for RC_ADD and reload on
 * RESULT_OK, while deleting posts the id and reloads. Tapping a group opens its cards in browse
 * mode. In select mode it either returns the group itself or opens the card list for picking and
 * forwards the chosen company back.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.NameCardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

/**
 *  名片管理界面
 */
@EActivity(resName = "base_list")
public class NameCardManageActivity extends BaseActivity {

    @Extra
    boolean isSelect;

    /**
     * Read only when isSelect is true; it decides between returning the group and picking a card
     * inside it.
     */
    @Extra
    boolean isSelectGroup;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView baseRightText;

    private NameCardGroupAdapter mAdapter;

    /**
     * Shared by the add and edit paths, so both reload the list when they finish with RESULT_OK.
     */
    private final int RC_ADD = 1;

    private final int RC_SELECT_CARD = 2;

    /**
     * The key is fixed to the class name, so all launches share one cached list.
     */
    private final String CACHE_NAME = NameCardManageActivity.class.getName();

    @AfterViews
    public void afterViews() {

        setToolbarTitle(R.string.mine_home_card_manage);

        baseRightText.setVisibility(View.VISIBLE);
        baseRightText.setText(R.string.name_card_add_group);

        initRecyclerView();

        showCacheList();
        getList();
    }

    @Click(resName = "baseRightText")
    void baseRightText() {
        // Opens the add screen with no group extra.
        NameCardAddGroupActivity_.intent(getContext()).startForResult(RC_ADD);
    }

    @Click(resName = "passedText")
    void passedText() {
        NameCardPassedActivity_.intent(getContext()).start();
    }

    @OnActivityResult(RC_ADD)
    void onAddResult(int resultCode) {
        // Any other result code leaves the list as it is.
        if(Activity.RESULT_OK == resultCode) {
            getList();
        }
    }

    @OnActivityResult(RC_SELECT_CARD)
    void onSelectCard(int resultCode,@OnActivityResult.Extra CompanyModel company) {
        if(Activity.RESULT_OK == resultCode && null != company) {
            // The company is forwarded to this screen's caller under "COMPANY", in the reused
            // launching intent.
            Intent intent = getIntent();
            intent.putExtra("COMPANY",company);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mAdapter = new NameCardGroupAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Taps on these three child views go to mOnItemChildClickListener, which branches on the
        // view id.
        mAdapter.addChildClickViewIds(R.id.mainLayout,R.id.modificationText,R.id.deleteText);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    private void getList() {
        // The whole group list comes in one request, with no paging.
        mObservable = RetrofitClient.create(NameCardApi.class).listGroup();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<NameCardGroupModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<NameCardGroupModel> list) {
                showList(list);
            }
        });
    }

    private void showList(List<NameCardGroupModel> list) {
        mAdapter.setList(list);
        // Each successful load overwrites the cache, so the next visit first shows the last
        // fetched list.
        MMKV.defaultMMKV().encode(CACHE_NAME,new Gson().toJson(list));
    }

    /**
     * Binds only the group name into each row; the edit and delete views come from the row layout.
     */
    class NameCardGroupAdapter extends BaseQuickAdapter<NameCardGroupModel, BaseViewHolder> {
        public NameCardGroupAdapter(@Nullable List<NameCardGroupModel> data) {
            super(R.layout.list_item_name_card_group, data);
        }
        @Override
        protected void convert(BaseViewHolder baseViewHolder, NameCardGroupModel model) {
            baseViewHolder.setText(R.id.nameText,model.name);
        }
    }

    private void showCacheList() {
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // With nothing cached, the empty view stays until the request returns.
        if(!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<List<NameCardGroupModel>>() {}.getType();
            mAdapter.setList((List<NameCardGroupModel>)new Gson().fromJson(cache, type));
        }
    }

    // =====Listener=============================================================================================================

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        getList();
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {

        NameCardGroupModel data = (NameCardGroupModel)adapter.getItem(position);
        if (view.getId() == R.id.mainLayout) {

            // Browse mode opens the group's cards; select mode either picks a card inside the
            // group, with the result handled by onSelectCard, or returns the group under
            // NAME_CARD_GROUP.
            if(!isSelect) {
                NameCardListActivity_.intent(getContext()).mNameCardGroup(data).start();
            } else {

                if(!isSelectGroup) {
                    NameCardListActivity_.intent(getContext()).mNameCardGroup(data).isSelect(true).startForResult(RC_SELECT_CARD);
                }else {
                    Intent intent = getIntent();
                    intent.putExtra("NAME_CARD_GROUP",data);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

            }

        } else if(view.getId() == R.id.modificationText) {
            // Same screen as adding, but with the existing group passed in; the result returns
            // through onAddResult.
            NameCardAddGroupActivity_.intent(getContext()).mNameCardGroup(data).startForResult(RC_ADD);
        } else if(view.getId() == R.id.deleteText) {
            delete(data);
        }
    };

    /**
     * Sends a JSON body of the form {"id": group id} to deleteGroup and reloads the groups once it
     * succeeds.
     */
    private void delete(NameCardGroupModel data) {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("id",data.id);

        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);

        mObservable = RetrofitClient.create(NameCardApi.class).deleteGroup(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object s) {
                getList();
            }
        });
    }

}
