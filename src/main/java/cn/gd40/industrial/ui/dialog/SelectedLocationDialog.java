/*
 * Lets the user pick a place on an AMap map in a full-screen dialog. Whenever the camera stops
 * moving, a POI search runs around the new map center; pressing search on the keyboard runs a
 * keyword search instead. Both kinds of search share one result listener that fills the list, and
 * tapping a row turns the POI into a LocationModel for OnSelectedListener and closes the dialog.
 * The fragment's resume, pause, save and destroy callbacks are forwarded to the map view, and
 * afterViews must run after the views are bound.
 */
package cn.gd40.industrial.ui.dialog;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.LocationModel;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class SelectedLocationDialog extends DialogFragment {

    TextView mToolbarTitleText;
    TextureMapView mMapView;
    RecyclerView mRecyclerView;

    EditText searchEdit;

    private OnSelectedListener mOnSelectedListener;//选中监听器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is created so the full-screen style applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragment);
    }

    public void afterViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        mToolbarTitleText.setText(R.string.selected_location);
        // The arguments bundle, possibly null, is passed as the map's saved state; getMap is
        // called only after this onCreate.
        mMapView.onCreate(getArguments());
        aMap = mMapView.getMap();
        // showMyLocation uses aMap, so the assignment above must come first.
        showMyLocation();
        initRecyclerView();
    }

    void baseBackImage() {
        dismiss();
    }

    void searchEditActions(TextView textView, int actionId) {
        // Any other editor action is ignored, so typing alone starts no search.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {//搜索按键动作
            LogUtils.d("mAutTextAfterTextChanged: " + textView.getText().toString());

            PoiSearch.Query query = new PoiSearch.Query(textView.getText().toString(), "", "");
            query.setPageSize(50);// 设置每页最多返回多少条poiitem
            // A new PoiSearch replaces the previous one in mPoiSearch; its results go to the
            // shared mOnPoiSearchListener and replace the list.
            mPoiSearch = new PoiSearch(getContext(), query);
            mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
            mPoiSearch.searchPOIAsyn();
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        mRecyclerView.setAdapter(mAdapter = new SelectedLocationAdapter(null));
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

        // The divider height is given in dp and converted to pixels through ResourcesUtils before
        // the decoration is built.
        RecyclerView.ItemDecoration decoration = new GridItemDecoration.Builder(getContext())
                .color(R.color.mItemDecoration)
                .horSize(ResourcesUtils.dip2px(getContext(), 1f))
                .showLastDivider(true)//是否绘制最后一个分隔线
                .build();
        mRecyclerView.addItemDecoration(decoration);
    }

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // Without a listener no LocationModel is built, but the dialog is dismissed all the same.
        if (null != mOnSelectedListener) {
            PoiItem model = ((SelectedLocationAdapter) adapter).getItem(position);

            LocationModel locationModel = new LocationModel();
            locationModel.lat = model.getLatLonPoint().getLatitude();//纬度
            locationModel.lng = model.getLatLonPoint().getLongitude();//经度
            // The POI title becomes the location text; the address snippet shown in the row is not
            // passed on.
            locationModel.text = model.getTitle();

            mOnSelectedListener.onLocation(locationModel);
        }
        dismiss();
    };

    private SelectedLocationAdapter mAdapter;

    private void showMyLocation() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
        // From here on every finished camera move triggers a nearby search through
        // mCameraChangeListener.
        aMap.setOnCameraChangeListener(mCameraChangeListener);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_my_location_on_map)));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Turns on the device-position layer drawn with the style above, and the built-in button
        // lets the user bring the map back to it.
        aMap.setMyLocationEnabled(true);
    }

    private AMap.OnCameraChangeListener mCameraChangeListener = new AMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Example: if the map settles with its center at point P, one search asks for up to 50
            // POIs within 1000 m of P.
            LatLonPoint search = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);

            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            query.setPageSize(50);// 设置每页最多返回多少条poiitem
            mPoiSearch = new PoiSearch(getContext(), query);

            // 设置搜索区域为以search点为圆心，其周围1000米范围
            mPoiSearch.setBound(new PoiSearch.SearchBound(search, 1000));
            mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
            mPoiSearch.searchPOIAsyn();// 异步搜索
        }
    };

    private PoiSearch.OnPoiSearchListener mOnPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            LogUtils.d("rCode: " + rCode);

            // Only rCode 1000 with a non-null result updates the list, and an empty POI list then
            // shows the empty view; any other code or a null result shows a toast and leaves the
            // current rows in place.
            if (1000 == rCode && null != result) {
                mAdapter.setList(result.getPois());
            } else {
                ToastUtils.showShort(R.string.location_failed_try_again_later);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            // Single-item lookups are not started in this class; the code is only logged.
            LogUtils.d("rCode: " + rCode);
        }
    };

    private AMap aMap;
    private PoiSearch mPoiSearch;//POI搜索

    @Override
    public void onResume() {
        super.onResume();
        // mMapView is null before the views are bound and after
        // SelectedLocationDialog_.onDestroyView clears it, so each forward is guarded.
        if (null != mMapView) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mMapView) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mMapView) {
            // The map's own state is written into the same bundle as the fragment's.
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the view was destroyed first, SelectedLocationDialog_.onDestroyView has already
        // destroyed and cleared the map view, so the field is null here and no second destroy
        // runs.
        if (null != mMapView) {
            mMapView.onDestroy();
        }
    }

    /**
     * Replaces any earlier listener; if none is set when a row is tapped, the tap only dismisses.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onLocation(LocationModel locationModel);
    }

    /**
     * Inner class, so each adapter holds a reference to its dialog; it binds a POI's title and
     * snippet into one row.
     */
    class SelectedLocationAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

        public SelectedLocationAdapter(List<PoiItem> data) {
            super(R.layout.list_item_selected_location, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiItem item) {
            helper.setText(R.id.titleText, item.getTitle());
            helper.setText(R.id.addressText, item.getSnippet());
        }
    }

}
