/*
 * Runs the bike-rental home screen: a map of the user's bike and nearby bikes, plus buttons to
 * scan and unlock a bike, find a bike, report a problem, and open the account through the avatar.
 * On creation it asks the server for the user's current ride state. The answer decides whether to
 * resume a ride, ask for payment, or enable the ride button and handle a bike handed in through
 * setPendingBike. Scanning passes through real-name binding and deposit checks to an unlock
 * request, while a timed progress dialog waits for a lock-open broadcast; on timeout the failure
 * is reported and the state re-queried. Every network call shares the single requestType field,
 * which the success and error callbacks read to tell which request they answer.
 */
package com.dalvavio.ewash.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.capture.CaptureBikeActivity;
import com.dalvavio.ewash.activity.zixingche.BikeAmountActivity;
import com.dalvavio.ewash.activity.zixingche.BikeExceptionActivity;
import com.dalvavio.ewash.activity.zixingche.BikeFindActivity;
import com.dalvavio.ewash.activity.zixingche.BikePathActivity;
import com.dalvavio.ewash.activity.zixingche.BikePayActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikeInfo;
import com.dalvavio.ewash.bean.BikeListRsp;
import com.dalvavio.ewash.bean.BikeLocation;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.bean.BikeStatusRsp;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.CommRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.fragment.base.ZhdsFragment;
import com.dalvavio.ewash.manager.UserManager;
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
import com.dalvavio.ewash.utils.UniversalLoaderUtils;
import com.dalvavio.ewash.view.CleanableEditText;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.XfermodeImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as the map's location source and camera listener and as the network listener, so every
 * request it sends reports back to isNetSuccess or isErrorSuccess on this instance.
 */
