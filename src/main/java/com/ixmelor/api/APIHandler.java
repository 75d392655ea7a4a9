/*
 * Sends call-start notifications to the server through Volley. A single shared instance builds a
 * form POST whose URL path carries the caller and the callee or group, queues it on the app-wide
 * request queue, and reports the outcome to an APIListener. Both methods check connectivity first
 * and use the same timeout and retry settings.
 */
package com.ixmelor.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.calling.CallConstants;
import com.ixmelor.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class APIHandler {

    private static APIHandler singleton;

    private APIHandler() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static APIHandler shared() {

        if (singleton == null) {

            singleton = new APIHandler();
        }
        return singleton;
    }


    public void groupCallNotificationApi(Context context, String fromUserName, String groupName,
                                         String members, String data, APIListener apiListener) {
        // When offline, the user sees a toast and the listener gets failure synchronously, before
        // any request is built, so callers must not assume the callback arrives later.
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.ERROR_MSG_NETWORK_UNAVAILABLE), Toast.LENGTH_LONG).show();
            apiListener.failure(context.getResources().getString(R.string.ERROR_MSG_NETWORK_UNAVAILABLE));
            return;
        }

        // The two %s slots are filled in order with sender and group, e.g. "alice" and "team" give
        // BASE_URL + "user/notify_group_call/alice/team"; String.format does no URL encoding.
        String final_api = String.format(CallConstants.START_GROUP_CALL_API, fromUserName, groupName);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                final_api, response -> {
            try {
                // The response body is ignored: any successful HTTP reply is reported as the fixed
                // text "Success".
                apiListener.success("Success");
            } catch (Exception e) {
                apiListener.failure(e.getMessage());
            }
        }, error -> apiListener.failure(error.getMessage())) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body; the group request carries
                // the payload, member list and sender.
                Map<String, String> map = new HashMap<>();
                map.put("message", data);
                map.put("members", members);
                map.put("from", fromUserName);
                return map;
            }
        };
        // A 30000 ms timeout with 0 retries means one attempt only; a timeout goes straight to the
        // error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }


    public void CallNotificationApi(Context context, String fromUserName, String toFriend, String data, APIListener apiListener) {
        if (!Utils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.ERROR_MSG_NETWORK_UNAVAILABLE), Toast.LENGTH_LONG).show();
            apiListener.failure(context.getResources().getString(R.string.ERROR_MSG_NETWORK_UNAVAILABLE));
            return;
        }

        // Sender and friend fill the path in order, e.g. "alice" and "bob" give BASE_URL +
        // "user/notify_start_call/alice/bob".
        String final_api = String.format(CallConstants.START_CALL_API, fromUserName, toFriend);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                final_api, response -> {
            try {
                apiListener.success("Success");
            } catch (Exception e) {
                apiListener.failure(e.getMessage());
            }
        }, error -> apiListener.failure(error.getMessage())) {

            @Override
            protected Map<String, String> getParams() {
                // Only the payload goes in the body here; both user names travel in the URL.
                Map<String, String> map = new HashMap<>();
                map.put("message", data);
                return map;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
}
