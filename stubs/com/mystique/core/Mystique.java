// Stand-in for the Mystique SDK (account, billing and share services), which can't be had here.
// Every call logs itself under the tag "Mystique"; the calls that report back do so at once through
// the callbacks, with the codes below. Billing always answers unpaid.
package com.mystique.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.mystique.basic.core.BasicSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mystique {

    public static final int INIT_SUCCESS = 0;
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGOUT_SUCCESS = 2;
    public static final int SWITCH_USER_SUCCESS = 3;
    public static final int QUERY_PURCHASES_SUCCESS = 4;
    public static final int CHARGE_UNPAID = 5;

    private static final Mystique instance = new Mystique();

    public Activity gameAct;
    private final AccountComp accountComp = new AccountComp();
    private final ShareComp shareComp = new ShareComp();

    public static Mystique getInstance() {
        return instance;
    }

    static void log(String call) {
        Log.d("Mystique", call);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        log("onCreate");
        gameAct = activity;
    }

    public void init(MystiqueCallBacker callBacker) {
        log("init");
        callBacker.finish(INIT_SUCCESS, "");
    }

    public AccountComp getMstAccountComp() {
        return accountComp;
    }

    public ShareComp getMstShareComp() {
        return shareComp;
    }

    public String getChannelInfo() {
        log("getChannelInfo");
        return channelInfo();
    }

    public String getChannelInfoOld() {
        log("getChannelInfoOld");
        return channelInfo();
    }

    private String channelInfo() {
        try {
            PackageInfo info = gameAct.getPackageManager().getPackageInfo(gameAct.getPackageName(), 0);
            return new JSONObject().put("packageName", info.packageName).put("versionName", info.versionName)
                    .put("versionCode", info.versionCode).toString();
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            return "{}";
        }
    }

    public void onPause() {
        log("onPause");
    }

    public void onResume() {
        log("onResume");
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent.getAction());
    }

    /** Account and billing. */
    public static class AccountComp {

        private static final List<String> REPORTING = Arrays.asList("login", "logout", "switchUser", "queryPurchases", "charge");

        private MystiqueCallBacker mcb;

        public void setMcb(MystiqueCallBacker mcb) {
            log("setMcb");
            this.mcb = mcb;
        }

        public void login() {
            log("login");
            mcb.finish(LOGIN_SUCCESS, user());
        }

        public void logout() {
            log("logout");
            mcb.finish(LOGOUT_SUCCESS, "");
        }

        public void switchUser() {
            log("switchUser");
            mcb.finish(SWITCH_USER_SUCCESS, user());
        }

        /** A null callback means the one given to setMcb. */
        public void queryPurchases(MystiqueCallBacker callBacker) {
            log("queryPurchases");
            (callBacker != null ? callBacker : mcb).finish(QUERY_PURCHASES_SUCCESS, "[]");
        }

        public void charge(HashMap<String, String> order) {
            log("charge " + order);
            mcb.finish(CHARGE_UNPAID, new JSONObject(order).toString());
        }

        public void sendUserInfo(HashMap<String, String> info) {
            log("sendUserInfo " + info);
        }

        public void openForum() {
            log("openForum");
        }

        public void openUserCenter() {
            log("openUserCenter");
        }

        public void xiaomiAgree() {
            log("xiaomiAgree");
        }

        public void exitPop() {
            log("exitPop");
        }

        public boolean isMethodSupported(String method) {
            log("isMethodSupported " + method);
            return REPORTING.contains(method);
        }

        private static String user() {
            return "{\"uid\":\"" + BasicSDK.getInstance().getDeviceID() + "\"}";
        }
    }

    /** Sharing. */
    public static class ShareComp {

        public void share(HashMap<String, String> content) {
            log("share " + content);
        }

        public boolean isMethodSupported(String method) {
            log("share isMethodSupported " + method);
            return "share".equals(method);
        }
    }
}
