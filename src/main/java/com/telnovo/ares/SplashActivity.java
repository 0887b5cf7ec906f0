/*
 * Gates the first launch behind a privacy consent dialog before starting the main ares activity. A
 * FIRST_START flag in the NB_FIRST_START preferences, true by default, decides the path. Later
 * launches start ares and finish at once. The first launch shows a non-cancelable dialog: its
 * links open the protocol and privacy screens, its checkbox sets agree, and its buttons either
 * continue or quit. The flag is cleared only after the user checks the box and confirms, so
 * quitting brings the dialog back on the next launch. Both onCreate and onResume apply immersive
 * full-screen flags.
 */
package com.telnovo.ares;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

public class SplashActivity extends Activity {
    private View decorView;
    SharedPreferences sharedPreferences;
    /**
     * Only the checkbox listener changes this value; the confirm button reads it.
     */
    private boolean agree=false;

    private SharedPreferences.Editor editor;
    private Resources rs;
    private String packageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive sticky mode needs API 19 and the navigation bar color needs API 21, hence the
        // nested version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            int uiOptions =View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView = getWindow().getDecorView();
            //设置导航色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
            }
            //设置窗口背景色
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#056be9"));
            decorView.setSystemUiVisibility(uiOptions);
        }

            //判断是否是第一次进行游戏
            SharedPreferences shared = getSharedPreferences("NB_FIRST_START",MODE_PRIVATE);
            //第一个参数是键值，第二个参数为默认值（第一次默认为true)
            boolean isFirst = shared.getBoolean("FIRST_START", true);
            // Kept in a field so the confirm listener can clear the flag later.
            editor=shared.edit();

            if (isFirst){
                rs = this.getResources();
                // The layout and view ids are resolved by name at runtime with getIdentifier.
                // dialog_privacy_show, YongHu, YinSi, ck_system, but_ok and but_return must
                // therefore exist under these names in this package; a missing name resolves to 0.
                packageName = this.getApplication().getPackageName();
				
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
                final View dialogView = LayoutInflater.from(this).inflate(rs.getIdentifier("dialog_privacy_show", "layout", packageName) , null);
                builder.setView(dialogView);
                // The back key cannot close the dialog, so the user must choose one of its two
                // buttons.
                builder.setCancelable(false);
				
                final AlertDialog dialog = builder.create();
                dialog.show();
                // Clearing the dialog window's background after show leaves only the inflated
                // layout visible.
                dialog.getWindow().getDecorView().setBackground(null);

                //用户协议
                TextView YongHu = dialogView.findViewById(rs.getIdentifier("YongHu", "id", packageName));
                //下划线
                YongHu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // 抗锯齿
                YongHu.getPaint().setAntiAlias(true);
				
                YongHu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(SplashActivity.this,ProtocolActivity.class);
                        startActivity(intent);
                    }
                });
				
                //隐私政策
				
                final TextView YinSi = dialogView.findViewById(rs.getIdentifier("YinSi", "id", packageName));
                //下划线
                YinSi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // 抗锯齿
                YinSi.getPaint().setAntiAlias(true);
                YinSi.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(SplashActivity.this,PrivacyActivity.class);
                        startActivity(intent);
                    }
                });
				
				
                //是否同意
                CheckBox ck_system = dialogView.findViewById(rs.getIdentifier("ck_system", "id", packageName));
                ck_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        agree = isChecked;
                    }
                });
				
				
                //点击确认
                TextView but_ok = dialogView.findViewById(rs.getIdentifier("but_ok", "id", packageName));
                but_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // With the box unchecked, a toast is shown and the dialog stays open.
                        if (agree){

                            Intent intent = new Intent(SplashActivity.this,ares.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                            // commit writes synchronously, so the flag is stored before this
                            // handler returns, even though finish() was already called.
                            editor.putBoolean("FIRST_START", false);
                            editor.commit();

                        }else{
                            String desc = "请勾选同意按钮！";
                            Toast toast=Toast.makeText(SplashActivity.this,desc,Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });
				
                //不同意
                TextView but_return = dialogView.findViewById(rs.getIdentifier("but_return", "id", packageName));
                //设置点击事件
                but_return.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Quits without touching the flag, so the dialog appears again on the next
                        // launch.
                        finish();
                        System.exit(0);
                    }
                });


            }else{
                // Returning users skip the dialog. finish() removes the splash screen so Back does
                // not return to it.
                Intent intent = new Intent(this,ares.class);
                startActivity(intent);
                finish();
            }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the immersive flags whenever the activity comes back to the foreground. Unlike
        // the set in onCreate, this one leaves out SYSTEM_UI_FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView = getWindow().getDecorView();
            //设置导航色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#1bb5d7"));
            }
            //设置窗口背景色
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#056be9"));
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
