/*
 * Runs a map screen for renting bikes. On create it asks the server for the account's current ride
 * status, makes itself the map's location source, and listens for broadcasts about unlock, lock,
 * location and payment. Each time the camera settles, the centre marker is redrawn and nearby
 * bikes reload one second later; the rent button opens the scanner, whose result sends an unlock
 * request, starts a status-listener service and shows a progress dialog that requests a lock after
 * about 60 seconds. All requests go through executeRequest and answer in isNetSuccess or
 * isErrorSuccess, which read the reply mainly by the requestType field set by the last request
 * built. The boolean flags are static, so every instance of this activity shares them.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.capture.CaptureBikeActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikeInfo;
import com.dalvavio.ewash.bean.BikeLocation;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.bean.BikeStatusRsp;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.HttpAsyncTaskManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeListTaskHandler;
import com.dalvavio.ewash.net.handler.BikeStatusTaskHandler;
import com.dalvavio.ewash.net.handler.CommTaskHandler;
import com.dalvavio.ewash.service.BikeStatusListenerService;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GpsUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.ServiceUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.TranslucentStatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 自行车页面
 *
 */
public class BikeActivity extends Activity implements View.OnClickListener,AMap.OnCameraChangeListener,LocationSource,TaskHandler.OnNetSuccessListener {

    //地图操作对象
    private AMap map;

    //进度框
    private AlertDialog progressDialog;

    //判断程序化移动地图
    private static volatile boolean programmaticCameraMove = false;

    //跟随定位判断
    private static volatile boolean followLocation = false;

    //正在查询标记
    private static volatile boolean searching = false;

    //正在扫描标记
    private static volatile boolean scanning = false;

    //加载进度条
    private ProgressBar progressBar;

    //进度框view
    private View progressView;

    //进度条轮询标记
    private static boolean progressRunning = true;

    //进度条运动Handler
    private Handler progressHandler;

    //地图移动Handler
    private Handler cameraHandler;

    //网络请求管理器
    private HttpAsyncTaskManager taskManager = null;

    //锁对象
    private Object lock = new Object();

    //我的用车
    private Button myButton;

    //立即用车
    private Button rentButton;

    //车辆查找
    private Button findButton;

    //地图view
    private MapView mapView = null;

    //当前用户信息
    private UserInfo userInfo;

    //当前自行车信息
    private BikeInfo bikeInfo;

    //地图当前移动位置
    private LatLng currentLatLng;

    //当前位置
    private LatLng locationLatLng;

    //位置修改监听
    private OnLocationChangedListener locationListener;

    //请求标记
    private int requestType = 1;

    //定时器
    private Timer timer = null;

    //进度
    private int progress= 0;

    //广播接收器
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each branch below matches one of the four actions added in registerActionReceiver.
            String action = intent.getAction();

