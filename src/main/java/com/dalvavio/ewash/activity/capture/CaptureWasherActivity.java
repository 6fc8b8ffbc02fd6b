/*
 * Scans a QR code with the camera to identify a public washer and then opens the screen for
 * choosing its mainboard work type. The camera opens once the preview surface exists, and the
 * decode handler then reports each result through handleDecode. handleQrContent takes the text
 * after the first '?', decrypts it with BackAES and splits the result into key=value pairs. It
 * accepts the code only if there are exactly two values, and sends the first one to the server as
 * the washer ID. On a reply listing mainboards, the washer and the mainboard list are passed on in
 * a Bundle and this screen finishes; failures show an alert dialog.
 */
package com.dalvavio.ewash.activity.capture;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.wash.WashTypeMainboardActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.databinding.CaptureBinding;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CaptureTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.BackAES;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.zxing.camera.CameraManager;
import com.dalvavio.ewash.zxing.decoding.CaptureWasherActivityHandler;
import com.dalvavio.ewash.zxing.decoding.InactivityTimer;
import com.dalvavio.ewash.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 启动公用洗衣机主控板页面
 *
 */

public class CaptureWasherActivity extends ZhdsActivity implements SurfaceHolder.Callback, TaskHandler.OnNetSuccessListener {

    /**
     * Created in initCamera once the driver opens, and cleared in onPause after quitSynchronously,
     * so it is null whenever the camera is closed.
     */
    private CaptureWasherActivityHandler handler;

    private ViewfinderView viewfinderView;

    /**
     * Records whether surfaceCreated has run without a later surfaceDestroyed, which tells
     * onResume whether it can open the camera straight away or must wait for the callback.
     */
    private boolean hasSurface;

    /**
     * onResume resets this and characterSet to null, so the decode handler is built with null for
     * both.
     */
    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    private InactivityTimer inactivityTimer;

    private MediaPlayer beepPlayer;

    /**
     * Set in onResume only when the ringer mode is normal; silent or vibrate mode turns the beep
     * off.
     */
    private boolean playBeep;

    private boolean vibrate;

    private View backButton;

    private ImageView backIcon;

    private FrameLayout cameraContainer;

    private CaptureBinding binding;

