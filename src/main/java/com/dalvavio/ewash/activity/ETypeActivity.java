/*
 * Lets the user choose a service type from a grid or by scanning a code, then sends them to the
 * washer or bike screens, asking them to bind a merchant first when they have none for that type.
 * Grid taps and scan results both set typeCode and compare it with the saved user business types.
 * A match goes straight on; otherwise a confirm dialog leads to a searchable merchant list and
 * then a charge-settings request. Each network call sets requestType before it starts, and
 * isNetSuccess branches on that shared field to read the response, so the most recent call decides
 * how the next result is read. The merchant dialog creates the merchants list and its adapter, and
 * merchant-search responses fill them.
 */
package com.dalvavio.ewash.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import com.dalvavio.ewash.R;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.ETypeLayout;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.capture.CaptureTypeActivity;
import com.dalvavio.ewash.activity.zixingche.BikeAmountActivity;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;
import com.dalvavio.ewash.adapter.BusinessTypeIconAdapter;
import com.dalvavio.ewash.adapter.MerchantSelectAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BikeChargeRsp;
import com.dalvavio.ewash.bean.BikeInfo;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.CaptureRsp;
import com.dalvavio.ewash.bean.Merchant;
import com.dalvavio.ewash.bean.MerchantRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeChargeTaskHandler;
import com.dalvavio.ewash.net.handler.BikeInfoTaskHandler;
import com.dalvavio.ewash.net.handler.CaptureTaskHandler;
import com.dalvavio.ewash.net.handler.MerchantTaskHandler;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.DensityUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.utils.ServiceUtils;
import com.dalvavio.ewash.view.BusinessHintDialog;
import com.dalvavio.ewash.view.CleanableEditText;
import com.dalvavio.ewash.view.EwashMaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, grid-item, network-result and search-text listener, so every
 * callback on this screen lands in the methods below.
 */
public class ETypeActivity extends ZhdsActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TaskHandler.OnNetSuccessListener, CleanableEditText.OnTextChangedListener {
    public TextView titleView;
    private ETypeLayout layout;
    private GridView gridView;
    private Button confirmButton;
    private BusinessTypeIconAdapter typeAdapter;

    /**
     * Holds every business type passed in through the mDatas intent extra; grid positions and
     * scanned type codes are looked up in it.
     */
    private List<BusinessType> businessTypes;
    /**
     * Holds the types the user has already bound to a merchant; it is reloaded from UserManager
     * before each check.
     */
    private List<BusinessType> userBusinessTypes;
    private BusinessHintDialog hintDialog;
    private CleanableEditText searchEditText;
    /**
     * Type code of the type most recently tapped or scanned; the merchant-search and
     * charge-settings requests send it, and isNetSuccess branches on it.
     */
    private String typeCode;
    /**
     * Created fresh by showMerchantDialog and refilled by each merchant-search response, so that
     * dialog must be opened before a search result arrives.
     */
    private List<Merchant> merchants;
    private MerchantSelectAdapter merchantAdapter;
    private UserInfo userInfo;

    /**
     * Tags the request in flight: 2 is merchant search, 3 is charge settings, 4 is the washer
     * check and 5 is the bike check. It is set before startRequest so that isNetSuccess casts the
     * response to the matching class.
     */
    private int requestType = 1;
    private String[] unusedArgs = null;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; zero means there has
     * been none yet.
     */
    private long lastBackPressTime = 0;