            // Unlock confirmed: ending progressRunning makes the timeout thread leave its loop
            // before it can send a lock request, then the path screen opens with the BikeStatus
            // extra.
            if(action.equals("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME")) {
                progressRunning = false;//关闭进度
                dismissProgressDialog();
                rentButton.setVisibility(View.GONE);
                BikeStatus bikeStatus = (BikeStatus) intent.getSerializableExtra("bikeStatus");
                BikePathActivity.startBikePathActivity(BikeActivity.this,bikeStatus);
            } else if(action.equals("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME_LOCK_CLOSE")) {
                rentButton.setVisibility(View.VISIBLE);
            } else if(action.equals("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME")) {
                // Keeps the latest reported position so that activate can use it. The camera
                // follows only while followLocation is true, and onCameraChangeFinish clears it
                // after a user drag.
                BikeLocation bikeLocation = (BikeLocation) intent.getSerializableExtra("bikeLocation");
                locationLatLng = new LatLng(bikeLocation.getLatitude(),bikeLocation.getLongitude());
                if(followLocation) {
                    moveCameraToBike(locationLatLng);
                }
            } else if(action.equals("com.dalvavio.ewash.activity.zixingche.BikePayActivity.ACTION_NAME")) {
                rentButton.setVisibility(View.VISIBLE);
            }
        }
    };

    //绘制地图标识
    private void showBikeMarker(LatLng bikePostion) {
        //判断自行车是否存在
        boolean bikeExist = false;

        if(!bikeExist) {
            // The icon is decoded again on every call, once per bike drawn by isNetSuccess.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.bike_icon));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(bitmapDescriptor);
            markerOptions.draggable(false);
            markerOptions.setFlat(true);
            // Centring the anchor puts the icon's middle on the bike's coordinate, so the spin
            // below turns around that point.
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.position(bikePostion);
            Marker marker = map.addMarker(markerOptions);
            // Spins the new marker from its current angle through minus 360 degrees, one full
            // turn, over 500 ms at constant speed.
            Animation rotateAnimation = new RotateAnimation(marker.getRotateAngle(),
                    marker.getRotateAngle() - 360,100,0,0);
            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            marker.setAnimation(rotateAnimation);
            marker.startAnimation();
        }
    }

    //移动地图到自行车位置
    private void moveCameraToBike(LatLng bikePostion) {
        // Marks this move as code-driven, so the onCameraChangeFinish that follows keeps
        // followLocation true instead of reading it as a user drag.
        programmaticCameraMove = true;
        followLocation = true;
        // Zoom 18, tilt 30 and bearing 30 around the given point; moveCamera jumps without
        // animation.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(bikePostion
                ,18,30,30)));
        // Removes every marker, including bikes drawn by showBikeMarker, and leaves only the one
        // at the new position.
        map.clear();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.bike_icon));
        map.addMarker(new MarkerOptions().position(bikePostion).icon(bitmapDescriptor));
    }

    //加载自行车数据
    private void loadBikeList() {
        // While the scanner is open, a camera settle must not start a list request, because that
        // would set requestType back to 1 while the unlock flow is running.
        if(!scanning) {
            requestType = 1;
            try {
                long merchantAreaId = 0L;
                List<BusinessType> userBusinessType = UserManager.getUserBusinessType(this);
                // Finds the area of the business type that matches the current one by type code;
                // the first match wins.
                for(BusinessType businessType : userBusinessType) {
                    if(businessType.getTypeCode().equals(UserManager.getBusinessType(this).getTypeCode()) ) {
                        merchantAreaId = businessType.getMerchantAreaId();
                        break;
                    }
                }

                // With no match the id stays 0, so the user sees a toast and no request is sent.
                if(merchantAreaId <= 0) {
                    Toast.makeText(this,"校区获取失败",Toast.LENGTH_SHORT).show();
                    return;
                }

                Map body = new HashMap();
                body.put("MERCHANT_ID",UserManager.getBusinessType(this).getMerchantId());
                body.put("MERCHANT_AREA_ID",merchantAreaId);
                Reqhead reqhead = new Reqhead(11,1302);
                Map params = new HashMap();
                params.put("body",body);
                params.put("reqhead",reqhead);
                String jsonParams = GsonUtils.objectToJson(params);
                BikeListTaskHandler bikeListTaskHandler = new BikeListTaskHandler(this);
                bikeListTaskHandler.setMethod("post");
                bikeListTaskHandler.setJsonParams(jsonParams);
                bikeListTaskHandler.setUrl("https://api.example/ewash/mi/mainController/main");
                bikeListTaskHandler.setListener(this);

                // Progress type 1 goes to the task manager; the reply reaches isNetSuccess with
                // requestType 1.
                executeRequest(1,getResources().getString(R.string.load_bike_list),bikeListTaskHandler);

            } catch (Exception e) {
                // Any failure while building the request, such as a null business type, is only
                // printed and no request goes out.
                e.printStackTrace();
            }
        }
    }

    //初始化事件
    public void initListeners() {
        // All three buttons share onClick, which picks the action by view id.
        findButton.setOnClickListener(this);
        myButton.setOnClickListener(this);
        rentButton.setOnClickListener(this);

        //进度Handler
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressBar.setProgress(progress);
            }

        };

        //地图移动Handler
        cameraHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadBikeList();
            }
        };
    }

    //执行异步网络请求，加入请求管理
    public void executeRequest(int progressType,String progressMsg,TaskHandler taskHandler) {
        // Builds and starts managers one at a time; taskManager keeps only the most recent one.
        synchronized (lock) {
            taskManager = new HttpAsyncTaskManager(this,taskHandler);
            taskManager.setProgressMsg(progressMsg);
            taskManager.setProgressType(progressType);
            taskManager.request();
        }
    }

    //显示查询租车状态结果
    public void showPathDialog(String title,int msgId,final BikeStatus bikeStatus) {
        // Confirm opens the ride path; cancel closes this activity.
        EwashMaterialDialog.createConfirmMaterialDialog(this,title,getResources().getString(msgId),getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        BikePathActivity.startBikePathActivity(BikeActivity.this,bikeStatus);
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).show();
    }

    //请求扫码结果
    public void requestBikeUnlock(String deviceNO,String qcode) {
        try {
            // Set before sending so that isErrorSuccess treats a failure as an unlock error.
            requestType = 2;

            Map body = new HashMap();
            body.put("DEVICE_CODE",deviceNO);
            // userInfo comes from the user cache read in onCreate.
            body.put("ACCOUNT_ID", userInfo.getAccountId());
            body.put("MSISDNS",qcode);//扫码单号
            body.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
            // Takes the area id straight from the current business type, unlike loadBikeList,
            // which searches the user's list.
            body.put("MERCHANT_AREA_ID",UserManager.getBusinessType(this).getMerchantAreaId());
            Reqhead reqhead = new Reqhead(11,1300);
            Map params = new HashMap();
            params.put("body",body);
            params.put("reqhead",reqhead);
            String jsonParams = GsonUtils.objectToJson(params);
            CommTaskHandler commTaskHandler = new CommTaskHandler(this);
            commTaskHandler.setMethod("post");
            commTaskHandler.setJsonParams(jsonParams);
            commTaskHandler.setUrl("https://api.example/ewash/mi/mainController/main");
            commTaskHandler.setListener(this);
            executeRequest(2,getResources().getString(R.string.bike_uplocked),commTaskHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this once the location layer is enabled. The camera moves and bikes load
        // only if a location broadcast has already filled locationLatLng; otherwise the receiver's
        // first location does the centring.
        locationListener = onLocationChangedListener;
        if(locationLatLng != null) {
            moveCameraToBike(locationLatLng);
            loadBikeList();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    //定位初始化
    public void setupMap() {
        // Registering this activity as the source means enabling the location layer below makes
        // the map call activate and deactivate here.
        map.setLocationSource(this);
        map.setOnCameraChangeListener(this);// 设置地图移动监听
        map.getUiSettings().setMyLocationButtonEnabled(true);// 设置系统默认的定位按钮是否显示
        map.getUiSettings().setZoomControlsEnabled(false);// 去掉缩放按钮
        map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
        map.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);// 设置定位蓝点的Style
    }

    //显示支付确认框
    public void showPayDialog(String title,int msgId,final BikeStatus bikeStatus) {
        // Confirm opens the payment screen for the unpaid ride; cancel closes this activity.
        EwashMaterialDialog.createConfirmMaterialDialog(this,title,getResources().getString(msgId),getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        BikePayActivity.startBikePayActivity(BikeActivity.this,bikeStatus);
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).show();
    }

    //请求自行车状态
    public void requestBikeStatus() {
        try {
            // Type 3 routes the reply to the status branch of isNetSuccess and its failure to the
            // network-error toast.
            requestType = 3;
            Map body = new HashMap();
            body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
            Reqhead reqhead = new Reqhead(11,1303);
            Map params = new HashMap();
            params.put("body",body);
            params.put("reqhead",reqhead);
            String jsonParams = GsonUtils.objectToJson(params);
            BikeStatusTaskHandler bikeStatusTaskHandler = new BikeStatusTaskHandler(this);
            bikeStatusTaskHandler.setMethod("post");
            bikeStatusTaskHandler.setJsonParams(jsonParams);
            bikeStatusTaskHandler.setUrl("https://api.example/ewash/mi/mainController/main");
            bikeStatusTaskHandler.setListener(this);
            // Uses the same progress type and message as the unlock request.
            executeRequest(2,getResources().getString(R.string.bike_uplocked),bikeStatusTaskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求自行车关锁
    public void requestBikeLock() {
        try {
            // Type 4 has no branch of its own in isErrorSuccess. isNetSuccess acts on it only when
            // the reply is a BikeStatusRsp.
            requestType = 4;
            Map body = new HashMap();
            // bikeInfo is set from the scan result in onActivityResult before the progress thread
            // can reach its timeout and call this.
            body.put("DEVICE_CODE",bikeInfo.getDeviceId());
            Reqhead reqhead = new Reqhead(11,1304);
            Map params = new HashMap();
            params.put("body",body);
            params.put("reqhead",reqhead);
            String jsonParams = GsonUtils.objectToJson(params);
            CommTaskHandler commTaskHandler = new CommTaskHandler(this);
            commTaskHandler.setMethod("post");
            commTaskHandler.setJsonParams(jsonParams);
            commTaskHandler.setUrl("https://api.example/ewash/mi/mainController/main");
            commTaskHandler.setListener(this);
            executeRequest(2,getResources().getString(R.string.bike_uplocked),commTaskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示进度框
    public void showProgressDialog() {
        // A new view, bar and dialog are built on every call; progressBar then points at the new
        // bar.
        progressView = getLayoutInflater().inflate(R.layout.bike_progress_dialog,null);
        progressBar = (ProgressBar) progressView.findViewById(R.id.time_progressbar);
        progressDialog = new AlertDialog.Builder(this,R.style.style_17f).setView(progressView).create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Reset before the thread starts, so a second unlock counts from zero and the loop
        // condition holds.
        progress = 0;
        progressRunning = true;
        // Background countdown: each pass adds 1 to progress, sleeps 100 ms and asks
        // progressHandler to redraw the bar. The loop ends when progressRunning turns false,
        // either from the unlock broadcast, an unlock error, onDestroy or the timeout below.
        new Thread(new Runnable() {
            public void run() {
                while(progressRunning) {
                    progress++;
                    // Example: passes 1 to 600 each sleep 100 ms, about 60 seconds in all; on pass
                    // 601 progress is 601 and the else branch runs once, since it clears
                    // progressRunning.
                    if(progress <= 600) {
                        try {
                            Thread.sleep(100);
                            progressHandler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //超时后请求关锁
                        progressRunning = false;
                        // The lock request, the dismiss and the service stop all run on this
                        // background thread, not the UI thread.
                        requestBikeLock();
                        dismissProgressDialog();
                        ServiceUtils.stopBikeStatusListenerService(BikeActivity.this);
                    }
                }
            }
        }).start();
    }

    //关闭进度框
    public void dismissProgressDialog() {
        // The null check lets the receiver, the error callback and the timeout each call this
        // without a second dismiss.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //广播注册绑定
    public void registerActionReceiver() {
        // Four actions, matched one to one by onReceive; onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME");
        intentFilter.addAction("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME_LOCK_CLOSE");
        intentFilter.addAction("com.dalvavio.ewash.activity.zixingche.BikePayActivity.ACTION_NAME");
        intentFilter.addAction("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    public void isErrorSuccess(Object object) {
        // Unlock failed: shows the server's message, stops the countdown, closes the dialog and
        // shows rent again so the user can retry.
        if(requestType == 2) {
            Toast.makeText(this, EUtils.getStr(object),Toast.LENGTH_LONG).show();
            progressRunning = false;
            dismissProgressDialog();
            rentButton.setVisibility(View.VISIBLE);
        } else if(requestType == 3) {
            Toast.makeText(this,"加载数据异常，请检查网络或者点击刷新按钮",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void isNetSuccess(Object object) {

        // The instanceof guard handles a status reply that arrives after a camera settle has reset
        // requestType to 1. Without it, that reply would be cast to a List instead of reaching the
        // status branch.
        if(requestType == 1 && !(object instanceof BikeStatusRsp)) {
            if(object != null) {
                List<BikeInfo> list = (List<BikeInfo>) object;
                for(BikeInfo bikeInfo : list) {
                    // Draws only the bikes that GpsUtils accepts against the map centre
                    // currentLatLng, with 100000 as the limit passed in.
                    if(GpsUtils.calculateLineDistance(BikeActivity.this,100000,currentLatLng,
                            bikeInfo)) {
                        showBikeMarker(GpsUtils.gps2LatLng(BikeActivity.this,bikeInfo));
                    }
                }
            }
        } else if(requestType == 2) {

        } else if(requestType == 3 || object instanceof BikeStatusRsp) {
            // Reached for requestType 3, or for any status reply whatever the current type.
            BikeStatusRsp bikeStatusRsp = (BikeStatusRsp) object;
            if(bikeStatusRsp.getBody() != null && bikeStatusRsp.getBody().getBikeWorking()
                    != null) {

                BikeStatus bikeStatus = bikeStatusRsp.getBody().getBikeWorking();

                // isFinish 1 with a device code means a ride is still open. isFinish 2 with
                // isPayment 0 means it ended unpaid. Any other state, or no working bike at all,
                // just shows the rent button.
                if(bikeStatus.getIsFinish() == 1 && EUtils.checkNull(bikeStatus.getDeviceCode())) {

                    // Stopping first means the service restarts with this device code and the
                    // lockOpen flag, not an earlier run's extras.
                    ServiceUtils.stopBikeStatusListenerService(BikeActivity.this);

                    Intent intent = new Intent(BikeActivity.this, BikeStatusListenerService.class);
                    intent.putExtra("deviceCode",bikeStatus.getDeviceCode());
                    intent.putExtra("lockOpen",true);
                    startService(intent);

                    //查询路径
                    showPathDialog("提示",R.string.close_and_map,bikeStatus);
                } else if(bikeStatus.getIsFinish() == 2 && bikeStatus.getIsPayment() == 0) {
                    //完成，但是没有支付
                    showPayDialog("提示",R.string.go_to_pay,bikeStatus);
                } else {
                    rentButton.setVisibility(View.VISIBLE);
                }
            } else {
                rentButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any return from the scanner, including a cancel, clears scanning so that camera settles
        // can load bikes again.
        if(requestCode == 1) {
            scanning = false;
        }

        //扫码成功进入
        if(requestCode == 1 && resultCode == 1){
            scanning = false;

            // The dialog stays up until the unlock broadcast, an unlock error or the 60-second
            // timeout.
            showProgressDialog();

            bikeInfo = (BikeInfo) data.getSerializableExtra("bikeInfo");
            if(EUtils.checkNull(bikeInfo.getDeviceId())) {
                String qcode = data.getStringExtra("msisdns");
                requestBikeUnlock(bikeInfo.getDeviceId(),qcode);

                //开启自行车状态获取服务
                ServiceUtils.stopBikeStatusListenerService(BikeActivity.this);

                Intent intent = new Intent(BikeActivity.this, BikeStatusListenerService.class);
                intent.putExtra("deviceCode",bikeInfo.getDeviceId());
                startService(intent);
            } else {
                Toast.makeText(this,"扫码参数获取失败",Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 2 && resultCode == 2) {
            // Request 2 returning code 2 brings the rent button back.
            rentButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // currentLatLng is the centre that isNetSuccess uses to filter bikes.
        currentLatLng = cameraPosition.target;
        // Clears all markers, then draws one at the centre; bikes come back when the delayed
        // loadBikeList answers.
        map.clear();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.bike_icon));
        map.addMarker(new MarkerOptions().position(currentLatLng).icon(bitmapDescriptor));
        cameraHandler.sendEmptyMessageDelayed(1,1000);

        // Example: moveCameraToBike sets programmaticCameraMove, so following stays on. A user
        // drag leaves it false, so following turns off until the next moveCameraToBike. The flag
        // is reset after each settle.
        if(programmaticCameraMove) {
            followLocation = true;
        } else {
            followLocation = false;
        }
        programmaticCameraMove = false;
        LogUtils.i("BikeActivity",currentLatLng.latitude + "onCameraChangeFinish------" + currentLatLng.longitude);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.find_button:
                startActivity(new Intent(this,BikeFindActivity.class));
                break;
            case R.id.my_button:
                startActivity(new Intent(this,BikeMyActivity.class));
                break;
            case R.id.rent_button:
                // Users with a deposit or a yearly pack go to the scanner; all others go to the
                // deposit or amount screen first.
                if(userInfo.getIsZxcDeposit() == 1 || userInfo.getIsZxcPackYears() == 1) {
                    // Blocks loadBikeList until onActivityResult clears it.
                    scanning = true;
                    Intent intent = new Intent(BikeActivity.this, CaptureBikeActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    BikeAmountActivity.startBikeAmountActivity(BikeActivity.this);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态栏着色
        TranslucentStatusView.setWindowStatusBarColor(this,R.color.yellow_orange);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(R.layout.activity_bike);

        mapView = (MapView) findViewById(R.id.bike_mapView);
        // MapView needs each lifecycle call forwarded: create here, then resume, pause, save and
        // destroy below.
        mapView.onCreate(savedInstanceState);

        // Sent before the views are looked up; the reply arrives later and decides whether the
        // rent button appears.
        requestBikeStatus();
        myButton = (Button) findViewById(R.id.my_button);
        rentButton = (Button) findViewById(R.id.rent_button);
        findButton = (Button) findViewById(R.id.find_button);
        // 初始化地图控制器对象
        if (map == null) {
            followLocation = true;
            map = mapView.getMap();
            setupMap();
        }
        userInfo = UserManager.getUserCache(this);

        initListeners();
        registerActionReceiver();

        //检验安卓权限
        if(EApplication.sdkVersion >= 23) {
            PermissionUtils.verifyLocationPermission(this);
        }

        // Hidden until the status reply, a lock-closed or payment broadcast, or an error shows it.
        rentButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Ends the countdown loop so the thread cannot request a lock or touch the dialog after
        // the activity is gone.
        progressRunning = false;
        // Pairs with registerActionReceiver; then both services started for this screen are
        // stopped.
        unregisterReceiver(receiver);
        ServiceUtils.stopBikeStatusListenerService(this);
        ServiceUtils.stopBikeLocationService(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mFlag = false;
        // Back press finishes this activity at once and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            mFlag = true;
        } else {
            mFlag = super.onKeyDown(keyCode, event);
        }
        return mFlag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