    /**
     * Replaced by the washer from each successful check reply, then sent to the next screen.
     */
    private WasherPay washerPay = new WasherPay();

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding lets the same prepared player be started again on the next scan without
            // preparing it a second time.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化摄像头界面显示
     *
     * @param surfaceHolder 显示的容器
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Two failures stop here without a handler being created: an IOException from opening the
        // driver, or a RuntimeException. For the RuntimeException, the camera-permission tip is
        // shown only when that permission is missing.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            if (!PermissionUtils.isCameraPermission(CaptureWasherActivity.this)) {
                Toast.makeText(CaptureWasherActivity.this, getResources().getString(R.string.open_camera_tip), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // A handler that already exists is kept, so repeated calls do not start a second decode
        // loop.
        if (handler == null) {
            handler = new CaptureWasherActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * 显示弹框提示
     *
     * @param errorContent 错误信息
     */
    private void showAlertDialog(String errorContent) {
        android.support.v7.app.AlertDialog.Builder alterDiaglog = EwashMaterialDialog.createConfirmMaterialDialog(this, "提示", errorContent, null,
                getResources().getString(R.string.define), new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming posts decode_failed to the decode handler, which is meant to
                        // make scanning continue after the message is dismissed.
                        handler.sendEmptyMessageAtTime(R.id.decode_failed, 2000L);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        alterDiaglog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Stopping the decode handler before closing the driver keeps decode messages from
            // reaching a camera that is being released.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // inactivityTimer is created in initData, and this call assumes initData has already run.
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above, camera permission is granted at runtime, so it is checked on every
        // resume.
        if (EApplication.sdkVersion >= 23) {
            PermissionUtils.verifyCameraPermission(this);
        }
        SurfaceHolder surfaceHolder = (binding.previewSurface).getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These are reset after the camera may already have been started above, so they apply only
        // to handlers created later.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is off in any ringer mode other than normal; vibrate is still set to true just
        // below.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * 初始化扫码提示音
     */
    private void initBeepSound() {
        // The player is built once and reused across resumes; it is not built at all while the
        // beep is off.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.zxing_beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // The volume is set low, to 0.1 on both channels, before prepare so the first beep
                // is already quiet.
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // If setting the source or preparing fails, the player is dropped, and
                // playBeepAndVibrate then skips the sound but still vibrates.
                beepPlayer = null;
            }
        }
    }


    /**
     * 播放提示音，震动设备
     */

    private void playBeepAndVibrate() {
        // Vibration for 200 ms happens whenever vibrate is true, whether or not a beep played.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against the callback firing again while a surface already exists, which would
        // open the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getDecodeHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Called with a decoded result; it gives feedback, resets the inactivity timer, and hands only
     * the text to handleQrContent. The bitmap is not used.
     */
    public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
        playBeepAndVibrate();
        inactivityTimer.onActivity();
        String barcodeFormat = result.getText();
        handleQrContent(barcodeFormat);
    }

    /**
     * 处理调用获取二维码方式
     *
     * @param content 二维码内容
     */
    public void handleQrContent(String content) {
        // If contentArray stays null (empty input, a failed decrypt or an exception), the check
        // below shows the alert instead of a request.
        String[] contentArray = null;
        if (content != null && !content.trim().equals("")) {
            try {
                // Without a '?', indexOf returns -1, so the substring starts at 0 and the whole
                // text is decrypted.
                String urlParamInfo = content.substring(content.indexOf("?") + 1, content.length());
                String params = BackAES.decrypt(urlParamInfo, "ewash"); // 解码
                if (params != null && !params.trim().equals("")) {
                    String[] paramsArray = params.split("&");
                    contentArray = new String[paramsArray.length];
                    for (int i = 0; i < paramsArray.length; i++) {
                        String paramsValue = paramsArray[i];
                        // Only the part after the first '=' is kept; a pair with no '=' keeps its
                        // whole text. For example, the decrypted text "a=7&b=9" gives {"7","9"}.
                        String value = paramsValue.substring(paramsValue.indexOf("=") + 1, paramsValue.length());
                        contentArray[i] = value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Exactly two values are required. With {"7","9"} the check runs for washer "7", and one
        // or three values give the alert.
        if (contentArray != null && contentArray.length == 2) {
            checkWasher(contentArray[0]);
        } else {
            showAlertDialog(getString(R.string.alertInfo));
        }
    }

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.capture);
    }

    @Override
    public void findViews() {
        cameraContainer = (FrameLayout) findViewById(R.id.cameraContainer);
        viewfinderView = binding.viewfinder;
        backButton = findViewById(R.id.backButton);
        backIcon = (ImageView) findViewById(R.id.backIcon);
    }

    /**
     * 获取二维码携带数据后，检查洗衣机信息
     * @param washId 洗衣机ID
     */
    public void checkWasher(String washId) {
        try {
            // The request is a JSON object holding "body" (washer ID plus a CHECK_WASHER flag of
            // 1) and "reqhead"; Gson serializes the raw maps.
            Map body = new HashMap();
            body.put("WASHER_ID", washId);
            body.put("CHECK_WASHER", 1);

            Reqhead reqhead = new Reqhead(2, 20);
            Map bimsResp = new HashMap();
            bimsResp.put("body", body);
            bimsResp.put("reqhead", reqhead);

            String jsonParams = GsonUtils.objectToJson(bimsResp);
            CaptureTaskHandler taskHandler = new CaptureTaskHandler(this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonParams);
            taskHandler.setUrl("https://washer-server.example/ewash/mi/mainController/main");
            taskHandler.setListener(this);
            // The reply arrives on this activity through isNetSuccess or isErrorSuccess, because
            // the activity was set as the listener above.
            startRequest(1, getResources().getString(R.string.washerInfoTip), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        cameraContainer.setOnTouchListener(new SwipeBackListener(this));
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action 1 is ACTION_UP and 0 is ACTION_DOWN, so the icon is blue while pressed.
                // Returning false lets the click listener still call finish.
                if (event.getActionMasked() == 1) {
                    backIcon.setBackgroundResource(R.drawable.back_icon);
                } else if (event.getActionMasked() == 0) {
                    backIcon.setBackgroundResource(R.drawable.back_blue_icon);
                }
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label follows the flag returned by toggleFlashlight: light_button when it is
                // true, light_button_cancel when it is false.
                boolean flag = CameraManager.get().toggleFlashlight();
                if (flag) {
                    binding.flashButton.setText(getResources().getString(R.string.light_button));
                } else {
                    binding.flashButton.setText(getResources().getString(R.string.light_button_cancel));
                }
            }
        });
    }

    @Override
    public void initData() {
        // CameraManager must be initialised here before initCamera calls CameraManager.get().
        CameraManager.init(getApplication());
        hasSurface = false;

        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * 网络请求错误回调
     *
     * @param errorMsg 错误信息
     */
    @Override
    public void isErrorSuccess(Object errorMsg) {
        // The error object is cast to String, so the listener must deliver error messages as
        // strings.
        showAlertDialog((String) errorMsg);
    }

    /**
     * 网络请求成功回调
     *
     * @param success 返回数据
     */
    @Override
    public void isNetSuccess(Object success) {
        // A null reply does nothing, and the scan screen stays as it is.
        if (success != null) {
            CaptureRsp captureRsp = (CaptureRsp) success;
            washerPay = captureRsp.getBody().getWasher();
            List<WashMainboard> washMainboards = captureRsp.getBody().getWashMainboards();
            // Only a non-empty mainboard list moves on to WashTypeMainboardActivity. An empty or
            // missing list shows a toast and keeps this screen open.
            if (washMainboards != null && washMainboards.size() != 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("washerPay", washerPay);
                bundle.putSerializable("washMainboards", (Serializable) washMainboards);
                Intent intent = new Intent(CaptureWasherActivity.this, WashTypeMainboardActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes the scanner from the back stack once the next screen has
                // started.
                finish();
            } else {
                Toast.makeText(CaptureWasherActivity.this, "该考拉没有添加工作类型", Toast.LENGTH_LONG).show();
            }
        }
    }
}
