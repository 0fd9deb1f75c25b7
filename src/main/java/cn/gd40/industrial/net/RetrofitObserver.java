/*
 * RxJava observer for responses wrapped in BaseRespondModel, which turns them into simple subclass
 * hooks. onSubscribe stores the Disposable, runs onStart and, when built with a Context, shows a
 * loading dialog; dismissing that dialog disposes the request. onNext finishes any RefreshLayout,
 * then sends code 0 to onSuccess. It handles not-logged-in and no-company codes itself and toasts
 * any other code before calling onFail. onError and onComplete dismiss the dialog and end with
 * onFinish; onError also toasts by exception type and always calls onFail.
 */
package cn.gd40.industrial.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseApplication_;
import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.net.gson.NotLoginException;
import cn.gd40.industrial.ui.JoinCompanyActivity_;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.view.LoadingDialog;
import cn.gd40.industrial.view.LoadingDialogManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;

public class RetrofitObserver<T> implements Observer<BaseRespondModel<T>> {
    private LoadingDialog mLoadingDialog;
    private RefreshLayout mRefreshLayout;
    private Context mContext;
    private Disposable mDisposable;
    /**
     * Dismissing the loading dialog by any route disposes the subscription, so later responses and
     * the onComplete/onFinish hooks no longer arrive.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = dialog -> dispose();

    /**
     * With no Context and no RefreshLayout, no dialog is shown and no refresh state is touched;
     * each constructor sets at most one of the two.
     */
    public RetrofitObserver() {
    }

    public RetrofitObserver(Context context) {
        mContext = context;
    }

    public RetrofitObserver(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Stored before onStart runs, so dispose() works from inside onStart or from the dialog
        // listener.
        mDisposable = disposable;
        onStart();
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        // The dialog is built lazily and reused; the dismiss listener is attached only once, when
        // it is created.
        if (mContext != null) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext).builder();
                mLoadingDialog.setOnDismissListener(mOnDismissListener);
            }
            mLoadingDialog.show();
        }
    }

    @Override
    public void onNext(BaseRespondModel<T> model) {
        // Both refresh and load-more finish on every onNext, whatever the code. A null model skips
        // the branches below and calls onFail with FAILURE, with no toast.
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        //收到数据
        if (model != null) {
            // Success passes model.data to onSuccess even if data is null.
            if (model.code == ErrorCodes.SUCCESS) {
                onSuccess(model.data);
            } else {
                // Not-logged-in shows a toast and logs out without calling onFail; the no-company
                // branch starts the join activity without toasting or calling onFail.
                if (ErrorCodes.NOT_LOGIN == model.code) {
                    showToast(BaseApplication_.getInstance().getString(R.string.base_http_network_not_login));
                    BaseApplication_.getInstance().logoutToLogin();
                } else if (ErrorCodes.NO_COMPANY == model.code) {
                    // The launch uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed
                    // because no Activity task is available.
                    JoinCompanyActivity_.intent(BaseApplication_.getInstance()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                } else {
                    showToast(model.msg);
                    onFail(model.code, model.msg);
                }
            }
        } else {
            //服务器无响应
            onFail(ErrorCodes.FAILURE, "server no response !!!");
        }
    }


    public void showToast(String msg) {
        // Uses the application context, so toasts can appear even when the observer was built
        // without a Context.
        Toasty.error(BaseApplication_.getInstance(), msg, Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed here and in onComplete, not in onNext, so it stays up until the
        // stream ends.
        LogUtils.e(e);
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mLoadingDialog != null) {
            LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
        }

        // Only these exception types show a toast; any other error reaches onFail silently.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            showToast(BaseApplication_.getInstance().getString(R.string.base_http_network_error));
        } else if (e instanceof ApiException) {
            showToast(e.getMessage());
        } else if (e instanceof NotLoginException) {
            showToast(BaseApplication_.getInstance().getString(R.string.base_http_network_not_login));
            BaseApplication_.getInstance().logoutToLogin();
        }
        // Runs for every error, including after logout, with the exception's toString as the
        // message.
        onFail(ErrorCodes.FAILURE, e.toString());
        onFinish();
    }

    @Override
    public void onComplete() {
        // After a normal end onFinish runs too, so it follows either terminal event but not a
        // disposal.
        if (mLoadingDialog != null) {
            LoadingDialogManager.getLDManager().dismissLoadingDialog(mLoadingDialog);
        }
        onFinish();
    }

    /**
     * Safe to call before onSubscribe, when no Disposable has been stored yet.
     */
    public void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * No-op hooks for subclasses: onStart at subscribe, onSuccess or onFail per response, onFinish
     * at termination.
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