public class BikeMainFragment extends ZhdsFragment implements View.OnClickListener, AMap.OnCameraChangeListener,
        LocationSource, TaskHandler.OnNetSuccessListener{
    //显示地图需要的变量
    private MapView mapView = null;
    private AMap aMap; //地图对象
    private OnLocationChangedListener locationListener;
    private LatLng centerLatLng; //中心位置
    /**
     * Last known position of the user's bike, taken from the saved cache at start or from location
     * broadcasts; onCameraChangeFinish compares it with the map center.
     */
    private LatLng bikeLatLng;
    /**
     * Each message, usually sent with a one-second delay, triggers loadBikeList on the thread that
     * created the handler.
     */
    private Handler bikeListHandler;

    /**
     * These flags are static, so every instance of this fragment shares them and they outlive a
     * single view. moveRequested marks a camera move started by showBikeAt, so the next
     * camera-finish callback can tell it apart from a user pan.
     */
    private static volatile boolean moveRequested = false; //定位视图
    /**
     * While true, each bike location broadcast recenters the map on the bike; a user pan turns it
     * off in onCameraChangeFinish.
     */
    private static volatile boolean followBike = false; //跟踪坐标
    private static volatile boolean flagW = false;
    /**
     * Set while the scan screen is open; loadBikeList does nothing while it is true.
     */
    private static volatile boolean scanning = false; //正在扫码

    private Button rideButton; //骑行按钮
    private Button bikeFindButton;//寻车按钮
    private Button exceptionButton; //报告异常

    /**
     * Overwritten by each request before it is sent, so it names only the latest request. The
     * response callbacks branch on it, so starting a new request before an earlier answer arrives
     * changes how that answer is read.
     */
    private int requestType = 1; //请求类型，1.加载自行车列表 2.开锁 3.查询工作状态 4.报告开锁失败 5.实名认证

    private Timer timer = null;

    private Handler progressHandler; //进度栏控制
    /**
     * Loop condition for the progress thread; cleared by the unlock broadcast, a CommRsp error,
     * the timeout itself or onDestroy.
     */
    private static boolean progressRunning = true; //进度栏线程控制
    private ProgressBar progressBar;
    /**
     * Counts the progress thread's 80 ms ticks; passing 600 ticks, about 48 seconds, counts as an
     * unlock timeout.
     */
    private int progress = 0; //进度
    private View progressView; //进度栏布局
    private AlertDialog loadingDialog; //等待进度栏

    private LayoutInflater inflater;

    private XfermodeImageView photoView; //头像
    private UserInfo userInfo;

    /**
     * Set together with bikeInfo by setPendingBike. Once the status query shows no open ride, the
     * pending bike goes to handleScannedBike and the flag is cleared, so this runs only once.
     */
    private boolean checkPending = false;
    /**
     * The bike being unlocked. reportUnlockFailure reads its device id, so a scan result or
     * setPendingBike must set it before a timeout can occur.
     */
    private BikeInfo bikeInfo;
    private Handler lockFailHandler;

    private AlertDialog realNameDialog;//实名认证对话框
    /**
     * Kept until the bind response arrives, then copied into the cached user info together with
     * userName.
     */
    private String iccid; //代表实名认证的身份证号
    private String userName; //代表实名认证的姓名

    /**
     * Seeded in onAttach from the current business type; loadBikeList looks it up again when it is
     * not positive.
     */
    private long merchantAreaId; //商户校区ID

    /**
     * Called when the avatar is tapped, so it must be set through setOperationListener before that
     * tap.
     */
    private OperationListener operationListener;

    /**
     * Handles the four actions registered in registerUnlockReceiver; it is registered on the
     * activity from onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver bikeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME")){
                // The lock opened: stop the progress thread before it reaches its timeout, close
                // the dialog, and open the ride path screen with the reported status.
                progressRunning = false;
                dismissProgressDialog();
                rideButton.setVisibility(View.GONE);
                BikeStatus bikeStatus = (BikeStatus) intent.getSerializableExtra("bikeStatus");
                BikePathActivity.startBikePathActivity(getActivity(), bikeStatus);
            }else if(action.equals("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME_LOCK_CLOSE")){
                // A lock-closed broadcast, like the payment broadcast below, makes the ride button
                // available again.
                rideButton.setVisibility(View.VISIBLE);
            }else if(action.equals("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME")){
                BikeLocation bikeLocation = (BikeLocation) intent.getSerializableExtra("bikeLocation");
                // The new position is always stored, but the camera moves only while followBike is
                // set, so a user who panned away is not pulled back.
                bikeLatLng = new LatLng(bikeLocation.getLatitude(), bikeLocation.getLongitude());
                if(followBike)
                    showBikeAt(bikeLatLng);
            }else if(action.equals("com.dalvavio.ewash.activity.zixingche.BikePayActivity.ACTION_NAME")){
                rideButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Starts the ride-state query, then wires up the map, buttons, handlers and receiver. The ride
     * button stays hidden until the status response decides to show it. If a bike position was
     * saved earlier, the map jumps there and the bike list reloads one second later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.activity_bike_main, container, false);
        mapView = (MapView) rootView.findViewById(R.id.bike_map_view);
        // MapView needs this lifecycle call before getMap is used; the lifecycle methods at the
        // end forward the matching calls.
        mapView.onCreate(savedInstanceState);
        queryBikeStatus();//查询工作状态
        rideButton = (Button) rootView.findViewById(R.id.btn_start_bike);
        bikeFindButton = (Button) rootView.findViewById(R.id.btn_bike_find);
        exceptionButton = (Button) rootView.findViewById(R.id.btn_bike_exception);
        initMap();
        photoView = (XfermodeImageView) rootView.findViewById(R.id.ximgHead);
        userInfo = UserManager.getUserCache(getActivity());
        initHandlers();
        registerUnlockReceiver();
        // The runtime location permission is requested only on API level 23 and above.
        if(EApplication.sdkVersion >= 23){
            PermissionUtils.verifyLocationPermission(getActivity());
        }
        rideButton.setVisibility(View.GONE);
        loadUserPhoto(UserManager.getUserCache(getActivity()).getPhotoUrl());
        if (bikeLatLng == null) {
            bikeLatLng = UserManager.getBikeLatLng(getActivity());
            if (bikeLatLng != null) {
                showBikeAt(bikeLatLng);
                bikeListHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        return rootView;
    }

    /**
     * 显示自行车图标
     */
    private void addBikeMarker(LatLng bikeLatLng){
        // Draws a nearby-bike icon without clearing the map, so repeated calls from the bike list
        // add up until the next aMap.clear.
        BitmapDescriptor bitmapDescription = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bike_100));
        MarkerOptions markerOption = new MarkerOptions()
                .position(bikeLatLng)
                .icon(bitmapDescription);
        aMap.addMarker(markerOption);
    }

    /**
     * Applies the same checks as the ride button to a bike handed in through setPendingBike, in
     * this order: a device id, a bound ID number, then a deposit or yearly pack flag equal to 1.
     * If all pass, it shows the progress dialog, sends the unlock request and restarts the status
     * listener service in scan mode for that device. Clearing scanning first lets bike list
     * reloads run again.
     */
    private void handleScannedBike(BikeInfo bikeInfo){
        scanning = false;
        if(EUtils.checkNull(bikeInfo.getDeviceId())) {
            if(EUtils.checkNull(userInfo.getIccid())) {
                //1.已缴纳押金  2.处在有效期内
                if(userInfo.getIsZxcDeposit() == 1 || userInfo.getIsZxcPackYears() == 1){
                    showProgressDialog();//显示开锁等待
                    requestUnlock(bikeInfo.getDeviceId());//请求开锁
                    // The running listener is stopped first, so the new one starts with this
                    // device's extras.
                    ServiceUtils.stopBikeStatusListenerService(getActivity());
                    Intent intent = new Intent(getActivity(), BikeStatusListenerService.class);
                    intent.putExtra("deviceScan", true);
                    intent.putExtra("deviceCode", bikeInfo.getDeviceId());
                    getActivity().startService(intent);
                }else{//未缴纳押金
                    BikeAmountActivity.startBikeAmountActivity(getActivity());
                }
            }else{ //未实名认证
                showRealNameDialog();
            }
        }else{
            Toast.makeText(getActivity(), "扫码参数获取失败", Toast.LENGTH_SHORT).show();
            // Without a device id nothing is requested, so the ride button is shown again for
            // another try.
            rideButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交实名认证信息
     */
    private void bindIccid(String iccid, String userName){
        // Setting requestType to 5 makes isNetSuccess, on success, store the ID and name in the
        // cached user and carry on to scanning. Both values are kept in fields because that
        // response handler needs them.
        requestType = 5;
        try {
            this.iccid = iccid;
            this.userName = userName;
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("ACCOUNT_ID", UserManager.getUserCache(getActivity()).getAccountId());
            body.put("ICCID", iccid);
            body.put("USER_NAME", userName);
            Reqhead reqhead = new Reqhead(1311);
            Map<String, Object> pramMap = new HashMap<>();
            pramMap.put("body", body);
            pramMap.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(pramMap);
            CommTaskHandler handler = new CommTaskHandler(getActivity());
            handler.setMethod("post");
            handler.setJsonParams(jsonString);
            handler.setUrl("https://server.example/ewash/sysetting/ssoController/sso");
            handler.setListener(this);
            sendRequest(1, getResources().getString(R.string.message_bind_info), handler);
        }catch (Exception e){
            // Any failure while building or sending the request is only printed, and the real-name
            // dialog stays open.
            e.printStackTrace();
        }
    }

    /**
     * 移动视图到自行车位置并显示图标
     */
    private void showBikeAt(LatLng latLng){
        // Setting moveRequested before the move lets onCameraChangeFinish keep followBike on for
        // this programmatic move. The camera goes to zoom 16 with 30 degrees of tilt and bearing.
        // clear removes every marker, including the bike list markers, before the bike's own
        // marker is drawn.
        moveRequested = true;
        followBike = true;
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16.0F, 30.0F, 30.0F)));
        aMap.clear();
        BitmapDescriptor bitmapDescription = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bike_loaction));
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescription);
        aMap.addMarker(markerOption);
    }

    /**
     * 初始化地图资源
     */
    private void initMap(){
        // Sets up the map only once; onResume calls this again, but the null check skips setup
        // after the first time.
        if (aMap == null) {
            followBike = true;
            aMap = mapView.getMap();
            setupMap();
        }
    }

    /**
     * 加载自行车列表
     */
    private void loadBikeList(){
        // Asks the server for bikes in the current merchant area; the answer arrives in
        // isNetSuccess as a BikeListRsp. The whole method is skipped while the scan screen is
        // open.
        if(!scanning){
            requestType = 1;
            try {
                // An unset area id is looked up among the user's business types. The first type
                // whose code equals the current business type's code supplies its area id, which
                // is also saved back into the stored current type. For example, a current type
                // with area 0 and a matching entry with area 7 leaves merchantAreaId at 7.
                if(merchantAreaId <= 0){
                    for(BusinessType businessType : UserManager.getUserBusinessType(getActivity())){
                        if(businessType.getTypeCode().equals(UserManager.getBusinessType(getActivity()).getTypeCode())){
                            BusinessType bType = UserManager.getBusinessType(getActivity());
                            bType.setMerchantAreaId(businessType.getMerchantAreaId());
                            UserManager.saveBusinessType(getActivity(), bType);//重新设置校码
                            merchantAreaId = bType.getMerchantAreaId();
                            break;
                        }
                    }

                }
                if(merchantAreaId <= 0){
                    // No match was found, so only a toast appears and no request is sent.
                    Toast.makeText(getActivity(), "校区获取失败", Toast.LENGTH_SHORT).show();
                }else{
                    Map<String, Object> body = new HashMap<>();
                    body.put("MERCHANT_ID", UserManager.getBusinessType(getActivity()).getMerchantId()); //商户ID
                    body.put("MERCHANT_AREA_ID", merchantAreaId); //商户校区ID
                    Reqhead reqhead = new Reqhead(11, 1302);
                    Map<String, Object> pramMap = new HashMap<>();
                    pramMap.put("body", body);
                    pramMap.put("reqhead", reqhead);
                    String jsonString = GsonUtils.objectToJson(pramMap);
                    BikeListTaskHandler handler = new BikeListTaskHandler(getActivity());
                    handler.setMethod("post");
                    handler.setJsonParams(jsonString);
                    handler.setUrl("https://server.example/ewash/mi/mainController/main");
                    handler.setListener(this);
                    sendRequest(1, getResources().getString(R.string.message_load_bike_list), handler);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化点击事件和Handler
     */
    public void initHandlers() {
        // Must run on the main thread after the buttons and photo view are found. Each Handler
        // binds to the creating thread's looper, so messages posted by the progress thread are
        // handled there.
        photoView.setOnClickListener(this);
        rideButton.setOnClickListener(this);
        exceptionButton.setOnClickListener(this);
        bikeFindButton.setOnClickListener(this);
        progressHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Each message from the progress thread copies the current tick count into the
                // bar.
                progressBar.setProgress(progress);
            }
        };
        bikeListHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                loadBikeList();
            }
        };
        lockFailHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The progress thread posts here on timeout, so the toast and the failure report
                // run on the main thread.
                reportUnlockFailure();
            }
        };
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * 显示头像
     */
    public void loadUserPhoto(String avatarUrl){
        // Prefers the bitmap cached by UserManager. Only when none exists and the URL value passes
        // EUtils.checkNull is the file name appended to the server's read-file path and loaded
        // through Universal Image Loader. Otherwise the view keeps its current image.
        Bitmap bitmap = UserManager.getUserPhoto(getActivity());
        if(bitmap != null){
            photoView.setImageBitmap(bitmap);
        }else{
            if(EUtils.checkNull(avatarUrl)){
                String imgPath = new StringBuffer("http://server.example/ewash")
                        .append("/servlet/ReadFileServlet?modularName=user&fileName=").append(avatarUrl).toString();
                DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
                photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(imgPath, photoView, options);
            }
        }
    }

    /**
     * 显示继续骑行确认对话框
     */
    public void showPathConfirm(String title, int resId, final BikeStatus bikeStatus) {
        // Offers to resume an unfinished ride: confirm opens the path screen with that status, and
        // cancel finishes the hosting activity.
        AlertDialog.Builder alertDialog = EwashMaterialDialog.createConfirmMaterialDialog(getActivity(), title,
                getResources().getString(resId),
                getResources().getString(R.string.btn_cancel_string),
                getResources().getString(R.string.btn_confirm_string),
                new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        BikePathActivity.startBikePathActivity(getActivity(), bikeStatus);
                    }
                    @Override
                    public void onCancel() {
                        getActivity().finish();
                    }
                });
        alertDialog.show();
    }

    public void setPendingBike(boolean checkPending, BikeInfo bikeInfo){
        // Stores a bike to process after the next status response, which isNetSuccess handles.
        this.checkPending = checkPending;
        this.bikeInfo = bikeInfo;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this once location display is enabled; if a bike position is known, it
        // recenters on the bike and reloads the list.
        locationListener = onLocationChangedListener;
        if(bikeLatLng != null){
            showBikeAt(bikeLatLng);
            loadBikeList();
        }
    }

    /**
     * 初始化amap对象
     */
    public void setupMap()
    {
        // Registering this fragment as location source and camera listener is what makes activate
        // and onCameraChangeFinish fire.
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        //定位蓝点
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//true显示默认的定位按钮，false不显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置没有缩放按钮
        aMap.setMyLocationEnabled(true); //设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位,默认是false
        aMap.setMyLocationType(2); //设置定位模式
    }

    /**
     * 请求开锁
     */
    public void requestUnlock(String deviceCode){
        // Sends the unlock request for one device with the user id and the saved merchant and area
        // ids. isNetSuccess does nothing for its success; the lock-open broadcast confirms the
        // unlock instead, and a CommRsp error tears down the progress dialog and the listener
        // service.
        try {
            requestType = 2;
            Map<String, Object> body = new HashMap<>();
            body.put("DEVICE_CODE", deviceCode); //设备ID
            body.put("ACCOUNT_ID", userInfo.getAccountId()); //用户id
            body.put("MERCHANT_ID", UserManager.getBusinessType(getActivity()).getMerchantId()); //商户ID
            body.put("MERCHANT_AREA_ID", UserManager.getBusinessType(getActivity()).getMerchantAreaId()); //商户校区ID
            Reqhead reqhead = new Reqhead(11, 1300);
            Map<String, Object> pramMap = new HashMap<>();
            pramMap.put("body", body);
            pramMap.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(pramMap);
            CommTaskHandler handler = new CommTaskHandler(getActivity());
            handler.setMethod("post");
            handler.setJsonParams(jsonString);
            handler.setUrl("https://server.example/ewash/mi/mainController/main");
            handler.setListener(this);
            sendRequest(2, getResources().getString(R.string.message_unlock_bike), handler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示款项确认对话框
     */
    public void showPayConfirm(String title, int resId, final BikeStatus bikeStatus) {
        // Offers to pay for a finished ride: confirm opens the payment screen, and cancel finishes
        // the hosting activity.
        AlertDialog.Builder alertDialog = EwashMaterialDialog.createConfirmMaterialDialog(getActivity(), title,
                getResources().getString(resId),
                getResources().getString(R.string.btn_cancel_string),
                getResources().getString(R.string.btn_confirm_string),
                new EwashMaterialDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        BikePayActivity.startBikePayActivity(getActivity(), bikeStatus);
                    }
                    @Override
                    public void onCancel() {
                        getActivity().finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * 获取工作状态，是否开锁，订单是否已完成
     */
    public void queryBikeStatus(){
        try {
            // The BikeStatusRsp answer drives the resume, pay or ride-button choice in
            // isNetSuccess, which then reloads the bike list. A non-CommRsp error on this request
            // shows a network toast. The query also runs again after an unlock failure report
            // succeeds.
            requestType = 3;
            Map<String, Object> body = new HashMap<>();
            body.put("ACCOUNT_ID", UserManager.getUserCache(getActivity()).getAccountId()); //用户id
            Reqhead reqhead = new Reqhead(11, 1303);
            Map<String, Object> pramMap = new HashMap<>();
            pramMap.put("body", body);
            pramMap.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(pramMap);
            BikeStatusTaskHandler handler = new BikeStatusTaskHandler(getActivity());
            handler.setMethod("post");
            handler.setJsonParams(jsonString);
            handler.setUrl("https://server.example/ewash/mi/mainController/main");
            handler.setListener(this);
            sendRequest(2, getResources().getString(R.string.message_unlock_bike), handler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 报告锁未开
     */
    public void reportUnlockFailure(){
        // Runs on timeout through lockFailHandler: it tells the user, then reports the device of
        // the current bikeInfo. Because requestType becomes 4, a successful answer triggers a
        // fresh status query.
        try {
            Toast.makeText(getActivity(), "开锁失败，请重新扫码或者换台自行车", Toast.LENGTH_LONG).show();
            requestType = 4;
            Map<String, Object> body = new HashMap<>();
            body.put("DEVICE_CODE", bikeInfo.getDeviceId());
            body.put("ACCOUNT_ID", UserManager.getUserCache(getActivity()).getAccountId());
            Reqhead reqhead = new Reqhead(11, 1304);
            Map<String, Object> pramMap = new HashMap<>();
            pramMap.put("body", body);
            pramMap.put("reqhead", reqhead);
            String jsonString = GsonUtils.objectToJson(pramMap);
            CommTaskHandler handler = new CommTaskHandler(getActivity());
            handler.setMethod("post");
            handler.setJsonParams(jsonString);
            handler.setUrl("https://server.example/ewash/mi/mainController/main");
            handler.setListener(this);
            sendRequest(2, getResources().getString(R.string.message_unlock_bike), handler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void deactivate()
    {
        locationListener = null;
    }

    public void showProgressDialog(){
        // Shows a progress dialog that a touch outside cannot close, and starts a thread that
        // ticks every 80 ms. The loop ends when progressRunning is cleared by the unlock
        // broadcast, an error or onDestroy. If the thread passes 600 ticks first, the unlock
        // counts as failed: it closes the dialog, posts to lockFailHandler and stops the status
        // listener service.
        progressView = inflater.inflate(R.layout.dialog_loading_process, null);
        progressBar = (ProgressBar) progressView.findViewById(R.id.pbProcess);
        loadingDialog = new AlertDialog.Builder(getActivity(), R.style.SGProcessDialog) //创建一个AlertDialogBuilder
                .setView(progressView).create(); //设置主view
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // Reset before the thread starts, so each unlock attempt gets the full wait.
        progress = 0;
        progressRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressRunning){
                    progress++;
                    // The tick that first exceeds 600 takes the failure branch and clears the
                    // flag, so that branch runs once; for example, tick 601 arrives after about
                    // 600 × 80 ms = 48 s.
                    if(progress <= 200 * 3){
                        try {
                            Thread.sleep(80);
                            progressHandler.sendEmptyMessage(1);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }else{
                        //开锁失败
                        progressRunning = false;
                        dismissProgressDialog();
                        lockFailHandler.sendEmptyMessage(1);
                        ServiceUtils.stopBikeStatusListenerService(getActivity());
                    }
                }
            }
        }).start();
    }

    /**
     * 关闭Dialog
     */
    public void dismissProgressDialog(){
        // Nulls the field after dismissing, so a second call, for example from the receiver after
        // the timeout path, does nothing.
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void registerUnlockReceiver(){
        // Covers lock opened, lock closed, payment and bike location actions; all of them go to
        // bikeReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME");
        intentFilter.addAction("com.dalvavio.ewash.activity.zixingche.BikeActivity.ACTION_NAME_LOCK_CLOSE");
        intentFilter.addAction("com.dalvavio.ewash.activity.zixingche.BikePayActivity.ACTION_NAME");
        intentFilter.addAction("com.dalvavio.ewash.service.BikeLocationService.ACTION_NAME");
        getActivity().registerReceiver(bikeReceiver, intentFilter);
    }

    public void showRealNameDialog(){
        // Builds a new dialog on each call. The positive button's listener is attached after show,
        // replacing the default one that would close the dialog, so a failed check leaves the
        // dialog open; only cancel closes it without sending.
        if(realNameDialog != null){
            realNameDialog = null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_real_name, null);
        final CleanableEditText nameEdit = (CleanableEditText) view.findViewById(R.id.et_name);
        final CleanableEditText idEdit = (CleanableEditText) view.findViewById(R.id.et_id);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("实名认证")
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.btn_confirm_string), null)
                .setNegativeButton(getResources().getString(R.string.btn_cancel_string), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        realNameDialog = builder.create();
        realNameDialog.setCanceledOnTouchOutside(false);
        realNameDialog.show();
        realNameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: name present, ID present, then an ID length of exactly
                // 15 or 18. The first failure shows its toast and stops. For example, a
                // 16-character ID passes the first two checks and gets the length message.
                if(!EUtils.checkNull(EUtils.getStr(nameEdit))){
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_name_empty), Toast.LENGTH_SHORT).show();
                }else if(!EUtils.checkNull(EUtils.getStr(idEdit))){
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_id_empty), Toast.LENGTH_SHORT).show();
                }else if(idEdit.length() != 18 && idEdit.length() != 15){
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_id_error_two), Toast.LENGTH_SHORT).show();
                }else{
                    bindIccid(EUtils.getStr(idEdit.getText()), EUtils.getStr(nameEdit.getText()));
                }
            }
        });
    }

    //TaskHandler.OnNetSuccessListener
    //网络请求时出错
    @Override
    public void isErrorSuccess(Object object) {
        // A CommRsp error carries the server's message, which is shown. The unlock wait is then
        // torn down, since the progress thread, dialog and listener service all belong to an
        // unlock attempt.
        if(object instanceof CommRsp){
            CommRsp rsp = (CommRsp) object;
            Toast.makeText(getActivity(), EUtils.getStr(rsp.getRsphead().getErrmsg()), Toast.LENGTH_LONG).show();
            progressRunning = false;
            dismissProgressDialog();
            rideButton.setVisibility(View.VISIBLE);
            ServiceUtils.stopBikeStatusListenerService(getActivity());
        }else{
            // Other error types are shown to the user only when the last request was the status
            // query; errors for the other requests raise no toast.
            if(requestType == 3){
                Toast.makeText(getActivity(), "加载数据异常，请检查网络或者点击刷新按钮", Toast.LENGTH_LONG).show();
            }
        }
    }

    //网络请求成功
    @Override
    public void isNetSuccess(Object object) {
        // Branches on the response type first and on requestType second. A bike list or status
        // response is therefore handled by its type, whatever request was last sent. Other answers
        // are told apart only by requestType: 2 for unlock, 4 for the failure report, 5 for
        // real-name binding.
        if(object != null && object instanceof BikeListRsp){
            BikeListRsp bikeListRsp = (BikeListRsp) object;
            for(BikeInfo bikeInfo : bikeListRsp.getBody().getBikeLists()){
                // A marker is added only for bikes that calculateLineDistance accepts against the
                // map center with the 100000 limit.
                if(GpsUtils.calculateLineDistance(getActivity(), 100000.0F, centerLatLng, bikeInfo)){
                    addBikeMarker(GpsUtils.gps2LatLng(getActivity(), bikeInfo));
                }
            }
        }else if(requestType == 2){//开锁
        }else if(object != null && object instanceof BikeStatusRsp){
            BikeStatusRsp bikeStatusRsp = (BikeStatusRsp) object;
            //说明骑行未取保或者未支付
            if(bikeStatusRsp.getBody() != null && bikeStatusRsp.getBody().getBikeWorking() != null && bikeStatusRsp.getBody().getBikeWorking() != null) {
                BikeStatus bikeStatus = bikeStatusRsp.getBody().getBikeWorking();
                // A status with isFinish 1 and a device code restarts the listener service for
                // that device with lockOpen set, then asks whether to continue the ride. A status
                // with isFinish 2 and isPayment 0 asks for payment instead.
                if (bikeStatus.getIsFinish() == 1 && EUtils.checkNull(bikeStatus.getDeviceCode())) {
                    ServiceUtils.stopBikeStatusListenerService(getActivity());
                    Intent intent = new Intent(getActivity(), BikeStatusListenerService.class);
                    intent.putExtra("deviceCode", bikeStatus.getDeviceCode());
                    intent.putExtra("lockOpen", true);
                    getActivity().startService(intent);
                    showPathConfirm("提示", R.string.message_ride_continue, bikeStatus);
                } else if (bikeStatus.getIsFinish() == 2 && bikeStatus.getIsPayment() == 0) {
                    showPayConfirm("提示", R.string.message_trip_payment, bikeStatus);
                } else {//如果订单已经结束，直接开启
                    // Any other state frees the ride button and, if a bike was handed in through
                    // setPendingBike, processes it once.
                    rideButton.setVisibility(View.VISIBLE);
                    if (checkPending && bikeInfo != null) {
                        checkPending = false;
                        handleScannedBike(bikeInfo);
                    }
                }
            }else{ //订单所有状态都不存在，执行开锁
                rideButton.setVisibility(View.VISIBLE);
                if (checkPending && bikeInfo != null) {
                    checkPending = false;
                    handleScannedBike(bikeInfo);
                }
            }
            // Runs after every status response, whichever branch was taken.
            loadBikeList();
        }else if(requestType == 4){
            // The failure report was accepted, so the ride state is fetched again.
            queryBikeStatus();
        }else if((requestType == 5) && (EUtils.checkNull(iccid)) && (EUtils.checkNull(userName))){
            // Binding succeeded: close the dialog, store the ID and name in the cached user, then
            // continue as the ride button would, to scanning or to the deposit page.
            if(realNameDialog != null && realNameDialog.isShowing()){
                realNameDialog.dismiss();
                realNameDialog = null;
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.message_bind_succes), Toast.LENGTH_SHORT).show();
            userInfo.setIccid(iccid);
            userInfo.setUserName(userName);
            UserManager.saveUserCache(getActivity(), userInfo);
            if(userInfo.getIsZxcDeposit() == 1 || userInfo.getIsZxcPackYears() == 1){
                scanning = true;
                startActivityForResult(new Intent(getActivity(), CaptureBikeActivity.class), 1);
            }else{//未缴纳押金
                BikeAmountActivity.startBikeAmountActivity(getActivity());
            }
        }
    }


    //Fragment的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the scan screen clears scanning, so list reloads resume. Result code 1
        // carries a scanned BikeInfo, which becomes the current bike and, if its device id passes,
        // is unlocked as in handleScannedBike. The real-name and deposit checks are not repeated,
        // because both places that open the scan screen check them first.
        if(requestCode == 1){
            scanning = false;
        }
        if(requestCode == 1 && resultCode == 1){
            scanning = false;
            showProgressDialog();
            bikeInfo = (BikeInfo) data.getSerializableExtra("bikeInfo");
            if(EUtils.checkNull(bikeInfo.getDeviceId())){
                requestUnlock(bikeInfo.getDeviceId());
                ServiceUtils.stopBikeStatusListenerService(getActivity());
                Intent intent = new Intent(getActivity(), BikeStatusListenerService.class);
                intent.putExtra("deviceScan", true);
                intent.putExtra("deviceCode", bikeInfo.getDeviceId());
                getActivity().startService(intent);
            }else{
                Toast.makeText(getActivity(), "扫码参数获取失败", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 2 && resultCode == 2){
            // Request code 2 with result code 2 only shows the ride button again.
            rideButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before onCreateView runs, so loadBikeList starts with the saved area id.
        merchantAreaId = UserManager.getBusinessType(activity).getMerchantAreaId();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished camera move records the new center, which isNetSuccess uses to filter
        // bikes. When calculateLineDistance accepts the saved bike position against the center
        // with the 30 limit, the map is cleared, the location icon is drawn at the center, and the
        // list reloads one second later.
        centerLatLng = cameraPosition.target;
        if(GpsUtils.calculateLineDistance(getActivity(), 30.0F, bikeLatLng, centerLatLng)){
            aMap.clear();
            BitmapDescriptor bitmapDescription = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bike_loaction));
            MarkerOptions markerOption = new MarkerOptions()
                    .position(centerLatLng)
                    .icon(bitmapDescription);
            aMap.addMarker(markerOption);
            bikeListHandler.sendEmptyMessageDelayed(1, 1000);
        }
        // Only a move started by showBikeAt keeps following the bike; any other move, such as a
        // user pan, stops it. Resetting moveRequested makes the next move count as the user's
        // unless showBikeAt sets it again.
        if (moveRequested)
            followBike = true;
        else
            followBike = false;
        moveRequested = false;
        LogUtils.i("BikeActivity", centerLatLng.latitude + "onCameraChangeFinish------"
                + centerLatLng.longitude);
    }

    @Override
    public void onClick(View v) {
        // The ride button checks, in order, for a bound ID number and then for a deposit or yearly
        // pack flag equal to 1. If both pass, it opens the scan screen with request code 1 and
        // sets scanning, which onActivityResult clears.
        switch (v.getId()){
            case R.id.btn_start_bike:
                if(!EUtils.checkNull(userInfo.getIccid())){
                    showRealNameDialog();
                }else{
                    if(userInfo.getIsZxcDeposit() == 1 || userInfo.getIsZxcPackYears() == 1){
                        scanning = true;
                        startActivityForResult(new Intent(getActivity(), CaptureBikeActivity.class), 1);
                    }else{//未缴纳押金
                        BikeAmountActivity.startBikeAmountActivity(getActivity());
                    }
                }
                break;
            case R.id.btn_bike_find:
                startActivity(new Intent(getActivity(), BikeFindActivity.class));
                break;
            case R.id.ximgHead:
                operationListener.onOperation();
                break;
            case R.id.btn_bike_exception:
                BikeExceptionActivity.startBikeExceptionActivity(getActivity(), "");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each host lifecycle call forwarded; initMap does nothing once the map
        // exists.
        mapView.onResume();
        initMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Ends any running progress loop, then unregisters the receiver and asks ServiceUtils to
        // stop both bike services.
        progressRunning = false;
        getActivity().unregisterReceiver(bikeReceiver);
        ServiceUtils.stopBikeStatusListenerService(getActivity());
        ServiceUtils.stopBikeLocationService(getActivity());
    }

    /**
     * Implemented by the host to react to an avatar tap.
     */
    public interface OperationListener{
        void onOperation();
    }
}
