package com.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.User;
import com.tentimes.eapp.R;

/**
 * The app's Application. It holds the one Volley queue, reads the signed-in user and the current
 * event back from its SharedPreferences (stored there as JSON under "user" and "event"), and
 * gives the app's settings and request details.
 */
public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;
    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences("app", MODE_PRIVATE);
    }

    public User getUser_2() {
        return gson.fromJson(getPreferences().getString("user", null), User.class);
    }

    public EventModel getEventModel() {
        return gson.fromJson(getPreferences().getString("event", null), EventModel.class);
    }

    public String getAppKey() {
        return getString(R.string.app_key);
    }

    public String getAppID() {
        return getString(R.string.app_id);
    }

    public String getPackageVersion(String tag) {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's own query parameters, to follow a query that already has its "?". */
    public String withoutQuestion(String tag) {
        return "&version=" + getPackageVersion(tag) + "&os=android&sdk=" + Build.VERSION.SDK_INT;
    }

    public String UserAgent(String tag) {
        return getPackageName() + "/" + getPackageVersion(tag) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
