/*
 * Bottom-sheet style dialog offering order actions: update status, ready for delivery, share, and
 * cancel. The first two forward to an optional OnSelectedListener, and every action ends by
 * dismissing the dialog. onResume pins the window to the bottom edge at full width.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.dialog_order_more)
public class OrderMoreDialog extends BaseDialogFragment {

    /**
     * The order passed in through the fragment arguments; the subclass fills it from the Bundle
     * before onCreate continues.
     */
    @FragmentArg
    OrderModel mOrder;

    /**
     * Held only in this field and not in the arguments, so a dialog that is recreated starts with
     * no listener until setOnSelectedListener is called again.
     */
    private OnSelectedListener mOnSelectedListener;

    public interface OnSelectedListener {
        void updateStatus();
        void readyDelivery();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called during onCreate, which comes before the dialog is built, so the style is in place
        // when the dialog window is created.
        setStyle(STYLE_NORMAL, R.style.MainAddDialogFragment);
    }

    @AfterViews
    public void afterViews() {

    }

    @Click
    void updateStatus() {
        // With no listener set, the click just closes the dialog.
        if (null != mOnSelectedListener) {
            mOnSelectedListener.updateStatus();
        }
        dismiss();
    }

    @Click
    void readyDelivery() {
        if (null != mOnSelectedListener) {
            mOnSelectedListener.readyDelivery();
        }
        dismiss();
    }

    @Click
    void shareOrder() {
        // Only shows a short toast; no listener callback is made for this action.
        ToastUtils.showShort("shareOrder");
        dismiss();
    }

    @Click
    void cancel() {
        dismiss();
    }

    /**
     * Returns this so the call can be chained after building the dialog.
     */
    public OrderMoreDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bottom placement and sizing are reapplied each time the
        // dialog returns to the foreground.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);// 显示在底部
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度为屏幕宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度自适应
        win.setAttributes(params);
    }
}
