/*
 * Shows a fading start image for two seconds, then either opens LoginActivity at once when a
 * stored privacy-agreement flag is set, or downloads the agreement text and asks the user to
 * accept it. A first worker thread waits and reads the flag through getUserIsAgreeStatus. If the
 * flag is not set, it posts setPrivacyNetworkTxt to the UI thread, which starts a second thread to
 * fetch the text. That thread then hands the text back to showPrivacyDialog on the UI thread.
 * Accepting stores the flag through saveUserAgreeStatus so later launches skip the dialog;
 * declining only finishes. The dialog field is shared with onDestroy, which cancels the dialog if
 * one was built.
 */
package com.peldenix.ruipin.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.utils.LogUtils;
import com.peldenix.ruipin.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 欢迎页面
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Fades over the same two seconds that the worker thread sleeps, so the fade ends as the next
     * screen is chosen.
     */
    private ImageView mImageStart;
    /**
     * Set only once the agreement text arrives; on the direct path to login it stays null, which
     * is why onDestroy checks it.
     */
    private Dialog dialog;
    private Button btn_agree;
    private Button btn_disagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initView();
    }

    private void initView() {
        mImageStart = findViewById(R.id.start_image);
        mImageStart.setImageResource(R.mipmap.start_log2);
        // Opacity goes from 0.3 to full over 2000 ms, the same length as the sleep below.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(2000);
        mImageStart.startAnimation(alphaAnimation);
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                    //等待期间已离开启动页
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // An agreed flag skips the agreement entirely; otherwise the download is
                    // started from the UI thread.
                    if (getUserIsAgreeStatus()) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setPrivacyNetworkTxt();
                            }
                        });
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Downloads the agreement text on a worker thread and shows it in the dialog once fully read.
     * On an I/O failure a toast tells of the network and the splash closes, as 不同意 does.
     */
    private void setPrivacyNetworkTxt() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(getString(R.string.privacy_url));
                    InputStream in = url.openConnection().getInputStream();
                    BufferedInputStream bin = new BufferedInputStream(in);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Reads up to 50 bytes per call until read returns -1, so a 120-byte body
                    // could arrive as 50, 50 and 20 bytes in baos.
                    byte[] buffer = new byte[50];
                    int temp = 0;
                    while ((temp = bin.read(buffer, 0, buffer.length)) != -1) {
                        baos.write(buffer, 0, temp);
                    }
                    bin.close();
                    // Decodes only after every byte is collected, using the platform default
                    // charset, so a multibyte character is never cut at a chunk boundary.
                    final String text = new String(baos.toByteArray());
                    LogUtils.e(text);

                    // The dialog needs the activity's window, so it is built on the UI thread, and
                    // it is skipped if the activity has since been closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //下载期间已离开启动页
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            showPrivacyDialog(text);
                        }
                    });

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.setToast("您当前网络不佳");
                    finish();
                }
            }
        }).start();

    }

    private void showPrivacyDialog(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("隐私保护协议");
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        //动态设置为底部展示 宽度为屏幕宽度 高度为80%
        dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        // Multiplies before dividing so the integer result keeps its precision: a 1920 px screen
        // gives 1920 * 4 / 5 = 1536 px.
        lp.height = dm.heightPixels * 4 / 5;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        // A transparent window background lets the dialog layout's own background show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btn_agree = view.findViewById(R.id.btn_agree);
        btn_disagree = view.findViewById(R.id.btn_disagree);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously before the screen is left, so the next launch's
                // getUserIsAgreeStatus already reads true.
                saveUserAgreeStatus();
                dialog.hide();
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }

        });
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining stores nothing, so the agreement is shown again on the next launch.
                finish();
            }
        });
    }

    /**
     * Reads isAgree from the private privacyPreference file. A missing key gives false, so a first
     * launch always goes to the agreement download.
     */
    private boolean getUserIsAgreeStatus() {
        SharedPreferences preferences = getSharedPreferences("privacyPreference", Context.MODE_PRIVATE);
        return preferences.getBoolean("isAgree", false);
    }

    private void saveUserAgreeStatus() {
        SharedPreferences preferences = getSharedPreferences("privacyPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAgree", true);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when login was opened directly; cancelling an open dialog keeps its window from
        // outliving the activity.
        if (dialog!=null){
            dialog.cancel();
        }
    }
}
