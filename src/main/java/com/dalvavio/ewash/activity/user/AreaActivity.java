/*
 * Lets the user pick a province and then one of its cities from lists loaded from a server, and
 * hands the choice back to the calling screen as a result carrying provinceName, cityName and
 * areaCode extras. initData requests the province list. Tapping a province stores its name and
 * code and requests that province's child areas. isNetSuccess uses requestStep, which each load
 * method sets before sending, to decide which list a response fills. When a province has no
 * children the province itself is returned, and tapping the header returns the area saved in
 * shared preferences. The field level records which panel is showing, so the back button and the
 * swipe gesture can return to the province list.
 */
package com.dalvavio.ewash.activity.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.AreaAdapter;
import com.dalvavio.ewash.bean.Area;
import com.dalvavio.ewash.bean.AreaRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.EMyAreaListBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.AreaTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区页面
 */
public class AreaActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

    private EMyAreaListBinding binding;
    // 左边listview
    private AreaAdapter provinceAdapter;
    // 右边listview
    private AreaAdapter cityAdapter;
    // 存储地名和区域码
    public String provinceCode="";
    public String cityName="";
    /**
     * Set when a province is tapped, and put into the result both when a city is chosen and when
     * the province has no cities.
     */
    public String provinceName="";
    /**
     * Null until initData runs. Each adapter holds the very list it was given, so these lists are
     * filled in place and the adapter is then notified to refresh its view.
     */
    private List<Area> provinces = null;
    private List<Area> cities = null;

    private TextView titleView;
    private LinearLayout backButton;
    private ImageView backIcon;
    /**
     * 1 marks a province request and 2 a city request. Only the latest value is kept, so every
     * response is read according to the most recent load call.
     */
    private int requestStep=1;
    /**
     * 1 while the province panel is shown and 2 after a province is tapped. Back and swipe reset
     * it to 1.
     */
    private int level=1;

    @Override
    public void bindLayout() {
        binding= DataBindingUtil.setContentView(this,R.layout.e_my_area_list);
    }

    /**
     * 获取全部省信息
     */
    public void loadProvinces(int value) {
        // Set before the request starts so that isNetSuccess parses the response as provinces.
        requestStep=1;
        try {
            Map<String, Object> body = new HashMap<>();
            Reqhead reqhead = new Reqhead(17);
            // initData passes 1 here.
            body.put("TYPE_CODE", value);
            Map<String, Object> requestData = new HashMap<>();
            requestData.put("body", body);
            requestData.put("reqhead", reqhead);
            // The request is sent as JSON of the form {"body":{...},"reqhead":...}.
            String resJson = GsonUtils.objectToJson(requestData);

            AreaTaskHandler areaTaskHandler = new AreaTaskHandler(this);
            areaTaskHandler.setMethod("post");
            areaTaskHandler.setJsonParams(resJson);
            areaTaskHandler.setUrl("https://server.example/ewash/sysetting/ssoController/sso");
            areaTaskHandler.setListener(this);
            // If building the request throws, the error is only printed, no request is sent, and
            // the list stays empty.
            startRequest(1, getResources().getString(R.string.loading), areaTaskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取对应城市信息
     */
    public void loadCities(int type_code, String areaCode) {
        requestStep = 2;
        try {
            Map<String, Object> body = new HashMap<>();
            Reqhead reqhead = new Reqhead(17);
            body.put("TYPE_CODE", type_code);
            // Same request as for provinces, plus AREA_CODE to ask for the children of the chosen
            // province.
            body.put("AREA_CODE", areaCode);
            Map<String, Object> requestData = new HashMap<>();
            requestData.put("body", body);
            requestData.put("reqhead", reqhead);
            String resJson = GsonUtils.objectToJson(requestData);

            AreaTaskHandler areaTaskHandler = new AreaTaskHandler(this);
            areaTaskHandler.setMethod("post");
            areaTaskHandler.setJsonParams(resJson);
            areaTaskHandler.setUrl("https://server.example/ewash/sysetting/ssoController/sso");
            areaTaskHandler.setListener(this);
            startRequest(1, getResources().getString(R.string.loading), areaTaskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void findViews() {
        // 标题栏View
        this.titleView = (TextView) this.findViewById(R.id.titleText);
        backButton = (LinearLayout) this.findViewById(R.id.backButton);
        backIcon = (ImageView) this.findViewById(R.id.backIcon);
    }

    @Override
    public void setListeners() {
        // 关键，详情见  SwipeBackListener
        binding.rightPanel.setOnTouchListener(new SwipeBackListener(this));
        binding.leftList.setOnTouchListener(new SwipeBackListener(this));
        // A swipe on the city list shows the province panel again and resets level. The city list
        // is not cleared, but the next province's response replaces it.
        binding.rightList.setOnTouchListener(new SwipeBackListener(this, new SwipeBackListener.SwipeBackCallback() {
            @Override
            public void onSwipe() {
                binding.leftPanel.setVisibility(View.VISIBLE);
                binding.rightList.setVisibility(View.GONE);
                level = 1;
            }
        }));

        this.backButton.setOnClickListener(this);
        binding.titleLayout.setOnClickListener(this);
        binding.leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // level becomes 2 before the response arrives. If the province has no cities,
                // isNetSuccess finishes the screen instead.
                level=2;
                // position indexes the same list the left adapter displays, so the row tapped and
                // the area read always match.
                provinceName=provinces.get(position).getAreaName();
                provinceCode=provinces.get(position).getAreaCode();
                loadCities(2,provinceCode);
            }
        });

        binding.rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // provinceName comes from the earlier province tap, while the city name and area
                // code come from the tapped row.
                Intent result = new Intent();
                result.putExtra("provinceName", provinceName);
                result.putExtra("cityName", cities.get(position).getAreaName());
                result.putExtra("areaCode", cities.get(position).getAreaCode());
                AreaActivity.this.setResult(RESULT_OK, result);
                AreaActivity.this.finish();
            }
        });

        // Swaps the back icon on press and release. Returning false leaves the event unconsumed so
        // the click still reaches onClick.
        this.backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    //up
                    AreaActivity.this.backIcon.setBackgroundResource(R.drawable.nav_back_n);
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    //down
                    AreaActivity.this.backIcon.setBackgroundResource(R.drawable.nav_back_s);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        this.titleView.setText(getResources().getString(R.string.my_area));
        // 获取左right数据源
        provinces = new ArrayList<>();
        // 设置左右adpater
        provinceAdapter = new AreaAdapter(this,provinces,R.layout.e_my_area_list_item);
        binding.leftList.setAdapter(provinceAdapter);

        cities = new ArrayList<>();
        // 设置左右adpater
        cityAdapter = new AreaAdapter(this,cities,R.layout.e_my_area_list_item);
        binding.rightList.setAdapter(cityAdapter);
        // Shows the province and city names saved in preferences. Tapping the header returns
        // exactly these texts.
        binding.titleText.setText(UserManager.getSharedPreferencesString(this,Constants.provinceNameKey));
        binding.leftTitle.setText(UserManager.getSharedPreferencesString(this,Constants.cityNameKey));
        // 获取省数据
        loadProvinces(1);
    }
    /**
     * 无错误时候回调
     */
    @Override
    public void isNetSuccess(Object obj) {
        // A null response is ignored and the lists stay as they are.
        if (obj == null )return;
        if (requestStep == 1) {
            AreaRsp areaRsp=(AreaRsp)obj;
            if (areaRsp.getBody().getAreas()==null)return;
            // Appends without clearing, so every province response adds to what the list already
            // holds.
            provinces.addAll(areaRsp.getBody().getAreas());
            provinceAdapter.notifyDataSetChanged();
        } else if (requestStep == 2) {
            AreaRsp areaRsp=(AreaRsp)obj;
            List<Area> citiesRsp=areaRsp.getBody().getAreas();
            // For example, a province whose response lists no areas ends the screen with cityName
            // "" and areaCode set to the province code.
            if (citiesRsp==null ||citiesRsp.size()==0){ //若获取不到城市信息，则说明该省没有子项了
                Intent result = new Intent();
                result.putExtra("provinceName", provinceName);
                result.putExtra("cityName", "");
                result.putExtra("areaCode", provinceCode);
                AreaActivity.this.setResult(RESULT_OK, result);
                AreaActivity.this.finish();
                return;
            }
            // Cleared first so that choosing a second province replaces the first province's
            // cities rather than adding to them.
            cities.clear();
            // Switches to the city panel only once cities are known to exist.
            binding.leftPanel.setVisibility(View.GONE);
            binding.rightList.setVisibility(View.VISIBLE);
            cities.addAll(areaRsp.getBody().getAreas());
            cityAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void isErrorSuccess(Object obj) {}


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                // At level 1 this calls onDestroy; at level 2 it returns to the province panel, as
                // the swipe does.
                if (level==1)
                    this.onDestroy();
                else{//返回到树根
                    binding.leftPanel.setVisibility(View.VISIBLE);
                    binding.rightList.setVisibility(View.GONE);
                    level=1;
                }
                break;
            case R.id.title_layout://点击地址，就是选中本地地址了
                Intent result = new Intent();
                // Appending "" turns the CharSequence text into a String extra.
                result.putExtra("provinceName", binding.titleText.getText() + "");
                result.putExtra("cityName", binding.leftTitle.getText() + "");
                // The area code is read from preferences under cityCodeKey, not from the lists.
                result.putExtra("areaCode", UserManager.getSharedPreferencesString(AreaActivity.this, Constants.cityCodeKey));
                AreaActivity.this.setResult(RESULT_OK, result);
                AreaActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
