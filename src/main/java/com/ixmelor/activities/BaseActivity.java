package com.ixmelor.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixmelor.AppController;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.Prefs;

/**
 * Base of the app's activities: the prefs handle, the network check, the push token sent to the
 * server, and whether a video call is running in this activity.
 */
public class BaseActivity extends AppCompatActivity {
    protected Prefs prefs;
    protected boolean isVideoCallRunning;

    /**
     * The app's screens keep the user active; a second after the last one pauses, the user counts
     * as idle (ScrambleApplication's idle countdown).
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().notifyActive();
    }

    @Override
    protected void onPause() {
        AppController.getInstance().notifyInactive();
        super.onPause();
    }

    /**
     * Returns true as soon as any network reports CONNECTED.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfos = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfos != null)
                for (NetworkInfo info : allNetworkInfos) {
                    if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        return true;
                    }
                }
        }
        return false;
    }

    /**
     * Sends the stored push token of the logged-in user. Without a user or a token there is
     * nothing to send.
     */
    public void sendToken() {
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        String token = AppController.getInstance().getFcmToken();
        if (user == null || TextUtils.isEmpty(user.getUid()) || TextUtils.isEmpty(token))
            return;
        ApiClient.getRetrofitInstance().create(ApiInterface.class)
                .sendTokenToServer(user.getUid(), token, "android", "0")
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        call.cancel();
                    }
                });
    }
}
