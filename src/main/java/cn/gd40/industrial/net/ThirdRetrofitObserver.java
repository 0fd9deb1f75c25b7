/*
 * RxJava observer for unwrapped responses of any type T, with the same loading dialog and
 * dispose-on-dismiss wiring as RetrofitObserver. Non-null items go straight to onSuccess; there is
 * no response code check. Errors are logged, toasted for network and ApiException cases, and
 * passed to onFail before onFinish. The RefreshLayout only gets finishRefresh calls, never
 * finishLoadMore.
 */
package cn.gd40.industrial.net;

import android.content.Context;
import android.content.DialogInterface;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.LoadingDialog;
import cn.gd40.industrial.view.LoadingDialogManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;

public class ThirdRetrofitObserver<T> implements Observer<T> {
    private LoadingDialog mLoadingDialog;
    private RefreshLayout mRefreshLayout;
    private Context mContext;
    private Disposable mDisposable;
    /**
     * Dismissing the dialog disposes the request, so no later hooks run.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dispose();
        }
    };

    public ThirdRetrofitObserver() {
    }

    public ThirdRetrofitObserver(Context context) {
        mContext = context;
    }

    public ThirdRetrofitObserver(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        mDisposable = disposable;
        onStart();
        showLoadingDialog();
        // Refresh is finished as soon as the subscription starts, before any data arrives, and
        // again in onNext and onError.
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }
    }

    public void showLoadingDialog() {
        if (mContext != null) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext).builder();
                mLoadingDialog.setOnDismissListener(mOnDismissListener);
            }
            mLoadingDialog.show();
        }
    }

    /**
     * A null item is dropped: neither onSuccess nor onFail runs for it.
     */
    @Override
    public void onNext(T data) {
        //收到数据
        if (data != null) {
            onSuccess(data);
        }
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e);
        // ConnectException and UnknownHostException show the same network error resource,
        // ApiException shows its own message, and any other error shows no toast.
        if (e instanceof ConnectException) {
            ToastUtils.showShort(R.string.base_http_network_error);
        } else if (e instanceof ApiException) {
            showToast(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            ToastUtils.showShort(R.string.base_http_network_error);
        }

        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }

        if (mLoadingDialog != null) {
            LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
        }
        // onFail is called only from onError, always with FAILURE and the exception's toString.
        onFail(ErrorCodes.FAILURE, e.toString());
        onFinish();
    }

    @Override
    public void onComplete() {
        // Dismisses the dialog, then runs onFinish after a normal end.
        if (mLoadingDialog != null) {
            LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
        }
        onFinish();
    }

    /**
     * Shows msg through ToastUtils instead of Toasty, unlike RetrofitObserver.
     */
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Does nothing before onSubscribe has stored a Disposable.
     */
    public void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * No-op hooks for subclasses, called in the order onStart, onSuccess or onFail, then onFinish.
     */
    public void onStart() {

    }

    public void onSuccess(T t) {

    }

    public void onFail(int code, String msg) {

    }

    public void onFinish() {

    }
}
