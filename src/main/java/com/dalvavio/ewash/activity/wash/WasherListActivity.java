/*
 * Shows the washers of one wash area as a pull-to-refresh list and starts payment for the washer
 * the user picks. initData reads the area id and title parts from the launching intent and, when
 * EUtils.checkNull accepts the id, calls loadWashers; a pull gesture reloads the list. Adapter row
 * actions arrive as Handler messages in handleMessage, where what 1 opens a call popup and what 2
 * runs checkWasher. Both requests post to the same endpoint and answer through isNetSuccess, which
 * casts the response according to the shared requestType field set just before each request.
 * Picking a work type in the resulting dialog opens ConfirmpaymentActivity and finishes this
 * activity.
 */
package com.dalvavio.ewash.activity.wash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.pay.ConfirmpaymentActivity;
import com.dalvavio.ewash.adapter.WasherFloorAdapter;
import com.dalvavio.ewash.adapter.WashMainboardAdapter;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.bean.washer.WasherRsp;
import com.dalvavio.ewash.databinding.EWasherListBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.WasherManager;
import com.dalvavio.ewash.manager.WasherDetailManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CaptureTaskHandler;
import com.dalvavio.ewash.net.handler.WasherTaskHandler;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.base.PullableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also holds a GoogleApiClient for App Indexing that is built in onCreate, connected in onStart
 * and disconnected in onStop.
 */
