/*
 * Shows a full-screen list that drills down three levels, province to city to district, loading
 * each level from CommonApi.cities with the parent's id, or null for the top level. The level
 * field decides what a tap means: the first two taps store the picked item and load its children,
 * the third hands all three picks to OnSelectedListener and closes. The back button climbs one
 * level by reloading the parent list, and pull-to-refresh restarts at the top. afterViews must run
 * after the views are bound, and it builds the adapter before the first getList uses it.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.NameIdAdapter;
import cn.gd40.industrial.api.CommonApi;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.NameIdModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ProvincesDialog extends BaseDialogFragment {

    TextView mToolbarTitleText;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefreshLayout;

    private OnSelectedListener mOnSelectedListener;//选中监听器

    /**
     * 省 级别等级
     */
    private final int LEVEL_PROVINCE = 1;
    /**
     * 市 级别等级
     */
    private final int LEVEL_CITY = 2;
    /**
     * 县 级别等级
     */
    private final int LEVEL_DISTRICT = 3;

    /**
     * 当前选择的级别
     */
    private int level = LEVEL_PROVINCE;

    private NameIdModel mProvince;//选中的省
    private NameIdModel mCity;//选中的市

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is built, so the full-screen style takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragment);
    }

    public void afterViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        mToolbarTitleText.setText(R.string.please_select);

        // The adapter must exist before getList, which clears and then fills it.
        initRecyclerView();
        getList(null);
    }

    void baseBackImage() {
        // At the city level the top list is reloaded; at the district level the stored province's
        // children are reloaded, which relies on mProvince being set whenever level is
        // LEVEL_DISTRICT, as the item click ensures.
        if (LEVEL_PROVINCE == level) {
            dismiss();
        } else if (LEVEL_CITY == level) {
            getList(null);
            level = LEVEL_PROVINCE;
        } else if (LEVEL_DISTRICT == level) {
            getList(mProvince.id);
            level = LEVEL_CITY;
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mRecyclerView.setAdapter(mAdapter = new NameIdAdapter(null));
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 获取列表数据
     *
     * @param parentId 父级ID
     */
    private void getList(Long parentId) {
        // Each call takes a new sequence number, and a reply is shown only if no later getList has
        // started. Example: list A gets 4, list B gets 5 before A answers; A's reply sees 4 != 5
        // and is dropped.
        final int requestSeq = ++mRequestSeq;
        // The old rows are cleared at once, so items from the previous level cannot be tapped
        // after level has moved on.
        mAdapter.setList(null);
        mObservable = RetrofitClient.create(CommonApi.class).cities(parentId);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<NameIdModel>>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(List<NameIdModel> data) {
                if (requestSeq == mRequestSeq) {
                    showList(data);
                }
            }
        });
    }

    private void showList(List<NameIdModel> data) {
        mAdapter.setList(data);
    }

    private NameIdAdapter mAdapter;//RecyclerView适配器

    private int mRequestSeq;//最近一次列表请求序号

    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // Refresh always restarts at the province level; the stored province and city stay until
        // the next picks replace them.
        level = LEVEL_PROVINCE;
        getList(null);
    };

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // level changes right after getList in the same call, so the next tap on the new list is
        // read at the new level.
        NameIdModel nameIdModel = ((NameIdAdapter) adapter).getItem(position);
        if (LEVEL_PROVINCE == level) {
            mProvince = nameIdModel;
            getList(mProvince.id);
            level = LEVEL_CITY;
        } else if (LEVEL_CITY == level) {
            mCity = nameIdModel;
            getList(mCity.id);
            level = LEVEL_DISTRICT;
        } else if (LEVEL_DISTRICT == level) {
            // With no listener set, a district tap does nothing and the dialog stays open.
            if (null != mOnSelectedListener) {
                mOnSelectedListener.onSelected(mProvince, mCity, nameIdModel);
                dismiss();
            }
        }
    };

    public ProvincesDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;

        // Returns this so the setter can be chained after the builder's build().
        return this;
    }

    public interface OnSelectedListener {
        void onSelected(NameIdModel province, NameIdModel city, NameIdModel district);
    }

}
