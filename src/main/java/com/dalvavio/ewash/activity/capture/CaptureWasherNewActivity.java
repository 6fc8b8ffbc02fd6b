/*
 * Scans QR codes with the camera, decrypts the scanned text, and turns it into one of four server
 * requests whose replies all come back through isNetSuccess. onResume opens the camera at once if
 * the preview surface already exists, or else waits for surfaceCreated; onPause stops the decode
 * handler and then closes the camera. Each decoded result goes through handleDecode to
 * handleScanResult, which either goes to the washer screen or runs the bike flow. In the bike flow
 * a lookup by address can lead to a bind dialog and then a charge-settings request. The
 * requestType field holds the kind of request started last, and isNetSuccess uses it to cast and
 * handle the reply.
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
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.wash.WashTypeMainboardActivity;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikeChargeRsp;
import com.dalvavio.ewash.bean.BikeInfo;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.bean.Merchant;
import com.dalvavio.ewash.bean.MerchantRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.databinding.CaptureBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeChargeTaskHandler;
import com.dalvavio.ewash.net.handler.BikeInfoTaskHandler;
import com.dalvavio.ewash.net.handler.CaptureTaskHandler;
import com.dalvavio.ewash.net.handler.MerchantTaskHandler;
import com.dalvavio.ewash.utils.BackAES;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.ServiceUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.zxing.camera.CameraManager;
import com.dalvavio.ewash.zxing.decoding.CaptureWasherNewActivityHandler;
import com.dalvavio.ewash.zxing.decoding.InactivityTimer;
import com.dalvavio.ewash.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This activity opens the camera and scans washer and bike QR codes. It draws
 * a viewfinder to help the user place the code correctly and then dispatches
 * the decoded result.
 *
 * @see CaptureWasherNewActivityHandler
 */
