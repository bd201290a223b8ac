package baseuiproxy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.business.common.ErrorCodeParser;

/**
 * UI helpers of a screen: toasts, messages and one progress dialog. Calls may come from any thread;
 * they are run on the main thread.
 */
public class BaseUiProxy implements uiproxy.UiProxy {
    private final Context context;
    private ProgressDialog progressDialog;

    public BaseUiProxy(Context context) {
        this.context = context;
    }

    public void showToast(int resId) {
        showToast(context.getString(resId));
    }

    public void showToast(final String text) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    /** The progress, whether or not it may be cancelled (it is shown the same). */
    public void showProgress(boolean cancelable) {
        showProgress();
    }

    public void showProgress() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setCancelable(false);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /** The progress dialog with a message. */
    public void showProgressMessage(final int resId) {
        showProgress();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(context.getString(resId));
                }
            }
        });
    }

    public void showProgressDialog(int resId) {
        showProgressMessage(resId);
    }

    public void showProgressDialogWithText(int resId) {
        showProgressMessage(resId);
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void showLoadingDialog() {
        showProgress();
    }

    public void dismissProgress() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void showLoading() {
        showProgress();
    }

    /**
     * The loading dialog, for callers that pass whether it may be cancelled (it is shown alike).
     */
    public void showLoading(boolean cancelable) {
        showProgress();
    }

    /** The loading dialog with a message. */
    public void showLoading(int resId) {
        showProgressMessage(resId);
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    /**
     * Shows the text of a business error code.
     */
    public void showError(int errorCode) {
        showToast(ErrorCodeParser.getErrorDesc(errorCode));
    }

    public void toast(int resId) {
        showToast(resId);
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showToastMessage(String text) {
        showToast(text);
    }

    public void showToastText(String text) {
        showToast(text);
    }

    public void showProgressDialog() {
        showProgress();
    }

    /**
     * The style of the bottom dialogs a screen opens.
     */
    public int getDialogStyle() {
        return com.mm.dss.vims.R.style.bottom_dialog_style;
    }

    /**
     * The user's font scale (1 at the normal size).
     */
    public float getTextScale() {
        return context.getResources().getConfiguration().fontScale;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void hideProgressDialog() {
        dismissProgress();
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Pixels per scaled pixel (density times the user's font scale). */
    public float getScaleFactor() {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    public float density() {
        return getDensity();
    }

    private void runOnUi(Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
        }
    }
}
