/*
 * Routes JSON commands from the game side to native handlers, chosen by each request's "action"
 * field. A static registry maps each action name to a listener. The static initializer fills that
 * registry once, when the class is first loaded. It adds the SDK-backed actions only when
 * ares.isMostSdk is true at that moment, then calls BasePlatformToolInit.init(). doAction parses a
 * request, looks up its listener and returns the listener's string result, or "" when the action
 * is unknown or JSON handling fails. json2map flattens request objects into string maps for the
 * SDK calls that take them.
 */
package com.telnovo.ares;

import android.util.Log;

import com.mystique.basic.core.BasicSDK;
import com.mystique.core.Mystique;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BasePlatformTool {

    /**
     * Shared by all instances and filled during static initialization. put replaces any listener
     * already stored under the same name, so the last registration for an action wins. It is a
     * plain HashMap with no locking.
     */
    private static HashMap<String, BasePlatformToolActionListener> eventMap = new HashMap<String, BasePlatformToolActionListener>();
    public ares sharedAres;

    static {
        Log.d("ares", "BasePlatformTool:" + ares.isMostSdk);
        // Each listener receives the whole parsed request object, including its "action" key. Its
        // return value is exactly what doAction hands back to the caller.
        BasePlatformTool.addActionListener("BasePlatformToolAddActionListener", new BasePlatformToolAddActionListener());
        BasePlatformTool.addActionListener("BasePlatformToolOpenURL", new BasePlatformToolOpenURL());
        BasePlatformTool.addActionListener("BasePlatformToolOpenWebView", new BasePlatformToolWebView());
        BasePlatformTool.addActionListener("BasePlatformToolGetExternalStoragePath", new BasePlatformToolGetExternalStoragePath());
        BasePlatformTool.addActionListener("BasePlatformToolQuitGame", new BasePlatformToolQuitGame());
        BasePlatformTool.addActionListener("BasePlatformToolSetBackButtonAction", new BasePlatformToolSetBackButtonAction());
        BasePlatformTool.addActionListener("BasePlatformToolSetBackButtonCallback", new BasePlatformToolSetBackButtonCallback());
        BasePlatformTool.addActionListener("BasePlatformToolSetOpenURLBeforeQuit", new BasePlatformToolSetOpenURLBeforeQuit());
        BasePlatformTool.addActionListener("BasePlatformToolShowLoading", new BasePlatformToolShowLoading());
        BasePlatformTool.addActionListener("BasePlatformToolShowToastText", new BasePlatformToolShowToastText());
        BasePlatformTool.addActionListener("BasePlatformToolSwitchToBackground", new BasePlatformToolSwitchToBackground());
        BasePlatformTool.addActionListener("BasePlatformToolGetEquipInfo", new BasePlatformToolGetEquipInfo());

        BasePlatformTool.addActionListener("PlatformTool_GetMac", new BasePlatformToolGetMac());
        BasePlatformTool.addActionListener("SinaWeiboLogin", new BasePlatformToolSinaWeiboLogin());
        BasePlatformTool.addActionListener("SinaWeiboLogout", new BasePlatformToolSinaWeiboLogout());
        BasePlatformTool.addActionListener("SinaWeiboSend", new BasePlatformToolSinaWeiboSend());
        BasePlatformTool.addActionListener("SinaWeiboSetAuth", new BasePlatformToolSinaWeiboSetAuth());
        BasePlatformTool.addActionListener("SinaWeiboIsExpired", new BasePlatformToolSinaWeiboIsExpired());
        // These inline listeners delegate to the running activity through ares.getSharedAres().
        // They return "" unless they report a value.
        BasePlatformTool.addActionListener("DynamicRequestPermission", new BasePlatformToolActionListener() {
            @Override
            public String run(JSONObject obj) throws JSONException {
                ares.getSharedAres().requestPermission();
                return "";
            }
        });
        BasePlatformTool.addActionListener("GetRequestPermission", new BasePlatformToolActionListener() {
            @Override
            public String run(JSONObject obj) throws JSONException {
                return ares.getSharedAres().getRequestPermission();
            }
        });

        // Accepted but does nothing, so callers get "" without the not-found log line.
        BasePlatformTool.addActionListener("requestPermission", new BasePlatformToolActionListener() {
            @Override
            public String run(JSONObject obj) throws JSONException {
                return "";
            }
        });
        // The name is used as it stands. The call is forwarded to the activity method of the same
        // name.
        BasePlatformTool.addActionListener("hideDaohanglan", new BasePlatformToolActionListener() {
            @Override
            public String run(JSONObject obj) throws JSONException {
                ares.getSharedAres().hideDaohanglan();
                return "";
            }
        });

        // most相关
        Log.d("ares", "-------->> is or not isMostSdk" + ares.isMostSdk);
        // Evaluated only once, at class load. If isMostSdk becomes true later, none of these
        // actions are registered, and doAction logs them as not found.
        if (ares.isMostSdk) {

            BasePlatformTool.addActionListener("queryPurchases", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // Passes null to queryPurchases; nothing from the request is forwarded.
                    Mystique.getInstance().getMstAccountComp().queryPurchases(null);
                    return "";
                }
            });
            BasePlatformTool.addActionListener("xiaomiAgree", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Mystique.getInstance().getMstAccountComp().xiaomiAgree();
                    return "";
                }
            });
            BasePlatformTool.addActionListener("reloadChannel", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // Uses getChannelInfoOld, unlike MostGetChannelInfo below, which calls
                    // getChannelInfo.
                    return Mystique.getInstance().getChannelInfoOld();
                }
            });
            BasePlatformTool.addActionListener("MostGetDeviceId", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    return BasicSDK.getInstance().getDeviceID();
                }
            });
            BasePlatformTool.addActionListener("MostGetDeviceInfo", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    return BasicSDK.getInstance().getDeviceInfo();
                }
            });
            BasePlatformTool.addActionListener("MostGetChannelInfo", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    return Mystique.getInstance().getChannelInfo();
                }
            });
            BasePlatformTool.addActionListener("MostOpenForum", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Mystique.getInstance().getMstAccountComp().openForum();
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostOpenUserCenter", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Mystique.getInstance().getMstAccountComp().openUserCenter();
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostLogout", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Mystique.getInstance().getMstAccountComp().logout();
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostSwitchUser", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Mystique.getInstance().getMstAccountComp().switchUser();
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostLoadUrl", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    String url = obj.optString("url");
                    // type must hold decimal integer text such as "1". optString gives "" for a
                    // missing key, which parseInt rejects with NumberFormatException rather than
                    // JSONException.
                    int type = Integer.parseInt(obj.optString("type"));
                    BasicSDK.getInstance().loadUrl(Mystique.getInstance().gameAct, url, type);
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostCharge", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {

                    // Every field of the request, including "action", is forwarded as a string.
                    HashMap<String, String> hm = json2map(obj);
                    Mystique.getInstance().getMstAccountComp().charge(hm);
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostSendUserInfo", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    HashMap<String, String> hm = json2map(obj);
                    Mystique.getInstance().getMstAccountComp().sendUserInfo(hm);
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostLogin", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Mystique.getInstance().getMstAccountComp().login();
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostMethodCheck", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    String method = obj.optString("method");
                    boolean can = Mystique.getInstance().getMstAccountComp().isMethodSupported(method);
                    // Listeners can only return strings, so the boolean is encoded as "1" or "0".
                    return can ? "1" : "0";
                }
            });

            BasePlatformTool.addActionListener("MostIsInited", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    // Reads the static flag at call time, unlike isMostSdk, which was read once
                    // when the class loaded.
                    return ares.isMostInited ? "1" : "0";
                }
            });
            BasePlatformTool.addActionListener("PlatformToolWeixinShare", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Log.d("PlatformToolWeixinShare_111", "PlatformToolWeixinShare:android_weixinshare");
                    HashMap<String, String> maps = new HashMap<>();
                    Log.d("PlatformToolWeixinShare_222", "PlatformToolWeixinShare:android_weixinshare");
                    // The share type is fixed, and the request's description is sent under
                    // "message". getString throws JSONException when imageUrl or description is
                    // absent. In that case nothing is shared and doAction returns "".
                    maps.put("type", "timelineShare");
                    maps.put("imageUrl", obj.getString("imageUrl"));
                    maps.put("message", obj.getString("description"));
                    Mystique.getInstance().getMstShareComp().share(maps);
                    return "";
                }
            });
            BasePlatformTool.addActionListener("MostMethodCheckShare", new BasePlatformToolActionListener() {
                @Override
                public String run(JSONObject obj) throws JSONException {
                    Log.d("ares", "-------->> Method run in here");
                    // Always asks about the "share" method and ignores the request's fields.
                    boolean can = Mystique.getInstance().getMstShareComp().isMethodSupported("share");
                    Log.d("ares", "-------->> Method run in here----->" + can);
                    return can ? "1" : "0";
                }
            });
        }

        // Runs after all the built-in registrations above.
        BasePlatformToolInit.init();
    }

    /**
     * Public so other classes can add or replace actions. A null listener stored here makes
     * doAction treat the action as not found.
     */
    public static void addActionListener(String action, BasePlatformToolActionListener actionListener) {
        eventMap.put(action, actionListener);
    }

    /**
     * Returns null for an action that was never registered.
     */
    public static BasePlatformToolActionListener getActionListener(String action) {
        return eventMap.get(action);
    }

    /**
     * Expects JSON object text with a string "action" key. For example, {"action":"MostIsInited"}
     * returns "1" or "0". A missing action key, malformed JSON or a JSONException thrown by the
     * listener is caught, and the method returns "".
     */
    public String doAction(String eventDefines) {
        String ret = "";
        try {
            if (eventDefines.indexOf("app_key") == -1) {
                Log.d("ares", "PlatformTool.doAction: \n" + eventDefines);
            } else {
                // Blanks every app_key value before logging. The lazy .*? stops at the first
                // closing quote, so {"app_key":"k1","x":"y"} is logged as {"app_key":"","x":"y"}.
                Log.d("ares", "PlatformTool.doAction: \n" + eventDefines.replaceAll("\"app_key\":\".*?\"", "\"app_key\":\"\""));
            }
            // nextValue reads the first JSON value in the text, and the cast expects that value to
            // be an object.
            JSONObject eventObj = (JSONObject) new JSONTokener(eventDefines).nextValue();
            String action = eventObj.getString("action");
            BasePlatformToolActionListener listener = eventMap.get(action);
            if (null != listener) {
                ret = listener.run(eventObj);
            } else {
                Log.d("ares", "not found PlatformTool.doAction: \n" + eventDefines);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns null for null input. Any key whose getString call throws is logged and left out of
     * the map.
     */
    private static HashMap<String, String> json2map(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()) {
            String key;
            String value;
            try {
                key = iterator.next();
                value = obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            map.put(key, value);
        }
        return map;
    }
}
