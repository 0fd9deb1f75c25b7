/*
 * Gives one lazily created shared manager whose dismiss call closes a loading dialog only when it
 * exists and is showing.
 */
package cn.gd40.industrial.view;

/**
 * Closes loading dialogs that are still showing.
 */
public class LoadingDialogManager {
    private static LoadingDialogManager instance;

    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized LoadingDialogManager getLDManager() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void dismissLoadingDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