    /***
     * 打开商户下拉菜单
     */
    private void showMerchantDialog() {
        // A new list and adapter are built each time the dialog opens, so results from an earlier
        // dialog are dropped and later search responses fill this list.
        merchants = new ArrayList<Merchant>();
        merchantAdapter = new MerchantSelectAdapter(ETypeActivity.this,
                merchants, R.layout.layout_8a);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_88, null);
        searchEditText = (CleanableEditText) dialogView.findViewById(R.id.id_1c1);
        // Every text change starts a new merchant search through textChanged, and the keyboard
        // search action below does the same on demand.
        searchEditText.setOnTextChangedListener(this);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search button and a hardware Enter key; event can be null
                // for IME actions, which is why it is checked. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String schoolName = EUtils.getStr(searchEditText.getText());
                    requestMerchants(schoolName);
                    return true;
                }
                return false;
            }
        });
        ListView merchantList = (ListView) dialogView.findViewById(R.id.id_1c2);
        merchantList.setAdapter(merchantAdapter);
        final AlertDialog materialDialog = EwashMaterialDialog
                .createSingleChoiseMaterialDialogs(ETypeActivity.this, "", dialogView, getResources()
                                .getString(R.string.dialog_cancel),
                        getResources().getString(R.string.dialog_confirm),
                        new EwashMaterialDialog.NegativeListener() {

                            @Override
                            public void onNegative() {
                            }
                        }, new EwashMaterialDialog.PositiveListener() {
                    @Override
                    public void onPositive() {
                        // Guards against no selection or an out-of-range position, e.g. index 3
                        // when the latest search returned only 2 merchants; the dialog then closes
                        // without sending any request.
                        int selectedIndext = merchantAdapter.getSelectedPosition();
                        if (selectedIndext < 0 || selectedIndext >= merchants.size()) {
                            return;
                        }
                        requestChargeSettings(selectedIndext);
                    }
                });
        materialDialog.setCanceledOnTouchOutside(false);
        merchantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                merchantAdapter.setSelectedPosition(position);
                merchantAdapter.notifyDataSetChanged();
            }
        });
        materialDialog.show();
    }

    /***
     * 打开业务提示框
     */
    private void showHintDialog() {
        // When no hint dialog is held, a confirm dialog is built on each call; its confirm button
        // opens the merchant picker.
        if (hintDialog == null) {
            showConfirmDialog(getResources().getString(R.string.string_14f), R.string.string_150);
        } else {
            hintDialog.show();
        }
    }

    /***
     * 获取计费标准
     *
     * @param index
     */
    private void requestChargeSettings(int index) {
        // Merchant and washer area come from the chosen row, and EUtils.getLong turns the cached
        // account id into a long.
        long merchantId = merchants.get(index).merchantId;
        long areaId = merchants.get(index).washerAreaId;
        long acctId = EUtils.getLong(UserManager.getUserCache(this).getAccountId());
        // Set before the request so that isNetSuccess reads the response as BikeChargeRsp.
        requestType = 3;
        try {
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("MERCHANT_ID", merchantId);
            bodyMap.put("WASHER_AREA_ID", areaId);
            bodyMap.put("ACCOUNT_ID", acctId);
            bodyMap.put("TYPE_CODE", typeCode);
            // The envelope pairs the body map with a Reqhead built from an operation number, and
            // GsonUtils serialises it to JSON for the POST.
            Reqhead head = new Reqhead(1028);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("body", bodyMap);
            params.put("reqhead", head);
            String jsonParams = GsonUtils.objectToJson(params);
            BikeChargeTaskHandler handler = new BikeChargeTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
            handler.setListener(this);
            startRequest(1, getResources().getString(R.string.loading_data), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 请求商户数据
     *
     * @param schoolName
     */
    public void requestMerchants(String schoolName) {
        // Searches by school name within the saved county code and the current typeCode;
        // isNetSuccess refreshes the dialog list in place.
        requestType = 2;
        try {
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("AREA_CODE", UserManager.getSharedPreferencesString(this, Constants.countyCodeKey));
            bodyMap.put("SCHOOL_NAME", schoolName);
            bodyMap.put("BUSINESS_TYPE", typeCode);
            Reqhead head = new Reqhead(1025);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("body", bodyMap);
            params.put("reqhead", head);
            String jsonParams = GsonUtils.objectToJson(params);
            MerchantTaskHandler handler = new MerchantTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/sysetting/ssoController/sso");
            handler.setListener(this);
            startRequest(2, getResources().getString(R.string.loading_data), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showConfirmDialog(String title, int dialogId) {
        EwashMaterialDialog.createConfirmMaterialDialog(this, title, getResources().getString(dialogId),
                getResources().getString(R.string.dialog_cancel),
                getResources().getString(R.string.dialog_confirm), new EwashMaterialDialog.ConfirmCancelListener() {

                    @Override
                    public void onConfirm() {
                        // Confirm leads to merchant selection; cancel does nothing and leaves the
                        // type unbound.
                        showMerchantDialog();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    @Override
    public void textChanged(View view) {
        // Runs on every change, so each keystroke sends its own search request.
        String schoolName = EUtils.getStr(searchEditText.getText());
        requestMerchants(schoolName);
    }

    @Override
    public void bindLayout() {
        layout = DataBindingUtil.setContentView(this, R.layout.e_type);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // businessTypes must be filled here, because the grid adapter below, grid taps and scan
        // lookups all read it.
        businessTypes = GsonUtils.jsonToListsBusinessType(intent.getStringExtra("mDatas"));
        userInfo = UserManager.getUserCache(this);
        // titleView is assigned in findViews, so findViews has to run before initData.
        titleView.setText(getResources().getString(R.string.string_47));
        // The storage permission is requested at runtime only on API level 23 and above, where
        // dangerous permissions are granted at runtime.
        if (EApplication.sdkVersion >= 23) {
            PermissionUtils.verifyStoragePermission(this);
        }
        UserManager.initDate(this);
        // The screen size is written to shared preferences so that other code can read it later.
        DisplayMetrics metrics = DensityUtils.getDisplayMetrics(this);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        UserManager.setSharedPreferencesInt(this, Constants.screenWidthKey, screenWidth);
        UserManager.setSharedPreferencesInt(this, Constants.screenHeightKey, screenHeight);
        // Example: a screen 1080 pixels wide with scaledDensity 3.0 gives 360 for sessionCounter
        // and 1080 / 4 = 270 for retryCount. Both values read the width back through
        // getSharedScreenWidth after it has been stored above.
        EApplication.sessionCounter = (int) (UserManager.getSharedScreenWidth(this) / metrics.scaledDensity);
        EApplication.retryCount = UserManager.getSharedScreenWidth(this) / 4;
        typeAdapter = new BusinessTypeIconAdapter(this, businessTypes, R.layout.layout_64);
        gridView.setAdapter(typeAdapter);
    }

    @Override
    public void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        // gridView and confirmButton come from the data-binding object created in bindLayout, so
        // bindLayout must run first.
        gridView = layout.typeGrid;
        confirmButton=layout.confirmButton;
    }

    @Override
    public void setListeners() {
        gridView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the scan screen with request code 1, which is the only code onActivityResult
            // handles.
            case R.id.typeConfirmButton:
                Intent intent = new Intent(ETypeActivity.this, CaptureTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 洗衣机
     *
     * @param macAddress
     */
    public void requestWasherInfo(String macAddress) {
        try {
            // Set before the request so that isNetSuccess reads the response as CaptureRsp.
            requestType = 4;
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("WASHER_ID", macAddress);
            // The scanned id is sent as WASHER_ID together with CHECK_WASHER set to 1.
            bodyMap.put("CHECK_WASHER", 1);
            Reqhead head = new Reqhead(2, 20);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("body", bodyMap);
            params.put("reqhead", head);
            String jsonParams = GsonUtils.objectToJson(params);
            CaptureTaskHandler handler = new CaptureTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, getResources().getString(R.string.string_74), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自行车
     *
     * @param macaddress
     */
    public void requestBikeInfo(String macaddress) {
        // Set before the request so that isNetSuccess casts the response to BikeInfo.
        requestType = 5;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("DEVICE_CODE", macaddress);
            body.put("ACCOUNT_ID", UserManager.getUserCache(this)
                    .getAccountId());
            Reqhead head = new Reqhead(11, 1301);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("body", body);
            params.put("reqhead", head);
            String jsonParams = GsonUtils.objectToJson(params);
            BikeInfoTaskHandler handler = new BikeInfoTaskHandler(this);
            handler.setMethod("post");
            handler.setJsonParams(jsonParams);
            handler.setUrl("https://api.example/ewash/mi/mainController/main");
            handler.setListener(this);
            startRequest(1, getResources().getString(R.string.string_74), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isErrorSuccess(Object object) {
        // A null error object falls back to a default string resource; any other object is shown
        // through its toString.
        String message = (object == null)
                ? getResources().getString(R.string.string_7a)
                : object.toString();
        Toast.makeText(ETypeActivity.this, message, Toast.LENGTH_SHORT).show();
        // For the bike type the user is still taken to the bike main screen after an error; for
        // other types they stay on this screen.
        if ("ZI_XING_CHE".equals(typeCode)) {
            Intent intent = new Intent(ETypeActivity.this, BikeMainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void isNetSuccess(Object object) {
        if (requestType == 1) {

        } else if (requestType == 2) {
            // Replaces the list contents in place so the adapter, which holds this same list,
            // shows the newest search results.
            merchants.clear();
            List<Merchant> datas = ((MerchantRsp) object).getBody()
                    .getMerchantList();
            merchants.addAll(datas);
            merchantAdapter.notifyDataSetChanged();
        } else if (requestType == 3) {
            // When the details are null, nothing is saved and no screen opens.
            BusinessType details = ((BikeChargeRsp) object).getBody()
                    .getChargeSettingDetails();
            if (details != null) {
                // Starts from the type saved when it was chosen and adds the merchant and area ids
                // returned by the server.
                BusinessType type = UserManager.getBusinessType(this);
                type.setMerchantId(details.getMerchantId());
                type.setMerchantAreaId(details.getMerchantAreaId());
                type.setTypeCode(typeCode);
                List<BusinessType> userTypes = UserManager.getUserBusinessType(this);
                // Only the washer and bike codes append the type and open a screen; for any other
                // code the lists are saved without the new entry.
                if (typeCode.equals("XI_YI_JI")) {
                    userTypes.add(type);
                    Intent intent1 = new Intent(ETypeActivity.this, EHomeActivity.class);
                    startActivity(intent1);
                } else if (typeCode.equals("ZI_XING_CHE")) {
                    // Bike entries also carry the deposit and yearly-pack amounts.
                    type.setZxcDepositAmount(details.getZxcDepositAmount());
                    type.setZxcPackYearsAmount(details.getZxcPackYearsAmount());
                    userTypes.add(type);
                    Intent intent2 = new Intent(ETypeActivity.this, BikeMainActivity.class);
                    startActivity(intent2);
                }
                // Both the updated user type list and the chosen type are written to storage
                // before this callback returns.
                UserManager.saveUserBusinessType(this, userTypes);
                UserManager.saveBusinessType(this, type);
            }
        } else if (requestType == 4) {
            if (object != null) {
                CaptureRsp rsp = (CaptureRsp) object;
                WasherPay washerPay = rsp.getBody().getWasher();
                List<WashMainboard> mainBoards = rsp.getBody().getWashMainboards();
                // With no mainboards the washer has nothing to run, so a toast is shown instead of
                // opening the next screen.
                if (mainBoards == null || mainBoards.size() == 0) {
                    Toast.makeText(ETypeActivity.this,
                            "该考拉没有添加工作类型",
                            Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    // The mainboard list is cast to Serializable for the Bundle, so the runtime
                    // list must implement Serializable.
                    bundle.putSerializable("washerPay", washerPay);
                    bundle.putSerializable("washMainboards",
                            (Serializable) mainBoards);
                    Intent intent = new Intent(ETypeActivity.this, EHomeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } else if (requestType == 5) {
            if (object != null) {
                BikeInfo info = (BikeInfo) object;
                // A lineStatus of zero skips every check below and goes to the last toast branch.
                if (info != null && info.getLineStatus() != 0) {
                    // EApplication.timestamp holds the merchant area id of the matched user
                    // binding, set in onItemClick or onActivityResult; a bike from a different
                    // area is rejected here.
                    if (EApplication.timestamp != info.getMerchantAreaId()) {
                        Toast.makeText(ETypeActivity.this,
                                "您扫码的不是您关联校区的自行车",
                                0).show();
                    } else if (info.getLockStatus() == 1) {
                        Toast.makeText(ETypeActivity.this, "您扫码的自行车已经是开锁状态",
                                0).show();
                    } else if (info.getLockStatus() == 2 && info.getLineStatus() == 1) {
                        ServiceUtils.startBikeLocationService(ETypeActivity.this);
                        Intent intent = new Intent(ETypeActivity.this, BikeMainActivity.class);
                        intent.putExtra("bikeInfo", info);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ETypeActivity.this, "您扫码的自行车状态异常,请稍后再试",
                                0).show();
                    }
                } else {
                    Toast.makeText(ETypeActivity.this,
                            "您扫码的不是考拉自行车二维码或自行车不在线",
                            0).show();
                }
            } else {
                Toast.makeText(ETypeActivity.this,
                        "您扫码的二维码无效，请选择正确的二维码",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // resultCode 1 is treated as a successful scan, and the returned data is expected
                // to hold the macAddress and type extras.
                if (resultCode == 1) {
                    String macAddress = data.getStringExtra("macAddress");
                    String type = data.getStringExtra("type");
                    // A type beginning with 0ZHDS is mapped to XI_YI_JI before lookup; any other
                    // type string must match a known type code exactly.
                    if (type.startsWith("0ZHDS")) {
                        type = "XI_YI_JI";
                    }
                    BusinessType businessType = null;
                    if (businessTypes != null && businessTypes.size() > 0) {
                        for (BusinessType typeInfo : businessTypes) {
                            if (typeInfo.getTypeCode().equals(type)) {
                                businessType = typeInfo;
                                break;
                            }
                        }
                    }
                    // An unknown code, or an empty or null businessTypes, ends here with an error
                    // toast.
                    if (businessType == null) {
                        Toast.makeText(getApplicationContext(), "二维码错误",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        userBusinessTypes = UserManager
                                .getUserBusinessType(ETypeActivity.this);
                        typeCode = businessType.getTypeCode();
                        // The scanned type is saved first, then replaced by the user's bound entry
                        // if one matches.
                        UserManager.saveBusinessType(ETypeActivity.this, businessType);
                        // When the user has no bound types at all, the hint dialog offers to bind
                        // a merchant.
                        if (userBusinessTypes == null || userBusinessTypes.size() == 0) {
                            showHintDialog();
                        } else {
                            boolean isExist = false;
                            for (BusinessType user : userBusinessTypes) {
                                if (user.getTypeCode().equals(typeCode)) {
                                    EApplication.timestamp = user.getMerchantAreaId();
                                    UserManager.saveBusinessType(ETypeActivity.this, user);
                                    if (typeCode.equals("XI_YI_JI")) {
                                        requestWasherInfo(macAddress);
                                        isExist = true;
                                    } else if (typeCode.equals("ZI_XING_CHE")) {
                                        // A bike binding goes on to the bike check only when the
                                        // user has paid a deposit or a yearly pack; otherwise the
                                        // amount screen opens.
                                        if (userInfo.getIsZxcDeposit() == 1
                                                || userInfo
                                                .getIsZxcPackYears() == 1) {
                                            requestBikeInfo(macAddress);
                                        } else {
                                            BikeAmountActivity.startBikeAmountActivity(ETypeActivity.this);
                                        }
                                        isExist = true;
                                    }
                                }
                            }
                            // isExist stays false when no bound entry has this code, or when the
                            // code is neither the washer nor the bike code.
                            if (!isExist) {
                                showHintDialog();
                            }
                        }
                    }
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same matching as the scan path, but a match opens the service screen directly
        // instead of checking a device.
        userBusinessTypes = UserManager.getUserBusinessType(ETypeActivity.this);
        BusinessType businessType = businessTypes.get(position);
        typeCode = businessType.getTypeCode();
        UserManager.saveBusinessType(ETypeActivity.this, businessType);
        if (userBusinessTypes == null || userBusinessTypes.size() == 0) {
            showHintDialog();
        } else {
            boolean isExist = false;
            for (BusinessType typeInfo : userBusinessTypes) {
                if (typeInfo.getTypeCode().equals(typeCode)) {
                    EApplication.timestamp = typeInfo.getMerchantAreaId();
                    UserManager.saveBusinessType(ETypeActivity.this, typeInfo);
                    if (typeCode.equals("XI_YI_JI")) {
                        Intent intent = new Intent(ETypeActivity.this, EHomeActivity.class);
                        startActivity(intent);
                        isExist = true;
                    } else if (typeCode.equals("ZI_XING_CHE")) {
                        // The bike location service is started before the bike main screen opens.
                        ServiceUtils.startBikeLocationService(ETypeActivity.this);
                        Intent intent = new Intent(ETypeActivity.this, BikeMainActivity.class);
                        startActivity(intent);
                        isExist = true;
                    }
                }
            }
            if (!isExist) {
                showHintDialog();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms exits. For example, presses at 0 ms and 1500 ms
            // exit, while presses at 0 ms and 2500 ms only show the toast again and restart the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // Exiting finishes this screen, stops the app's services, finishes every tracked
                // activity and then ends the process.
                finish();
                ServiceUtils.stopAllService(ETypeActivity.this);
                ((EApplication) getApplicationContext()).finishAllActivities();
                System.exit(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
