/*
 * Shows the company's team as two lists, members applying to join and members already joined,
 * cached in MMKV and refreshed from the server. With isChoice false, tapping a member opens the
 * details screen, and a RESULT_OK return reloads the lists. With isChoice true the screen acts as
 * a picker: taps on joined members toggle them, and the confirm button returns their ids. checkIds
 * holds the picked ids and is cleared whenever the lists are replaced.
 */
package cn.gd40.industrial.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.CompanyTeamApplyingAdapter;
import cn.gd40.industrial.adapters.CompanyTeamJoinedAdapter;
import cn.gd40.industrial.api.CompanyTeamApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyTeamModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.widgets.MaxRecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class TeamMembersActivity extends BaseActivity {

    /**
     * Picker-mode flag, read from the launch intent before afterViews runs. It decides whether the
     * join text or the confirm button is visible, and it is passed to the joined adapter.
     */
    boolean isChoice;
    SmartRefreshLayout mSmartRefreshLayout;
    MaxRecyclerView applyingRecyclerView, joinedRecyclerView;
    Button confirmButton;
    TextView applyJoinText;

    /**
     * Request code for the details screen; TeamMembersActivity_ dispatches results by matching it
     * as case 1, so the two values must stay equal.
     */
    private final int RC_DETAILS = 1;
    private final String CACHE_NAME = TeamMembersActivity.class.getName();

    private CompanyTeamApplyingAdapter applyingAdapter;
    private CompanyTeamJoinedAdapter joinedAdapter;
    /**
     * Ids of the checked joined members, in the order they were checked. The list is created on
     * the first toggle, so it stays null if nothing was tapped in picker mode.
     */
    private List<String> checkIds;

    public void afterViews() {
        setToolbarTitle(R.string.mine_home_team_members);
        applyJoinText.setVisibility(isChoice ? View.GONE : View.VISIBLE);
        confirmButton.setVisibility(isChoice ? View.VISIBLE : View.GONE);
        initRecyclerView();
        showCacheList();
        getList();
    }


    /**
     * Returns the picked ids as a String array extra "IDS" on the intent that started this screen.
     * With nothing picked no result is set, so the caller receives RESULT_CANCELED.
     */
    void confirmButton() {
        if (checkIds != null && !checkIds.isEmpty()) {
            String[] userIds = new String[checkIds.size()];
            checkIds.toArray(userIds);
            Intent intent = getIntent();
            intent.putExtra("IDS", userIds);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Called with the result of the details screen; only RESULT_OK reloads the lists.
     */
    void onDetailsResult(int resultCode) {
        if (RESULT_OK == resultCode)
            getList();
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        //申请中
        applyingAdapter = new CompanyTeamApplyingAdapter(null);
        applyingRecyclerView.setAdapter(applyingAdapter);
        applyingAdapter.setOnItemClickListener(applyingClickListener);
        //已加入
        joinedAdapter = new CompanyTeamJoinedAdapter(null, isChoice);
        joinedRecyclerView.setAdapter(joinedAdapter);
        joinedAdapter.addChildClickViewIds(R.id.mainLayout, R.id.mCheckBox);
        joinedAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    private OnItemClickListener applyingClickListener = (adapter, view, position) -> {
        UserModel userModel = (UserModel) adapter.getItem(position);
        // An applying member opens the details screen in applying mode; a RESULT_OK return reloads
        // both lists.
        TeamMembersDetailsActivity_.intent(getContext()).isApplying(true).mUser(userModel).startForResult(RC_DETAILS);
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        UserModel userModel = (UserModel) adapter.getItem(position);
        if (view.getId() == R.id.mainLayout || view.getId() == R.id.mCheckBox) {
            if (isChoice) {
                if (checkIds == null)
                    checkIds = new ArrayList<>();
                // The toggle keeps the model flag, the checkbox and checkIds in step. For example,
                // tapping A, then B, then A again leaves checkIds as [B].
                userModel.isChecked = (!userModel.isChecked);
                // Looks up the row's checkbox on screen and sets its tick directly, without
                // rebinding the list.
                CheckBox checkBox = (CheckBox) adapter.getViewByPosition(position, R.id.mCheckBox);
                checkBox.setChecked(userModel.isChecked);
                if (userModel.isChecked)
                    checkIds.add(userModel.id);
                else
                    checkIds.remove(userModel.id);
            } else {
                TeamMembersDetailsActivity_.intent(getContext()).isApplying(false).mUser(userModel).startForResult(RC_DETAILS);
            }
        }
    };

    //下拉刷新
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getList();

    /**
     * Fetches both lists from the server and passes the result to showList, which also refreshes
     * the cache.
     */
    private void getList() {
        mObservable = RetrofitClient.create(CompanyTeamApi.class).list();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanyTeamModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(CompanyTeamModel result) {
                showList(result);
            }
        });
    }

    /**
     * A null result empties both lists. The result is written to the cache even when it came from
     * the cache. Gson stores a null result as the text "null", which reads back as null and
     * empties the lists again.
     */
    private void showList(CompanyTeamModel result) {
        applyingAdapter.setList(result != null ? result.applying : null);
        joinedAdapter.setList(result != null ? result.joined : null);
        // New member models start unchecked, so the selection starts over with them.
        if (checkIds != null)
            checkIds.clear();
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(result));
    }

    /**
     * Shows the result last saved by showList. A missing or empty entry leaves both lists as they
     * are.
     */
    private void showCacheList() {
        String cache = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if (TextUtils.isEmpty(cache))
            return;
        CompanyTeamModel companyTeamModel = new Gson().fromJson(cache, CompanyTeamModel.class);
        showList(companyTeamModel);
    }
}
