/*
 * Base fragment that, when created, prepares an AES cipher, the shared preferences and a worker
 * thread pool, and shuts the pool down when destroyed. Subclasses get helpers built on this state:
 * a blocking loading dialog shown with showLoading and dismissed with hide, keyboard show and hide
 * calls, a network check, and key retrieval through the cipher, whose result arrives in a
 * callback.
 */
package com.ixmelor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.utils.Utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.interfaces.KeysCallBack;
import zalvovo.xmpp.utils.Prefs;

public class BaseFragment extends Fragment {
  public String adTagUri, extension;
  /**
   * Values 0, 1 and 2 also serve as list positions in the clear-chat dialog of
   * ContactInfoFragment, so their order must match that dialog's items.
   */
  protected static final int DELETE_ALL_MESSAGES = 0,
      DELETE_MESSAGES_OLDER_THAN_30_DAYS = 1,
      DELETE_MESSAGES_OLDER_THAN_6_MONTHS = 2;
  /**
   * Created in onCreate and shut down in onDestroy; the executor rejects any task submitted after
   * onDestroy.
   */
  public ThreadPoolExecutor mWorkExecutor;
  protected AesCipher aesCipher;
  private Dialog progress;
  protected ApiInterface apiInterface;
  protected Prefs prefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    aesCipher = new AesCipher();
    prefs = Prefs.getPrefs(AppController.getInstance());

    BlockingQueue<Runnable> mQueue;
    mQueue = new LinkedBlockingQueue<>();
    // The LinkedBlockingQueue is unbounded, so the pool starts threads up to the core size of 100
    // and then queues further tasks rather than growing toward 120.
    mWorkExecutor = new ThreadPoolExecutor(100, 120, 10, TimeUnit.SECONDS, mQueue);
  }

  @Override
  public void onDestroy() {
    // shutdown lets running and already queued tasks finish but refuses new ones.
    if (mWorkExecutor != null) mWorkExecutor.shutdown();
    super.onDestroy();
  }

  protected void getSecretKey(String sessionId, KeysCallBack keysCallBack) {
    // The keys for this session are fetched against a fixed account id and come back through
    // keysCallBack rather than as a return value.
    aesCipher.getKeys(sessionId, "admin@localhost", keysCallBack);
  }

  protected void showLoading() {
    showLoading(null);
  }

  protected void showLoading(String str) {
    // Each call builds a new dialog and overwrites progress, so hide only dismisses the most
    // recent one.
    progress = new Dialog(getActivity());
    progress.setContentView(R.layout.dialog_loading);
    final AppCompatTextView loadingText =
        progress.findViewById(R.id.loadingText);
    // A null or empty message falls back to the default text.
    loadingText.setText(TextUtils.isEmpty(str) ? "Loading..." : str);
    // The dialog is not cancelable, so it stays on screen until hide is called.
    progress.setCancelable(false);
    progress.show();
  }

  protected void hide() {
    // Dismiss can throw if the hosting window is already gone; such errors are ignored so that
    // hide can be called at any time.
    try {
      if (progress != null && progress.isShowing()) progress.dismiss();
    } catch (Exception ignored) {
    }
  }

  protected static void hideKeyboard(Activity activity) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    // When nothing has focus, a new View stands in so that a window token can still be requested
    // without calling it on null.
    if (view == null) view = new View(activity);
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  protected void showKeyboard(Activity activity) {
    ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }

  private void showReceiptDialog(Object response, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder
        .setMessage(response.toString())
        .setTitle(getString(R.string.app_name))
        .setCancelable(false)
        .setPositiveButton(
            getString(R.string.ok),
            (dialogInterface, i) -> {
              dialogInterface.dismiss();
              Utils.showSuccessToast(getActivity(), message);
              getActivity().finish();
            });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  public boolean isNetworkAvailable() {
    // Uses the application context, so the check also works while the fragment is detached.
    ConnectivityManager connectivityManager =
        (ConnectivityManager)
            AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo[] allNetworkInfos = connectivityManager.getAllNetworkInfo();
      // Returns true at the first network in CONNECTED state; a missing service, a null array or
      // no connected network all give false.
      if (allNetworkInfos != null)
        for (NetworkInfo info : allNetworkInfos) {
          if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            return true;
          }
        }
    }
    return false;
  }
}
