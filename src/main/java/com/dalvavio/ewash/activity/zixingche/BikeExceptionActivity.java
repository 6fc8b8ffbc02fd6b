/*
 * Lets the user report a bike fault: it loads the fault types into a grid, takes the bike
 * identifier from the launching intent, a scan or typing, and submits the chosen faults. initData
 * sends list request 1308, and submitException sends report 1310 with the selected codes and
 * descriptions joined by commas. The grid adapter receives the two selection lists that
 * submitException later joins, and requestType tells isNetSuccess which reply arrived. A
 * successful report shows a toast and closes the screen, and a CommRsp error shows the server's
 * message.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.capture.CaptureTypeActivity;
import com.dalvavio.ewash.adapter.BikeExceptionAdapter;
import com.dalvavio.ewash.bean.BikeException;
import com.dalvavio.ewash.bean.BikeExceptionRsp;
import com.dalvavio.ewash.bean.CommRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.ZixingcheExceptionBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeExceptionHandler;
import com.dalvavio.ewash.net.handler.CommTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BikeExceptionActivity extends ZhdsActivity implements View.OnClickListener,TaskHandler.OnNetSuccessListener {

   private ZixingcheExceptionBinding binding;

    /**
     * 1 marks the fault-list request and 2 marks the report submission; isNetSuccess reads it to
     * choose how to handle the reply.
     */
    private int requestType = 1;
    private UserInfo user;
    private List<BikeException> exceptions;
    /**
     * Hold the chosen fault descriptions and codes. initData hands these same instances to the
     * adapter, and submitException joins them.
     */
    private List<String> exceptionDescList,exceptionCodeList;
    private BikeExceptionAdapter adapter;
    private TextView titleView;
    private LinearLayout backLayout;
    private ImageView backIcon;

    private void requestExceptionList() {
        requestType = 1;
        try {
            Map<String,Object> rsp = new HashMap<>();
            Reqhead reqhead = new Reqhead(11,1308);
            Map<String,Object> req = new HashMap<>();
            req.put("body",rsp);
            req.put("reqhead",reqhead);
            String value = GsonUtils.objectToJson(req);

            BikeExceptionHandler task = new BikeExceptionHandler(this);
            task.setMethod("post");
            task.setJsonParams(value);
            task.setUrl("https://washservice.example/ewash/mi/mainController/main");
            task.setListener(this);
            startRequest(1, getResources().getString(R.string.text_request), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the report only when EUtils.checkNull accepts the bike identifier and both joined
     * strings; otherwise nothing is sent and no message appears. The free-text detail is sent
     * without any check.
     */
    private void submitException() {
        requestType = 2;
        try {
            // reasonEdit holds the bike identifier sent as MAC_ADDRESS, filled by initData or by a
            // scan result.
            String macAddress = binding.reasonEdit.getText().toString();
            String describe = binding.detailEdit.getText().toString();
            String exceptionDesc = EUtils.listToString(exceptionDescList,",");
            String exceptionCode = EUtils.listToString(exceptionCodeList,",");
            if(EUtils.checkNull(macAddress) && EUtils.checkNull(exceptionCode) && EUtils.checkNull(exceptionDesc)) {
                Map<String, Object> rsp = new HashMap<>();
                rsp.put("ACCOUNT_ID", user.getAccountId());
                rsp.put("MAC_ADDRESS", macAddress);
                rsp.put("EXCEPTION_CODE", exceptionCode);
                rsp.put("EXCEPTION_CODE_DES", exceptionDesc);
                rsp.put("EXCEPTION_DESCRIBE", describe);
                Reqhead reqhead = new Reqhead(11, 1310);
                Map<String, Object> req = new HashMap<>();
                req.put("body", rsp);
                req.put("reqhead", reqhead);
                String value = GsonUtils.objectToJson(req);

                CommTaskHandler task = new CommTaskHandler(this);
                task.setMethod("post");
                task.setJsonParams(value);
                task.setUrl("https://washservice.example/ewash/mi/mainController/main");
                task.setListener(this);
                startRequest(1, getResources().getString(R.string.text_request), task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the scanned text as the macAddress extra, and initData drops its first five
     * characters before showing it.
     */
    public static void startBikeExceptionActivity(Context context, String macAddress) {
        Intent intent = new Intent();
        intent.setClass(context, BikeExceptionActivity.class);
        intent.putExtra("macAddress", macAddress);
        context.startActivity(intent);
    }

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.zixingche_exception);
    }

    @Override
    public void findViews() {
        titleView = (TextView) findViewById(R.id.text_title);
        backLayout = (LinearLayout)findViewById(R.id.btn_back);
        backIcon = (ImageView)findViewById(R.id.icon_back);
    }

    @Override
    @SuppressLint("NewApi")
    public void setListeners() {
        backLayout.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP){
                    backIcon.setBackgroundResource(R.drawable.back_icon);
                }else if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    backIcon.setBackgroundResource(R.drawable.back_icon_click);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The list request is sent before the lists and adapter are built, and its reply refills
        // exceptions through isNetSuccess.
        requestExceptionList();
        exceptionDescList = new ArrayList<>();
        exceptions = new ArrayList<>();
        exceptionCodeList = new ArrayList<>();
        adapter = new BikeExceptionAdapter(this,exceptions, R.layout.exception_grid_item);
        adapter.setSelectionLists(exceptionDescList,exceptionCodeList);
        binding.reasonGrid.setAdapter(adapter);

        user = UserManager.getUserCache(this);
        titleView.setText(getResources().getString(R.string.title_activity_bike_exception));
        String macAddress = getIntent().getStringExtra("macAddress");
        if(EUtils.checkNull(macAddress)){
            // Drops the first five characters before display, so the extra must be at least five
            // characters long; scan results in onActivityResult get the same cut.
            macAddress = macAddress.substring(5);
            binding.reasonEdit.setText(macAddress);
        }
    }

    @Override
    public void isErrorSuccess(Object obj) {
        // Only CommRsp errors show a message, and any other error object is ignored.
        if(obj instanceof CommRsp){
            CommRsp commRsp = (CommRsp)obj;
            Toast.makeText(this,commRsp.getRsphead().getErrmsg(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void isNetSuccess(Object obj) {
        if(obj != null){
            if(requestType == 1){
                BikeExceptionRsp rsp = (BikeExceptionRsp)obj;
                List<BikeException> exceptionList = rsp.getBody().getBikeExceptions();
                // A null or empty list leaves the grid's current contents unchanged.
                if(exceptionList != null && exceptionList.size() > 0){
                    exceptions.clear();
                    exceptions.addAll(exceptionList);
                    adapter.notifyDataSetChanged();
                }
            }else if(requestType == 2){
                Toast.makeText(this,"报修成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the scan started from onClick with request code 1 and reads only result code 1.
        // The result must be of type ZI_XING_CHE with an identifier that EUtils.checkNull accepts;
        // otherwise a toast asks for a correct QR code.
        if(requestCode == 1){
            if(resultCode == 1){
                String macAddress = data.getStringExtra("macAddress");
                String type = data.getStringExtra("type");
                if("ZI_XING_CHE".equals(type) && EUtils.checkNull(macAddress)) {
                    macAddress = macAddress.substring(5);
                    binding.reasonEdit.setText(macAddress);
                }else{
                    Toast.makeText(getApplicationContext(), "二维码错误，请扫描正确的二维码", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onClick(View v) {
        switch(v.getId()) {
            // The scan result comes back through onActivityResult with request code 1.
            case R.id.scan_button:
                Intent intent = new Intent(this, CaptureTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.submit_button:
                submitException();
                break;
            case R.id.btn_back:
                onDestroy();
                break;
        }
    }
}
