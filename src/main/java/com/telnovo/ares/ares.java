/*
 * Hosts the Cocos2d-x game as its Android activity and links it to the native game library and the
 * Mystique SDK. onCreate loads the layout by resource name and publishes this instance through the
 * static sharedAres so static entry points can reach it. It also starts the network listener and,
 * when isMostSdk is set, starts the SDK and sends its account results into mostCallBack. SDK
 * results, permission outcomes and platform actions reach script code as JSON strings through
 * platformToolCallback, which queues them on the GL thread. Each lifecycle override forwards to
 * the SDK and runs the matching listener field when one is set.
 */
package com.telnovo.ares;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.mystique.core.Mystique;
import com.mystique.core.MystiqueCallBacker;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ares extends Cocos2dxActivity
{
	static {
		// Loads the native game library when the class loads, before any of the native methods
		// declared below can be called.
		System.loadLibrary("game");
	}

	/**
	 * Single instance reachable from static methods; onCreate sets it and getSharedAres reads it,
	 * so static calls made before onCreate see null.
	 */
	private static ares sharedAres = null;

	/**
	 * When false, every lifecycle forward to mst is skipped and a "quit" back press always goes to
	 * askQuit.
	 */
	public static boolean isMostSdk = true;
	/**
	 * Becomes true only inside the init callback, whatever code it reports, so it stays false
	 * until the SDK answers.
	 */
	public static boolean isMostInited = false;
	
	/**
	 * SDK singleton taken when the activity object is built and shared by every lifecycle forward
	 * below.
	 */
	private Mystique mst = Mystique.getInstance();
	private Context mCon = this;

	public BasePlatformTool mPlatformTool;
	/**
	 * Picks what onBackKeyPressed does when no script callback is registered; onCreate sets it to
	 * "quit".
	 */
	public String backButtonAction;
	/**
	 * Name of a global script function to run on back press; any non-empty value takes precedence
	 * over backButtonAction.
	 */
	public String luaCallbackOnClickBackButton;
	/**
	 * When non-empty, directQuit opens this as a URI in a viewing activity before finishing.
	 */
	public String openUrlbeforeQuit = "";
	public BasePlatformToolActionListener quitListener = null;
	public BasePlatformToolActionListener finishListener = null;
	public BasePlatformToolActionListener onResumeListener = null;
	public BasePlatformToolActionListener onPauseListener = null;
	public BasePlatformToolActionListener onStartListener = null;
	public BasePlatformToolActionListener closeWebViewListener = null;
	public BasePlatformToolActionListener jumpWebViewListener = null;
	
	public Bundle sharedData;
	public Oauth2AccessToken sinaToken;
	public String networkStatus = "none";
	/**
	 * Nesting counter for the loading overlay kept by showProgress; it never drops below 0, and
	 * the overlay hides only when it returns to 0.
	 */
	public int loadingShowCount = 0;
	
	private Resources rs;
	private String packageName;
	private Cocos2dxGLSurfaceView mGLView;
	private NetworkConnectivityListener mNetworkListener;
	private FrameLayout loadingFrame;
	/**
	 * Gets each activity result before the base class and the SDK do.
	 */
	public ActivityResultListener activityResultListener = null;

	private Handler progressBarHandler;
	private View decorView;
	private SharedPreferences.Editor editor;
	

	/**
	 * Reports an emulator when ANDROID_ID is null or empty or Build.PRODUCT is exactly
	 * "google_sdk" or "sdk"; any other product with a non-empty id counts as a device.
	 */
	public boolean isEmulator(){
		String id = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		Log.d("ares", "ANDROID_ID: "+ id);
		Log.d("ares", "Build.PRODUCT1==========: "+ Build.PRODUCT);
		return TextUtils.isEmpty(id) || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(android.os.Build.PRODUCT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sharedData = new Bundle();
		rs = this.getResources();
		backButtonAction = "quit";
		packageName = this.getApplication().getPackageName();
		super.setPackageName(packageName);
		luaCallbackOnClickBackButton = "";
		// Layout and view ids are resolved by name at runtime through getIdentifier, which returns
		// 0 for a missing name, so renaming game_demo, game_gl_surfaceview, textField or
		// loadingFrame in resources breaks these lookups.
		this.setContentView(rs.getIdentifier("game_demo", "layout", packageName));
		mGLView = findViewById(rs.getIdentifier("game_gl_surfaceview", "id", packageName));
		mGLView.setTextField(findViewById(rs.getIdentifier("textField", "id", packageName)));
		loadingFrame = findViewById(rs.getIdentifier("loadingFrame", "id", packageName));
		// Must run before anything calls getSharedAres; the lifecycle overrides and
		// platformToolCallback use the result without a null check.
		setSharedAres(this);

		// NetworkListener
		mNetworkListener = new NetworkConnectivityListener();
		mNetworkListener.startListening(this);
		// The SDK receives onCreate before init, and the account callback is attached right after,
		// so every account result reaches script code through mostCallBack.
		if(isMostSdk) {
			mst.onCreate(this, savedInstanceState);
			mst.init(new MystiqueCallBacker() {
				@Override
				public void finish(int code, String data) {
					isMostInited = true;
				}
			});
			mst.getMstAccountComp().setMcb(new MystiqueCallBacker() {
				@Override
				public void finish(int code, String data) {
					mostCallBack(code, data);
				}
			});
		}
		mPlatformTool = new BasePlatformTool();
		// Gives the platform tool a reference back to this activity for its actions.
		mPlatformTool.sharedAres = this;
	}


	/**
	 * Request code matched in onRequestPermissionsResult; results with any other code are ignored
	 * there.
	 */
	private static final int REQUEST_PERMISSION = 1;
	private  static  String[] PERMISSIONS_STORAGE = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE

	};

	/**
	 * Returns "1" when external storage write permission is granted and "0" otherwise, including
	 * when the check throws.
	 */
	public String  getRequestPermission() {
		String result = "0";
		try{
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
				result = "1";
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Requests storage write permission only when it is missing; when it is already granted it
	 * reports PERSSION_SUCCESS at once, so script code gets the same event on either success path.
	 */
	public void requestPermission() {
		try{
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions( this,PERMISSIONS_STORAGE , REQUEST_PERMISSION);
			}else{
				JSONObject jo = new JSONObject();
				try {
					jo.put("event", "PERSSION_SUCCESS");
				} catch (JSONException e) {
				    e.printStackTrace();
				}
				getSharedAres().platformToolCallback(jo.toString());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION:

				// A denial sends nothing, so script code gets no event; an empty grantResults
				// array leaves isAllGranted true and reports success.
				boolean isAllGranted = true;

				// 判断是否所有的权限都已经授予了
				for (int grant : grantResults) {
					if (grant != PackageManager.PERMISSION_GRANTED) {
						isAllGranted = false;
						break;
					}
				}

				if (isAllGranted) {
					// 如果所有的权限都授予了, 正常工作
					JSONObject jo = new JSONObject();
					try {
						jo.put("event", "PERSSION_SUCCESS");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getSharedAres().platformToolCallback(jo.toString());
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Switches the window to sticky immersive fullscreen with the navigation bar hidden and, from
	 * Lollipop on, colours that bar; below KitKat nothing changes. Runs on the UI thread and does
	 * nothing before sharedAres is set.
	 */
	public void hideDaohanglan(){
		if(sharedAres != null){
			sharedAres.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
								View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
								View.SYSTEM_UI_FLAG_FULLSCREEN|
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

						decorView = getWindow().getDecorView();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
						}
						decorView.setSystemUiVisibility(flag);
					}
				}
			});
		}
    }

	/**
	 * s == 1 shows the frame, s == 2 shows the frame and the image, and any other value counts one
	 * hide. Example: show(1), show(2), then hide leaves the count at 1 and the overlay visible. A
	 * second hide brings it to 0 and hides both.
	 */
	public void showProgress(final int s){
		if(sharedAres != null){
            sharedAres.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Reapplies the same immersive flags as hideDaohanglan and onResume before
                    // changing the overlay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                                View.SYSTEM_UI_FLAG_FULLSCREEN|
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                        decorView = getWindow().getDecorView();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
                        }
                        decorView.setSystemUiVisibility(flag);
                    }

                        boolean checkShowCount = true;
                        // Overlay views are looked up by name on every call; s == 1 shows only the
                        // frame, while a hide clears both the frame and the image.
                        int frame = rs.getIdentifier("loadingFrame", "id", packageName);
                        int image = rs.getIdentifier("loadingImage", "id", packageName);
                        if (s == 1) {
                            sharedAres.loadingShowCount++;
                            if (!checkShowCount || sharedAres.loadingShowCount > 0) {
                                sharedAres.findViewById(frame).setVisibility(View.VISIBLE);
                            }
                        } else if (s == 2) {
                            sharedAres.loadingShowCount++;
                            if (!checkShowCount || sharedAres.loadingShowCount > 0) {
                                sharedAres.findViewById(frame).setVisibility(View.VISIBLE);
                                sharedAres.findViewById(image).setVisibility(View.VISIBLE);
                            }
                        } else {
                            sharedAres.loadingShowCount--;
                            // Clamps at 0. Without it, two hides and then a show would end at -1,
                            // and the show's count > 0 test would fail and leave the overlay
                            // hidden.
                            if (sharedAres.loadingShowCount < 0) {
                                sharedAres.loadingShowCount = 0;
                            }
                            if (!checkShowCount || sharedAres.loadingShowCount == 0) {
                                sharedAres.findViewById(frame).setVisibility(View.GONE);
                                sharedAres.findViewById(image).setVisibility(View.GONE);
                            }

                        }
                }
            });
		}
	}

	@Override
	protected void onPause()
	{
		// The SDK and the GL view pause before onPauseListener runs; the listener gets null, and a
		// JSONException from it is only printed.
		super.onPause();
		if (isMostSdk) {
			mst.onPause();
		}
		MPAgent.flush();
		mGLView.onPause();
		Log.i("ares", "ares in onPause  ");
		if (getSharedAres().onPauseListener != null) {
			try {
				Log.i("ares", "ares in onPause  PauseListener != null ");
				getSharedAres().onPauseListener.run(null);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reapplies the immersive flags on each resume, before the SDK and the GL view resume and
		// onResumeListener runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
					View.SYSTEM_UI_FLAG_FULLSCREEN|
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			decorView = getWindow().getDecorView();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
			}
			decorView.setSystemUiVisibility(flag);
		}
			if (isMostSdk) {
				mst.onResume();
			}
			mGLView.onResume();
			Log.i("ares", "ares in onResume");
			if (getSharedAres().onResumeListener != null) {
				try {
					Log.i("ares", "ares in onResume  quitListener != null ");
					getSharedAres().onResumeListener.run(null);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStartListener runs before the SDK's onStart, the reverse of the order used in onPause
		// and onStop.
		if (getSharedAres().onStartListener != null) {
			try {
				Log.i("ares", "ares in finishListener != null ");
				getSharedAres().onStartListener.run(null);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}

		
		if (isMostSdk) {
			mst.onStart();
			
			
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts listening because onStop stops it; a first launch skips onRestart, so onCreate
		// starts it there.
		mNetworkListener.startListening(this);
		if (isMostSdk) {
			mst.onRestart();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isMostSdk) {
			mst.onDestroy();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (isMostSdk) {
			mst.onStop();
		}

		MPAgent.flush();

		// finishListener runs on every onStop, including when the app only moves to the
		// background, not just when the activity finishes.
		mNetworkListener.stopListening();
		if (getSharedAres().finishListener != null) {
			try {
				Log.i("ares", "ares in finishListener != null ");
				getSharedAres().finishListener.run(null);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Implemented in the native game library loaded by the static block.
	 */
	static public native void nativeExecuteFunctionByHandler(int handler);
	static public native void nativeExecuteFunctionByHandlerWithString(int handler, String s);
	static public native void nativeExecuteGlobalFunction(String s);
	static public native void nativeExecuteGlobalFunctionWithString(String s, String t);
	static public native void nativePurgeCacheData();

	static public ares getSharedAres()
	{
		return sharedAres;
	}



	static public void setSharedAres(ares sharedAres)
	{
		ares.sharedAres = sharedAres;
	}

	/**
	 * Opens openUrlbeforeQuit if set, runs quitListener, flushes MPAgent, requests finish, then
	 * kills the process at once, so the rest of the teardown is not waited for.
	 */
	public void directQuit(){
		getSharedAres().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(getSharedAres().openUrlbeforeQuit.length()>0){
			  		Uri uri = Uri.parse(getSharedAres().openUrlbeforeQuit);
			  		Intent it = new Intent(Intent.ACTION_VIEW,uri);
			  		getSharedAres().startActivity(it);
				}
				if (getSharedAres().quitListener != null) {
					try {
						getSharedAres().quitListener.run(null);
					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				MPAgent.flush();
				getSharedAres().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
    	
	}
	/**
	 * Confirmation dialog with title, message and buttons resolved by name; only the positive
	 * button leads to directQuit, and the negative one just dismisses.
	 */
	public void askQuit() {
		getSharedAres().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getSharedAres())
											.setTitle(rs.getIdentifier("quit_title", "string", packageName))
											.setMessage(rs.getIdentifier("quit_message", "string", packageName))
											.setPositiveButton(rs.getIdentifier("quit_yes", "string", packageName),new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													directQuit();
												}
											})
											.setNegativeButton(rs.getIdentifier("quit_no", "string", packageName),new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
												}
											});
				Dialog dialog = alertBuilder.create();
				dialog.show();
			}
		});
	}

	/**
	 * Moves the app to the background by starting the home screen rather than finishing the
	 * activity.
	 */
	public void switchToBackground() {
		getSharedAres().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				       Intent setIntent = new Intent(Intent.ACTION_MAIN);
				       setIntent.addCategory(Intent.CATEGORY_HOME);
				       setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				       getSharedAres().startActivity(setIntent);
			}
		});       
            
	}	
	/**
	 * Checks in order: a registered script callback first. Otherwise "quit" uses the SDK's exit
	 * popup when it supports "exitPop" and the local quit dialog when it does not. Any other
	 * backButtonAction value, "hide" included, sends the app to the background.
	 */
	public void onBackKeyPressed() {

    	if(luaCallbackOnClickBackButton.length()>0){
	  		nativeExecuteGlobalFunction(luaCallbackOnClickBackButton);
    	}else{
			if (backButtonAction.equals("quit")) {
				if (isMostSdk) {
					if (mst.getMstAccountComp().isMethodSupported("exitPop")) {
						mst.getMstAccountComp().exitPop();
					} else {
						this.askQuit();
					}
				} else {
					this.askQuit();
				}
			} else if (backButtonAction.equals("hide")) {
				this.switchToBackground();
			} else {
				this.switchToBackground();
			}
    	}
	}

	@Override
	public void onBackPressed() {
		onBackKeyPressed();
	}

	public static String doPlatformAction(String jsonString) {
		// Hands the platform tool a fresh copy of the string and returns doAction's result as is.
		String s = String.copyValueOf(jsonString.toCharArray());
		return getSharedAres().mPlatformTool.doAction(s);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Lets the native side drop cached data when the system reports low memory.
		nativePurgeCacheData();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (activityResultListener != null) {
			activityResultListener.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);

		if (isMostSdk) {
			mst.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (isMostSdk) {
			mst.onNewIntent(intent);
		}
	}

	public static void platformToolCallback(final String s) {
		// Queues the call onto the GL thread so the script's global PlatformToolCallback runs
		// there instead of on the caller's thread.
		getSharedAres().mGLView.queueEvent(new Runnable() {
			public void run() {
				nativeExecuteGlobalFunctionWithString("PlatformToolCallback", s);
			}
		});
	}
	
	private void mostCallBack(int code, String data) {
		// An empty payload becomes "{}", and data is stored as a string, so code 1 with data ""
		// gives {"event":1,"data":"{}"}; a null data leaves out the data key.
		if ("".equals(data)) {
			data = "{}";
		}
		JSONObject jo = new JSONObject();
		try {
			jo.put("event", code);
			jo.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		platformToolCallback(jo.toString());
	}
}