public class CaptureWasherNewActivity extends ZhdsActivity implements
        SurfaceHolder.Callback, TaskHandler.OnNetSuccessListener {
    /**
     * Set in bindLayout; the viewfinder, the preview surface and the flash button are all read
     * from it.
     */
    private CaptureBinding binding;

    /**
     * Created in initCamera only after the camera driver opens, and set to null in onPause so the
     * next resume builds a fresh one. The dialogs send restart_preview through it to resume
     * scanning.
     */
    private CaptureWasherNewActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists. onResume uses it to decide whether to open the camera
     * now or wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Both this and characterSet are set to null on every resume and passed unchanged to the
     * handler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Created in initData, told about each decode in handleDecode, and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume from the ringer mode. It controls both whether the player is built
     * and whether it plays.
     */
    private boolean playBeep;
    private boolean vibrate;

    private View backView;
    private ImageView backIcon;
    private FrameLayout previewFrame;
    private BusinessType businessType;
    /**
     * Set to true when the user's own business types contain the scanned type code. It chooses
     * between the bike-info request and the merchant lookup.
     */
    private boolean hasUserBusinessType = false;
    /**
     * The second value of the decrypted payload. It is sent with the address and charge requests
     * and copied into the saved business type.
     */
    private String typeCode;   //身份标识判断码

    private WasherPay washerPay = new WasherPay();  //洗衣机信息
    /**
     * 1 is the washer check, 2 is bike info, 3 is the merchant lookup by address and 4 is the
     * charge settings. Each request method sets it before starting, so a reply is read according
     * to the request started last.
     */
    private int requestType = 1;  //请求数据类型
    /**
     * One listener is shared by every player this activity creates, so each finished beep rewinds
     * itself.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new BeepListener();

    /**
     * 初始化摄像头
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the driver throws IOException, the method returns with no decode handler, so nothing
        // is decoded until a later successful open.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            // Any RuntimeException while opening is treated as failure. A toast appears only when
            // the permission check reports that camera permission is missing.
            if (!PermissionUtils.isCameraPermission(this)) {
                Toast.makeText(this, getResources().getString(R.string.no_camera_permission), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The check keeps repeated calls from creating a second handler while one is still alive.
        if (handler == null) {
            handler = new CaptureWasherNewActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void bindLayout() {
        binding = (CaptureBinding) DataBindingUtil.setContentView(this, R.layout.capture);
    }

    @Override
    public void findViews() {
        previewFrame = (FrameLayout) findViewById(R.id.preview_frame);
        viewfinderView = binding.viewfinder;
        backView = findViewById(R.id.layout_back);
        backIcon = (ImageView) findViewById(R.id.left_return_btn);
    }

    @Override
    public void setListeners() {
        // Swipe gestures on the preview area go to SwipeBackListener.
        previewFrame.setOnTouchListener(new SwipeBackListener(this));
        backView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getActionMasked() == MotionEvent.ACTION_UP) {// 抬起
                    backIcon.setBackgroundResource(R.mipmap.back);
                } else if (arg1.getActionMasked() == MotionEvent.ACTION_DOWN) {// 按下
                    backIcon.setBackgroundResource(R.mipmap.ic_zijiantou_black);
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // gets the tap and finishes the activity.
                return false;
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleFlashlight returns the new state. The label then offers the opposite
                // action, so while the light is on the button reads as close.
                boolean on = CameraManager.get().toggleFlashlight();
                if (on) {
                    binding.flashButton.setText(getResources().getString(R.string.capture_flashlight_close));
                } else {
                    binding.flashButton.setText(getResources().getString(R.string.capture_flashlight_open));
                }
            }
        });
    }

    @Override
    public void initData() {
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        // CameraManager.init must run before onResume calls CameraManager.get(). hasSurface starts
        // false until the surface callback reports a surface.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above this only asks for permission and does not wait. If permission is
        // still missing, the open fails and is handled in initCamera.
        if (EApplication.sdkVersion >= 23) {
            PermissionUtils.verifyCameraPermission(this);
        }

        SurfaceHolder surfaceHolder = binding.previewSurface.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces were needed for camera preview on older platforms; newer ones
            // ignore this setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off, but vibration still happens because
        // vibrate is set to true below.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Must come after playBeep is set, because the player is only built when the beep is
        // enabled.
        initBeepPlayer();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera is closed, so decoding never runs on a
        // closed driver. Nulling it makes initCamera build a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down before the superclass teardown.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 处理结果
     *
     * @param obj
     * @param barcode
     */
    public void handleDecode(com.google.zxing.Result obj, Bitmap barcode) {
        // 播放声音
        playBeepAndVibrate();
        // Reports user activity to the timer on each successful scan.
        inactivityTimer.onActivity();
        String resultString = obj.getText();
        handleScanResult(resultString);
    }

    /**
     * 处理二维码扫描结果
     *
     * @param resultString
     */
    public void handleScanResult(String resultString) {
        //判断二维码是否符合规范
        String[] scanResult = null;
        try {
            if (resultString != null && !resultString.trim().equals("")) {
                // Keeps the text after the first '?'. If there is no '?', indexOf gives -1 and the
                // whole string is kept; for example "x?abc" gives "abc".
                String resultData = resultString.substring(resultString.indexOf("?") + 1, resultString.length());
                //数据解密
                String deResultString = BackAES.decrypt(resultData, "YOUR_AES_KEY");
                // A null or blank decrypted result leaves scanResult null, as does any exception,
                // and both lead to the error dialog below.
                if (deResultString != null && !deResultString.trim().equals("")) {

                    // Each &-separated part keeps only the text after its first '='. For example,
                    // "a=123&t=ZI_XING_CHE" gives ["123", "ZI_XING_CHE"]. A part with no '=' is
                    // kept whole.
                    String[] codeSubstring = deResultString.split("&");
                    scanResult = new String[codeSubstring.length];
                    for (int i = 0; i < codeSubstring.length; i++) {
                        scanResult[i] = codeSubstring[i].substring(codeSubstring[i].indexOf("=") + 1, codeSubstring[i].length());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            scanResult = null;
        }

        // Exactly two values are required: the first is the device identifier and the second is
        // the type code.
        if (scanResult == null || scanResult.length != 2) {
            showErrorDialog(getString(R.string.scan_code_error_text));
        } else {
            typeCode = scanResult[1];
            // Only this type code starts the bike flow; any other two-value payload is sent as a
            // washer check.
            if("ZI_XING_CHE".equals(typeCode)){   //如果是自行车扫码
                //首先判断是否有自行车行业
                List<BusinessType> businessTypes = UserManager.getAllBusinessType(this);
                BusinessType haveBusinessType = null;
                // The type code must first appear among all business types. Only then are the
                // user's own types searched, to pick the matching businessType.
                if (businessTypes != null && businessTypes.size() > 0) {
                    for (BusinessType businessType1 : businessTypes) {
                        if (businessType1.getTypeCode().equals(typeCode)) {  //说明有
                            haveBusinessType = businessType1;
                            break;
                        }
                    }

                }
                if (haveBusinessType == null) {   //说明没有自行车行业
                    showErrorDialog(getString(R.string.scan_code_error_text));
                } else {
                    List<BusinessType> userBusinessType = UserManager.getUserBusinessType(this);
                    if (userBusinessType != null && userBusinessType.size() > 0) {
                        for (BusinessType bt : userBusinessType) {
                            if (bt.getTypeCode().equals(typeCode)) {  //说明用户有这个行业
                                businessType = bt;
                                hasUserBusinessType = true;
                                break;
                            }
                        }
                    }
                    // A user who already has this business goes straight to the bike lookup.
                    // Otherwise the device identifier is looked up as an address to find the
                    // merchant the user could bind to.
                    if(hasUserBusinessType){
                        requestBikeInfo(scanResult[0]);
                    }else{
                        requestMerchantByMac(scanResult[0]);
                    }
                }

            }else{
                requestWasherCheck(scanResult[0]);
            }


        }
    }


    /**
     * 发起洗衣机扫码请求
     *
     * @param washerCode
     */
    public void requestWasherCheck(String washerCode) {
        try {
            // Set before the request starts so that isNetSuccess casts the reply to CaptureRsp.
            requestType = 1;
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("WASHER_ID", washerCode);
            bodyParams.put("CHECK_WASHER", 1);
            Reqhead reqhead = new Reqhead(2, 20);
            Map<String, Object> rawParms = new HashMap<>();
            rawParms.put("body", bodyParams);
            rawParms.put("reqhead", reqhead);
            // The request JSON has a "body" map of parameters and a "reqhead" object, and the
            // other request methods use the same shape.
            String jsonString = GsonUtils.objectToJson(rawParms);

            //开启接口请求
            CaptureTaskHandler taskHandler = new CaptureTaskHandler(this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonString);
            taskHandler.setUrl("https://service.example/ewash/mi/mainController/main");
            taskHandler.setListener(this);
            // Any exception while building or starting the request is only printed, so no dialog
            // appears and scanning does not restart.
            startRequest(1, getResources().getString(R.string.loading_washer_check), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描自行车mac地址发起的请求
     *
     * @param macAddress
     */
    public void requestMerchantByMac(String macAddress) {
        // Value 3 makes isNetSuccess read the reply as a MerchantRsp list.
        requestType = 3;
        try {
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("MAC_ADDRESS", macAddress);
            bodyParams.put("TYPE_CODE", typeCode);
            Reqhead reqhead = new Reqhead(1307);
            Map<String, Object> rawParms = new HashMap<>();
            rawParms.put("body", bodyParams);
            rawParms.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(rawParms);

            //开启接口请求
            MerchantTaskHandler taskHandler = new MerchantTaskHandler(this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonString);
            taskHandler.setUrl("https://service.example/ewash/sysetting/ssoController/sso");
            taskHandler.setListener(this);
            startRequest(1, getResources().getString(R.string.loading_mac_check), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫码自行车发起的请求
     *
     * @param deviceCode
     */
    public void requestBikeInfo(String deviceCode) {
        try {
            // Value 2 makes the reply be read as BikeInfo, which is then checked against the
            // stored businessType.
            requestType = 2;
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("DEVICE_CODE", deviceCode);
            bodyParams.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            Reqhead reqhead = new Reqhead(11, 1301);
            Map<String, Object> rawParms = new HashMap<>();
            rawParms.put("body", bodyParams);
            rawParms.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(rawParms);

            //开启接口请求
            BikeInfoTaskHandler taskHandler = new BikeInfoTaskHandler(this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonString);
            taskHandler.setUrl("https://service.example/ewash/mi/mainController/main");
            taskHandler.setListener(this);
            startRequest(1, getResources().getString(R.string.loading_washer_check), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 自行车设置充值信息
     */
    private void requestChargeSettings() {
        // businessType must already be set here; the merchant-lookup reply sets it before the bind
        // dialog calls this method. These reads sit outside the try block.
        long merchantId = businessType.getMerchantId();
        long areaId = businessType.getMerchantAreaId();
        long accountId = EUtils.getLong(UserManager.getUserCache(this).getAccountId());
        // Value 4 makes the reply be read as BikeChargeRsp and saved as the user's new business
        // type.
        requestType = 4;
        try {
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("MERCHANT_ID", merchantId);
            bodyParams.put("WASHER_AREA_ID", areaId);
            bodyParams.put("ACCOUNT_ID", accountId);
            bodyParams.put("TYPE_CODE", typeCode);
            Reqhead reqhead = new Reqhead(1028);
            Map<String, Object> rawParms = new HashMap<>();
            rawParms.put("body", bodyParams);
            rawParms.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(rawParms);

            //开启接口请求
            BikeChargeTaskHandler taskHandler = new BikeChargeTaskHandler(this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonString);
            taskHandler.setUrl("https://service.example/ewash/sysetting/ssoController/sso");
            taskHandler.setListener(this);
            startRequest(1, getResources().getString(R.string.loading_charge_settings), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化声音播放器
     */
    private void initBeepPlayer() {
        // The player is built at most once per activity. If it fails to prepare it is set back to
        // null, and playBeepAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at one tenth of full volume on the music stream, which
                // setVolumeControlStream links to the hardware volume keys.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * 声音播放完成后回到开头
     */
    private static class BeepListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the player so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    }


    /**
     * 播放声音和震动
     */
    private void playBeepAndVibrate() {
        // Plays sound only when a prepared player exists, and then vibrates for 200 ms.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * 显示错误提示框
     *
     * @param codeDesc
     */
    void showErrorDialog(String codeDesc) {
        // The dialog has no cancel label. Confirming posts restart_preview to the decode handler
        // so scanning can go on after the error.
        EwashMaterialDialog.createConfirmMaterialDialog(CaptureWasherNewActivity.this, "提示",
                codeDesc, null, getResources().getString(R.string.confirm_and_reback_text), new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        handler.sendEmptyMessageAtTime(R.id.restart_preview, 2000L);
                    }
                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * 显示绑定确认按钮
     *
     * @param title
     * @param msg
     */
    public void showBindConfirmDialog(String title, String msg) {
        // Confirming starts the charge-settings request that binds the user to the merchant;
        // cancelling restarts the preview instead.
        EwashMaterialDialog.createConfirmMaterialDialog(CaptureWasherNewActivity.this,
                title, msg, getResources().getString(R.string.confirm_and_reback_text),
                getResources().getString(R.string.confirm_text), new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        requestChargeSettings();
                    }

                    @Override
                    public void onCancel() {
                        handler.sendEmptyMessageAtTime(R.id.restart_preview, 2000L);
                    }
                }).show();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getDecodeHandler() {
        return handler;
    }

    /**
     * Passes the redraw through to the viewfinder view.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes the camera open once for each surface lifetime, even if this callback
        // repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume installs the callback and waits, rather than opening a
        // camera on a dead surface.
        hasSurface = false;
    }

    @Override
    public void isNetSuccess(Object object) {
        // A null reply of any type falls through to the generic invalid-code dialog.
        if (object != null) {
            if (requestType == 1) {   //洗衣机二维码扫描返回请求
                CaptureRsp captureRsp = (CaptureRsp) object;
                washerPay = captureRsp.getBody().getWasher();
                List<WashMainboard> washMainboards  = captureRsp.getBody().getWashMainboards();
                // The washer screen opens only when at least one mainboard is returned. The washer
                // info and the list go along as Serializable extras, and this activity finishes so
                // that Back skips the scanner.
                if (washMainboards != null && washMainboards.size() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("washerPay", washerPay);
                    bundle.putSerializable("washMainboards", (Serializable) washMainboards);
                    Intent intent = new Intent(CaptureWasherNewActivity.this, WashTypeMainboardActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else{
                    // This branch shows only a toast and sends no restart message to the decode
                    // handler.
                    Toast.makeText(CaptureWasherNewActivity.this,"该考拉没有添加工作类型",Toast.LENGTH_LONG).show();
                }

            } else if (requestType == 2) {   //自行车扫码返回请求
                BikeInfo bikeInfo = (BikeInfo) object;
                // A missing reply or lineStatus 0 is reported as an invalid or offline bike.
                if (bikeInfo == null || bikeInfo.getLineStatus() == 0) {
                    showErrorDialog("您扫码的不是考拉自行车二维码或自行车不在线");
                } else {
                    // The checks run in order: area mismatch, then lockStatus 1 reported as
                    // already unlocked. Only lockStatus 2 together with lineStatus 1 proceeds, and
                    // any other state gets the generic status error.
                    if(businessType.getMerchantAreaId() != bikeInfo.getMerchantAreaId()){  //如果不是所在学校的自行车
                        showErrorDialog("您扫码的不是您关联校区的自行车");
                    }else if(bikeInfo.getLockStatus()==1){  //如果自行车是开锁状态
                        showErrorDialog("您扫码的自行车已经是开锁状态");
                    }else if(bikeInfo.getLockStatus() ==2 && bikeInfo.getLineStatus() ==1){
                        // Stores the area id in EApplication.timestamp and saves the matched
                        // business type before the location service and bike screen start.
                        EApplication.timestamp = businessType.getMerchantAreaId();
                        UserManager.saveBusinessType(this,businessType);
                        ServiceUtils.startBikeLocationService(this);  //启动啊自行车定位服务
                        Intent intent = new Intent(CaptureWasherNewActivity.this, BikeMainActivity.class);
                        intent.putExtra("bikeInfo",bikeInfo);
                        startActivity(intent);
                        finish();
                    }else{
                        showErrorDialog("您扫码的自行车状态异常,请稍后再试");
                    }


                }
            } else if (requestType == 3) {   //自行车mac地址扫描返回的请求
                MerchantRsp merchantRsp = (MerchantRsp) object;
                List<Merchant> merchants = merchantRsp.getBody().getMerchantList();
                if (merchants != null && merchants.size() > 0) {
                    // Only the first merchant is used. The temporary type code set here is
                    // replaced with the scanned typeCode when the charge-settings reply arrives.
                    businessType = new BusinessType();
                    businessType.setMerchantAreaId(merchants.get(0).washerAreaId);
                    businessType.setMerchantId(merchants.get(0).merchantId);
                    businessType.setTypeCode("XI_YI_JI");
                    showBindConfirmDialog("提示", "您还没有绑定自行车校区'" + merchants.get(0).merchantName + "'确认绑定么");

                } else {
                    showErrorDialog(getResources().getString(R.string.scan_code_error_text));
                }

            } else if(requestType == 4){
                // Fills businessType with the server's merchant, area, deposit and yearly amounts.
                // It then adds it to the user's saved list and saves it as the current type.
                BikeChargeRsp bikeChargeRsp = (BikeChargeRsp) object;
                BusinessType businessType1 = bikeChargeRsp.getBody().getChargeSettingDetails();
                // If the reply has no charge details, nothing happens: no dialog is shown and the
                // preview does not restart.
                if (businessType1 != null) {
                    businessType.setMerchantId(businessType1.getMerchantId());
                    businessType.setMerchantAreaId(businessType1.getMerchantAreaId());
                    businessType.setTypeCode(typeCode);
                    businessType.setZxcDepositAmount(businessType1.getZxcDepositAmount()); //自行车押金
                    businessType.setZxcPackYearsAmount(businessType1.getZxcPackYearsAmount()); //自行车包年费用
                    List<BusinessType> businessTypesNew = UserManager.getUserBusinessType(CaptureWasherNewActivity.this);
                    businessTypesNew.add(businessType);
                    UserManager.saveUserBusinessType(CaptureWasherNewActivity.this, businessTypesNew);
                    UserManager.saveBusinessType(CaptureWasherNewActivity.this, businessType);
                    EApplication.timestamp = businessType.getMerchantAreaId();
                    ServiceUtils.startBikeLocationService(this);  //启动啊自行车定位服务
                    startActivity(new Intent(CaptureWasherNewActivity.this, BikeMainActivity.class));
                    finish();

                }


            }

        } else {
            showErrorDialog("您扫码的二维码无效，请选择正确的二维码");
        }
    }

    @Override
    public void isErrorSuccess(Object object) {
        // An error reply carries its description as a String, which is shown in the error dialog.
        String codeDesc = (String) object;
        showErrorDialog(codeDesc);

    }


}
