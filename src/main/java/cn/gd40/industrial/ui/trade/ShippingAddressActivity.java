/*
 * Lists the user's shipping addresses with pull-to-refresh, either for management or, when
 * isSelect is true, to pick one and hand it back. After the views are bound it shows the cached
 * list from MMKV, then fetches the list from the server. Each successful fetch replaces both the
 * adapter content and the cache. Adding and editing open ShippingAddressAddActivity with request
 * code RC_ADD, and an OK result reloads the list. Delete posts the id and reloads on success.
 */
package cn.gd40.industrial.ui.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.AddressAdapter;
import cn.gd40.industrial.api.AddressApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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

@EActivity(R.layout.activity_shipping_address)
public class ShippingAddressActivity extends BaseActivity {

  @Extra
  boolean isSelect;

  @ViewById
  ImageView baseRightImage;
  @ViewById
  SmartRefreshLayout mSmartRefreshLayout;
  @ViewById
  RecyclerView mRecyclerView;

  /**
   * Request code 1, which the subclass's onActivityResult switch routes to onAddResult.
   */
  private final int RC_ADD = 1;
  private AddressAdapter mAdapter;
  private final String CACHE_NAME = ShippingAddressActivity.class.getName();


  @AfterViews
  public void afterViews() {
    // Select mode and management mode get different titles.
    setToolbarTitle(isSelect ? R.string.trade_place_order_address_select : R.string.trade_place_order_address);
    baseRightImage.setImageResource(R.mipmap.trade_main_icon_add);
    baseRightImage.setVisibility(View.VISIBLE);
    initRecyclerView();
    showCacheList();
    getList();
  }

  @Click
  void baseRightImage() {
    ShippingAddressAddActivity_.intent(this).startForResult(RC_ADD);
  }

  @OnActivityResult(RC_ADD)
  void onAddResult(int resultCode) {
    if (RESULT_OK == resultCode) {
      // Only an OK result reloads; backing out of the editor leaves the list as is.
      getList();
    }
  }

  private void initRecyclerView() {
    mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    mAdapter = new AddressAdapter(null);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setEmptyView(R.layout.view_list_empty_view);
    // Only clicks on these three child views reach mOnItemChildClickListener.
    mAdapter.addChildClickViewIds(R.id.mainLayout, R.id.editText, R.id.deleteText);
    mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
        .color(android.R.color.transparent)
        .horSize(ResourcesUtils.dip2px(getContext(), 20))
        .showLastDivider(true)
        .build());
  }

  private void getList() {
    mObservable = RetrofitClient.create(AddressApi.class).list();
    RetrofitClient.subscribe(mObservable, new RetrofitObserver<List<AddressModel>>(mSmartRefreshLayout) {
      @Override
      public void onSuccess(List<AddressModel> addressModels) {
        showList(addressModels);
      }
    });
  }

  private void showList(List<AddressModel> addressModels) {
        mAdapter.setList(addressModels);
        // The whole list is cached after each fetch, so the next opening shows it before the
        // network replies.
        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(addressModels));
    }

  private void showCacheList() {
        String string = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        // With no cached string the adapter stays empty and shows the empty view until getList
        // returns.
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<AddressModel>>() {
            }.getType();
            List<AddressModel> list = new Gson().fromJson(string, type);
            mAdapter.setList(list);
        }
    }

  private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        getList();
    };
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        AddressModel item = (AddressModel) adapter.getItem(position);
        if (view.getId() == R.id.mainLayout) {
            // In select mode a row tap returns the address. Otherwise it opens the editor, the
            // same as the edit button.
            if (isSelect) {
                // return the chosen address to the caller
                Intent intent = getIntent();
                intent.putExtra("ADDRESS", item);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ShippingAddressAddActivity_.intent(getContext()).mAddress(item).startForResult(RC_ADD);
            }
        } else if (view.getId() == R.id.editText) {
            ShippingAddressAddActivity_.intent(getContext()).mAddress(item).startForResult(RC_ADD);
        } else if (view.getId() == R.id.deleteText) {
            delete(item);
        }
    };

    private void delete(AddressModel item) {
        JsonObject jsonObject = new JsonObject();
        // The body is a single JSON object holding only the address id.
        jsonObject.addProperty("id", item.id);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(AddressApi.class).delete(requestBody);
    RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
      @Override
      public void onSuccess(Object model) {
        // The list is refetched instead of removing the row locally, so the adapter and cache
        // follow the server.
        getList();
      }
    });
    }

}
