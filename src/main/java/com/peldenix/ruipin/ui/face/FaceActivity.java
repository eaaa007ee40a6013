/*
 * Verifies a user by face: it shows a mirrored front-camera preview, takes a photo on request and
 * posts it as Base64 JSON to the face endpoint. initView registers SurfaceCallback, whose
 * surfaceChanged opens the camera and starts the preview. The start button calls takePicture,
 * MyPictureCallback encodes the image and calls getFaceData, and the response is handled on the
 * main thread. Each failure lowers the shared faceAttemptsLeft count. toIntentActivity then
 * decides what happens once the count reaches zero, depending on the intent_check extra.
 */
package com.peldenix.ruipin.ui.face;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.peldenix.ruipin.R;
import com.peldenix.ruipin.bean.ConfirmBean;
import com.peldenix.ruipin.ui.login.SMSActivity;
import com.peldenix.ruipin.ui.main.MainActivity;
import com.peldenix.ruipin.utils.LogUtils;
import com.peldenix.ruipin.utils.RepeatClickUtil;
import com.peldenix.ruipin.utils.ToastUtils;
import com.peldenix.ruipin.utils.dialog.LoadingDialogUtils;
import com.peldenix.ruipin.utils.function.ImmersionBarUtil;
import com.peldenix.ruipin.utils.network.JsonUtils;
import com.peldenix.ruipin.utils.network.NetworkUtils;
import com.peldenix.ruipin.utils.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FaceActivity extends AppCompatActivity {

    private Unbinder bind;
    private Camera camera;
    @BindView(R.id.image_surface)
    CircleSurfaceView imageSurface;

    @BindView(R.id.tv_face_start)
    Button tvFaceStart;

    @BindView(R.id.tv_face_sms)
    Button tvFaceSms;

    @BindView(R.id.iv)
    ImageView iv;

    //人脸识别的剩余次数
    private int faceAttemptsLeft = 3;
    /**
     * Created in getFaceData. It is closed by the request callbacks, and by toIntentActivity on
     * the intent_check "1" path.
     */
    private Dialog loadingDialog;
    private File file;
    private int mCameraID;
    //传递过来的身份证号
    private String identity_num;
    private String intentPhone;
    private String intentCheck;
    /**
     * Set in onPictureTaken just before the request is sent, and read in onNext to log the round
     * trip in milliseconds.
     */
    private long time;
    //人脸验证请求，离开页面时取消
    private Disposable faceDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        ImmersionBarUtil.setImmersionBarWhite(this);
        bind = ButterKnife.bind(this);
        initView();
    }

    /**
     * Reads the identity, phone and check extras, shows the attempt count and hooks the camera
     * lifecycle to the preview surface.
     */
    protected void initView() {
        BitmapUtils bitmapUtils = new BitmapUtils();
        bitmapUtils.init(this,this);
        Intent intent = getIntent();
        String identityExtra = intent.getStringExtra("intent_Identity_num");
        intentPhone = intent.getStringExtra("intent_phone");
        intentCheck = intent.getStringExtra("intent_check");
        LogUtils.e(identityExtra);
        // identity_num changes only for a non-empty extra; otherwise it stays null.
        if(!TextUtils.isEmpty(identityExtra)){
            identity_num = identityExtra;
        }
        tvFaceStart.setText("开始验证 (剩余次数" + faceAttemptsLeft + ")");

        //设置Surface刷新缓冲地址
        imageSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Keeps the screen awake while the preview surface is shown.
        imageSurface.getHolder().setKeepScreenOn(true);

        // Surface callback
        imageSurface.getHolder().addCallback(new SurfaceCallback());

        // Mirror the surface view horizontally
        imageSurface.setScaleX(-1);

    }

    /**
     * Handles both buttons, telling them apart by view id.
     */
    @OnClick({R.id.tv_face_start, R.id.tv_face_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //开始验证
            case R.id.tv_face_start:
                //防重复点击
                if (!RepeatClickUtil.isFastClick()) {
                    // The click is dropped whenever RepeatClickUtil.isFastClick returns false.
                    return;
                }
                //判断是否有网络
                if (!NetworkUtils.isNetworkAvailable(FaceActivity.this)) {
                    // With no network, the click counts as a failed attempt even though no picture
                    // is taken.
                    ToastUtils.setToast("您当前网络不佳");
                    faceAttemptsLeft--;
                    tvFaceStart.setText("开始验证 (剩余次数" + faceAttemptsLeft + ")");
                    toIntentActivity();
                } else {
                    //点击开始验证后不能再次点击
                    tvFaceStart.setEnabled(false);
                    // The button stays disabled until the request callbacks or the size check in
                    // onPictureTaken turn it back on.
                    camera.takePicture(null, null, new MyPictureCallback());
                }
                break;
            //短信验证
            case R.id.tv_face_sms:
                //防重复点击
                if (!RepeatClickUtil.isFastClick()) {
                    return;
                }
                // The SMS screen gets the phone passed in through this screen's intent. Finishing
                // here removes the face screen from the back stack.
                Intent smsIntent = new Intent(FaceActivity.this, SMSActivity.class);
                smsIntent.putExtra("intent_phone", intentPhone);
                startActivity(smsIntent);
                finish();
                break;
            default:
        }
    }

    /**
     * 人脸验证
     */
    public void getFaceData(Map<String, Object> map) {
        //显示Loading对话框
        loadingDialog = LoadingDialogUtils.createLoadingDialog(FaceActivity.this, "正在验证中");
        // The map becomes a JSON object, for example {"image64":"..."}, sent as a UTF-8 JSON body.
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        Map<String, Object> header = new HashMap<>();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can update views directly.
        RetrofitUtils.getInstance().getRetrofit(header).getFace(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a request still in flight.
                        faceDisposable = d;
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        long endTime = new Date().getTime();
                        long elapsed = endTime - time;
                        LogUtils.e(" ============== " + elapsed);
                        //关闭loading对话框
                        LoadingDialogUtils.closeDialog(loadingDialog);
                        iv.setVisibility(View.GONE);

                        tvFaceStart.setEnabled(true);
                        LogUtils.e(jsonElement.toString());
                        ConfirmBean confirmBean = JsonUtils.jsonToClass(jsonElement, ConfirmBean.class);
                        // Only code 10000 counts as success. Any other code shows the server
                        // message and uses up an attempt.
                        int state = confirmBean.getCode();
                        //成功跳转到主页面
                        if (state == 10000) {
                            tvFaceStart.setEnabled(true);
                            Intent intent = new Intent(FaceActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            //取出error信息，提示给用户
                            String error = confirmBean.getMessage();
                            ToastUtils.setToast(error);
                            faceAttemptsLeft--;
                            tvFaceStart.setText("开始验证 (剩余次数" + faceAttemptsLeft + ")");
                            toIntentActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //关闭loading对话框
                        LoadingDialogUtils.closeDialog(loadingDialog);
                        iv.setVisibility(View.GONE);
                        LogUtils.e(e.getMessage());
                        tvFaceStart.setEnabled(true);
                        // Only an error whose message is exactly "timeout" shows a toast. Every
                        // error still uses up an attempt.
                        if ("timeout".equals(e.getMessage())) {
                            ToastUtils.setToast("网络请求超时");
                        }
                        faceAttemptsLeft--;
                        tvFaceStart.setText("开始验证 (剩余次数" + faceAttemptsLeft + ")");
                        toIntentActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 验证失败跳转
     */
    private void toIntentActivity(){
        // Starting from 3, the third failure brings the count to 0. With check "0" the user goes
        // on to MainActivity anyway. With "1" the start button is locked and the SMS option
        // appears. Any other value leaves the screen unchanged.
        if(faceAttemptsLeft == 0){
            if("0".equals(intentCheck)){
                tvFaceStart.setEnabled(true);
                startActivity(new Intent(FaceActivity.this, MainActivity.class));
                finish();
            }else if("1".equals(intentCheck)){
                LoadingDialogUtils.closeDialog(loadingDialog);
                tvFaceStart.setEnabled(false);
                // Swaps in the disabled button background so the locked state is visible.
                tvFaceStart.setBackground(getResources().getDrawable(R.drawable.bg_login_button_no));
                tvFaceSms.setVisibility(View.VISIBLE);
            }
        }
    }

    public void getLogInterface(Map<String,Object> map){
        Map<String, Object> header = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        RetrofitUtils.getInstance().getRetrofit(header).getLogInterface(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        LogUtils.e("日志接口" + jsonElement);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 处理SurfaceHolder回调接口
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        //surface被销毁时调用
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Frees the camera when the preview surface goes away, so another user can open it.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        //surface已经创建时调用
        public void surfaceCreated(SurfaceHolder holder) {

        }

        //surface的format或者大小发生变化时调用
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                //已打开的摄像头先释放再重新打开
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int cameraCount = Camera.getNumberOfCameras();
                // Opens the first camera that faces front. mCameraID stores its facing constant
                // rather than its index.
                for (int i = 0; i < cameraCount; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(i);
                        mCameraID = cameraInfo.facing;

                        break;
                    }
                }
                // With no front camera it falls back to Camera.open(), which returns null when the
                // device has no back camera either.
                if (camera == null) {
                    camera = Camera.open();
                    mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
                if (camera == null) {
                    // This RuntimeException is not caught by the IOException handler, so it leaves
                    // surfaceChanged.
                    throw new RuntimeException("Unable to open camera");
                }
                Camera.Parameters parameters = camera.getParameters();
                LogUtils.e("摄像头参数：" + parameters.flatten());
                //预览帧率设为5
                parameters.setPreviewFrameRate(5);
                //设置捕获图像的大小
                parameters.setPictureSize(320, 480);
                //设置图片的质量
                parameters.setJpegQuality(50);

                //旋转屏幕90°
                camera.setDisplayOrientation(90);
                //通过surfaceview显示取景画面
                camera.setPreviewDisplay(holder);
                //开始预览
                camera.startPreview();
            } catch (IOException e) {
                // If setPreviewDisplay fails, the error is only printed and the preview is not
                // started.
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理照相回调接口：拍照完成自动调用该方法
     */
    private final class MyPictureCallback implements Camera.PictureCallback {

        /**
         * Receives the JPEG bytes. It rotates, recompresses and shows the image, and posts it only
         * if the encoded size is within bounds.
         */
        public void onPictureTaken(byte[] data, Camera camera) {
            iv.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The decoded bitmap is passed through BitmapUtils.rotate with -90, against the
            // 90-degree display orientation set on the preview.
            Bitmap rotatedBitmap = BitmapUtils.rotate(bitmap, -90);
            LogUtils.e("bitmap = "+bitmap.getByteCount());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Recompresses as JPEG at quality 40; these bytes are both displayed and uploaded.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,40,stream);
            LogUtils.e("bitmap "+bitmap.getByteCount());
            byte[] bytes = stream.toByteArray();

            // Glide shows the captured image circle-cropped in iv, which stays visible until the
            // request ends.
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(FaceActivity.this).load(bytes).apply(options).into(iv);
            // NO_WRAP adds no line breaks, so the length is exactly 4 × ceil(n / 3). A 30000-byte
            // JPEG gives 40000 characters.
            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            LogUtils.e("base64加密 = "+base64.length()/1024);
            time = new Date().getTime();

            // The bounds apply to Base64 characters, not to image bytes. 40000 characters lies
            // between 10240 and 4194304, so it is sent; a 6000-byte JPEG gives 8000 characters and
            // is rejected.
            if (base64.length() > 1024*10&&base64.length() < 1024*1024*4) {
                Map<String, Object> map = new HashMap<>();
                map.put("image64", base64);
                LogUtils.e("长度 = "+base64.length()/1024);
                getFaceData(map);
            } else {
                ToastUtils.setToast("图片应大于10KB，小于4MB");
                // A rejected size does not count against faceAttemptsLeft; only the button is
                // turned back on.
                tvFaceStart.setEnabled(true);
            }
            //保持拍照后预览画面常在
            camera.stopPreview();
            // The preview stops after a picture is taken, so it is restarted to keep the live view
            // on screen.
            camera.startPreview();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the callbacks from touching views after destruction. unbind then nulls
        // the bound fields.
        if (faceDisposable != null) faceDisposable.dispose();
        if (bind != null) bind.unbind();
    }
}
