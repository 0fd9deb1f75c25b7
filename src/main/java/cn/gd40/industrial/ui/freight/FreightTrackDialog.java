/*
 * Shows a bottom-anchored dialog that lists freight tracking events. The "traces" argument list
 * goes straight to a RecyclerView adapter, which renders each entry as a formatted time and a
 * station name. afterViews reads the list only once, so it must be in place before the views are
 * bound. Each time the dialog resumes, onResume stretches its window to full width at the bottom
 * of the screen.
 */
package cn.gd40.industrial.ui.freight;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.FreightTrackModel;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.dialog_freight_track)
public class FreightTrackDialog extends BaseDialogFragment {


    @FragmentArg("traces")
    ArrayList<FreightTrackModel> traces;

    @ViewById
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog itself is created, which is
        // why it sits in onCreate and not later.
        setStyle(STYLE_NORMAL, R.style.MainAddDialogFragment);

    }

    @AfterViews
    public void afterViews() {
        mRecyclerView.setAdapter(new MyAdapter(traces));

        // The divider is transparent, so it only adds 20dp of horizontal spacing between rows, and
        // after the last row as well.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20))
                .showLastDivider(true)
                .build());
    }

    class MyAdapter extends BaseQuickAdapter<FreightTrackModel, BaseViewHolder> {

        public MyAdapter(List<FreightTrackModel> data) {
            super(R.layout.list_item_common_params,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FreightTrackModel item) {
            // item.time holds seconds. The 1000L makes the multiplication long, because in int any
            // value above about 2,147,483 seconds would overflow once converted to milliseconds.
            helper.setText(R.id.nameText, TimeUtils.milliToStr(item.time * 1000L));
            helper.setText(R.id.defineText, item.station);
        }
    }

    @Click
    void cancel() {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window attributes are reapplied on every resume. The gravity and the full-width,
        // wrap-height size take effect only when setAttributes writes the modified params back.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