public class WasherListActivity extends ZhdsActivity  implements Handler.Callback,View.OnClickListener,
        TaskHandler.OnNetSuccessListener,PullToRefreshLayout.OnRefreshListener {
    /**
     * findViews reads refreshLayout and washerList from this binding, so bindLayout must have run
     * before findViews.
     */
    private EWasherListBinding binding;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private LinearLayout backLayout;
    private TextView titleText;
    private ImageView backImage;
    /**
     * Built with this activity as its callback and handed to WasherFloorAdapter, so any message
     * sent through it is delivered to handleMessage on the looper of the thread that ran initData.
     */
    private Handler messageHandler;
    /**
     * The adapter's backing list; isNetSuccess clears and refills this same instance and then
     * notifies the adapter, so the list must not be replaced once the adapter is built.
     */
    private List<Washer> washers;
    private WasherFloorAdapter washerAdapter;
    private WasherManager washerStateManager;
    private WasherDetailManager appStateManager;
    /**
     * Filled from intent extras in initData; washerAreaId goes into every washer-list request, and
     * the title is schoolAreaName followed directly by building, with no separator.
     */
    private String washerAreaId,schoolAreaName,building;
    private GoogleApiClient client;
    private WashMainboardAdapter mainboardAdapter;
    /**
     * Washer from the check reply, kept as a field because the work-type click listener reads it
     * later to build the payment intent.
     */
    private WasherPay washerPay;
    /**
     * 1 means loadWashers and 2 means checkWasher. Each request method sets it before
     * startRequest, and isNetSuccess reads the reply as whichever kind was started last.
     */
    private int requestType = 1;
    @Override
    public void bindLayout() {
        binding = (EWasherListBinding) DataBindingUtil.setContentView(this, R.layout.e_washer_list);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The footer and loading state are reset before the user check, so they change even when
        // the reload is skipped.
        listView.resetFooterText(); listView.setLoading(true);
        String userName = UserManager.getUserName(this);
        // With no stored user name, both the reload and refreshFinish are skipped.
        if (userName == null || userName.equals("")) {
            return;
        }
        loadWashers();
        // Called right after loadWashers returns rather than from isNetSuccess, so the indicator
        // closes once the request has been started.
        pullToRefreshLayout.refreshFinish(0);
    }

    /**
     * Asks the server for the work types of one washer, sending WASHER_ID and CHECK_WASHER=1 under
     * reqhead (2, 20). The CaptureTaskHandler reply reaches isNetSuccess case 2 as a CaptureRsp.
     * Any exception is printed and otherwise dropped.
     */
    public void checkWasher(String washerId) {
        try{
            // Must be set before startRequest so that isNetSuccess reads the reply as a
            // CaptureRsp.
            requestType = 2;
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("WASHER_ID", washerId);
            bodyMap.put("CHECK_WASHER", 1);

            Reqhead reqhead = new Reqhead(2, 20);
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("body", bodyMap);
            requestMap.put("reqhead", reqhead);
            String jsonParams = GsonUtils.objectToJson(requestMap);
            CaptureTaskHandler handler = new CaptureTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, this.getResources().getString(R.string.string_74), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_linear);
        refreshLayout = binding.refreshLayout;
        backImage = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.title_txt);
        // The size is applied in raw pixels from the dimen resource, so no further density scaling
        // happens.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen_fc));
        listView = binding.washerList;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void setListeners() {
        refreshLayout.setOnRefreshListener(WasherListActivity.this);
        listView.setOnTouchListener(new SwipeBackListener(WasherListActivity.this));
        listView.setVerticalScrollBarEnabled(false);
        backLayout.setOnClickListener(this);
        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Swaps the back arrow between its pressed and normal drawables. Returning false
                // leaves the event unconsumed, so the click listener set above still receives the
                // tap.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                    backImage.setBackgroundResource(R.drawable.back_normal);
                } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    backImage.setBackgroundResource(R.drawable.back_pressed);
                }
                return false;
            }
        });

    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        messageHandler = new Handler(this);
        washerStateManager = new WasherManager(this);
        appStateManager = new WasherDetailManager(this);
        washerAreaId = getIntent().getStringExtra("washerAreaId");
        schoolAreaName = getIntent().getStringExtra("schoolAreaName");
        building = getIntent().getStringExtra("building");
        titleText.setText(schoolAreaName + building);
        washers = new ArrayList<Washer>();
        // handleMessage expects what 1 messages carrying an mPhone string and what 2 messages
        // carrying a washerId string.
        washerAdapter = new WasherFloorAdapter(WasherListActivity.this,messageHandler,washers, R.layout.layout_6c);
        listView.setAdapter(washerAdapter);
        listView.setLoading(false);
        // Only an area id accepted by EUtils.checkNull triggers the first load; otherwise the list
        // stays empty until a pull-to-refresh.
        if (EUtils.checkNull(washerAreaId)) {
            loadWashers();
        }
    }

    /**
     * Requests the washers for washerAreaId and the merchant id of the user's business type, under
     * reqhead (2, 9). The WasherTaskHandler reply reaches isNetSuccess case 1 as a WasherRsp,
     * which replaces the list contents. If getBusinessType returns null, the resulting
     * NullPointerException is caught and printed here.
     */
    public void loadWashers() {
        try{
            requestType = 1;
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("WASH_AREA_ID", washerAreaId);
            bodyMap.put("MERCHANT_ID", UserManager.getBusinessType(this).getMerchantId());
            Reqhead reqhead = new Reqhead(2, 9);
            Map<String, Object> requestMap = new HashMap<String, Object>();
            requestMap.put("body", bodyMap);
            requestMap.put("reqhead", reqhead);
            String jsonParams = GsonUtils.objectToJson(requestMap);
            WasherTaskHandler handler = new WasherTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, getResources().getString(R.string.loading_data), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the App Indexing view action for this page.
     */
    public Action buildAppIndexAction() {
        Thing viewObject = new Thing.Builder()
                .setName("WasherList Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(viewObject)
                .setActionStatus("http://schema.org/CompletedActionStatus").build();
    }


    /**
     * Dispatches on message.what. Values other than 1 and 2 are ignored, and false is returned in
     * every case.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean handleMessage(Message message) {
        Bundle data;
        data = message.getData();
        switch (message.what) {
            case 1:
                final String phone = data.getString("mPhone");
                final PopupWindow popupWindow = new PopupWindow(this);
                LayoutInflater inflater = LayoutInflater.from(WasherListActivity.this);
                View dialogView = inflater.inflate(R.layout.layout_85, null);
                Button callPhoneButton = (Button) dialogView.findViewById(R.id.phone_button);
                callPhoneButton.setText(phone);
                popupWindow.setContentView(dialogView);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_fb));
                popupWindow.setFocusable(true);
                // The popup spans the full display width, is a fixed 400 pixels high, and is
                // anchored to the bottom edge.
                popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
                popupWindow.setHeight(400);
                popupWindow.showAtLocation(dialogView, Gravity.BOTTOM, 0, 0);
                callPhoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        // The call is started only when PermissionUtils reports the call-phone
                        // permission; otherwise the tap does nothing further.
                        if (PermissionUtils.verifyCallPhonePermission(WasherListActivity.this)) {
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 2:
                int floor = data.getInt("floor");
                int selIndex = data.getInt("selIndex");

                String washerId = data.getString("washerId");
                // Only a washerId accepted by EUtils.checkNull starts checkWasher.
                if (EUtils.checkNull(washerId)) {
                    checkWasher(washerId);
                }
                break;
        }
        return false;
    }

    @Override
    public void isErrorSuccess(Object errorCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WasherListActivity.this);
        LayoutInflater inflater = (LayoutInflater)WasherListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mTitleView = inflater.inflate(R.layout.layout_70,null);
        TextView title = (TextView)mTitleView.findViewById(R.id.title);
        title.setText("提示");
        builder.setCustomTitle(mTitleView);
        builder.setMessage(errorCode.toString());
        builder.setNegativeButton("确认",null);
        builder.show();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void isNetSuccess(Object object) {
        if(object != null){
            switch (requestType){
                case 1:
                    // Old rows are dropped before the new ones are copied in. For example, 5 old
                    // rows and 0 new rows leave an empty list with a result size of 0.
                    washers.clear();
                    WasherRsp washerRsp = (WasherRsp)object;
                    List<Washer> washLists = washerRsp.getBody().getWashers();
                    if (washLists.size() == 0) {
                        listView.setResultSize(0);//显示没有数据
                    } else {
                        listView.setResultSize(1);//显示正常数据
                    }
                    for (Washer wash : washLists) {
                        washers.add(wash);
                    }
                    washerAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    CaptureRsp captureRsp = (CaptureRsp)object;
                    washerPay = captureRsp.getBody().getWasher();
                    // A raw List of work types. Its elements go to WashMainboardAdapter and are
                    // later cast to Serializable for the intent, so a non-Serializable element
                    // makes the click throw ClassCastException.
                    final List mainboardLists = captureRsp.getBody().getWashMainboards();
                    // A null or empty list only shows a toast; no dialog opens.
                    if(mainboardLists == null || mainboardLists.size() == 0){
                        Toast.makeText(this,"该考拉没有添加工作类型",Toast.LENGTH_SHORT).show();
                    }else {
                        LinearLayout layout = new LinearLayout(this);
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // This local ListView shadows the listView field and lives only inside the
                        // dialog.
                        ListView listView = new ListView(this);
                        listView.setFadingEdgeLength(0);
                        mainboardAdapter = new WashMainboardAdapter(this, mainboardLists, R.layout.layout_6f);
                        listView.setAdapter(mainboardAdapter);

                        LinearLayout itemLayout = new LinearLayout(this);
                        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        layout.addView(listView);
                        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View mTitleView = inflater.inflate(R.layout.layout_70,null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setCustomTitle(mTitleView)
                                .setView(layout)
                                .create();
                        // Taps outside do not close the dialog; it closes through the back key or
                        // an item pick.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                        // Picking a work type sends the stored washerPay and the chosen mainboard
                        // to ConfirmpaymentActivity, finishes this activity, and then cancels the
                        // dialog.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("washerPay",washerPay);
                                bundle.putSerializable("washMainboard",(Serializable)mainboardLists.get(position));
                                Intent intent = new Intent(WasherListActivity.this,ConfirmpaymentActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                                alertDialog.cancel();
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_linear:
                onDestroy();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so that it exists before onStart connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The back key is handled here and returns false; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            onDestroy();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before the App Indexing start call. onStop reverses this order,
        // ending with a freshly built Action of the same name and URL before disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, buildAppIndexAction());
        client.disconnect();
    }
}
