/*
 * Shows the user's coupons on four tabs. Each tab is its own copy of one page layout, with a
 * pull-to-refresh recycler view, a data list and an adapter. loadCoupons posts one paged request,
 * taking the START and DRAW values from the counters of currentTab. isNetSuccess uses currentTab
 * again to choose which list gets the reply, and clears that list first after a refresh. Showing
 * an empty tab, pulling down or pulling up sets that tab's refresh or load-more flag, changes its
 * page counter and calls loadCoupons. A broadcast receiver, registered in initData and
 * unregistered in onDestroy, removes a paid coupon from the first tab's list.
 */
package com.dalvavio.ewash.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.ewash.MyYouHuiJuanLayout;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.recycler.YouHuiRecyclerViewAdapter;
import com.dalvavio.ewash.adapter.recycler.YouHuiYsyRecyclerViewAdapter;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.CouponRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.decoration.SpaceItemDecoration;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.YouHuiTaskHandler;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.base.PullableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券activity
 */
public class MyYouHuiJuanActivity extends ZhdsActivity implements TaskHandler.OnNetSuccessListener {
    /**
     * Created in bindLayout; findViews takes the tab layout and the view pager from it.
     */
    private MyYouHuiJuanLayout binding;

    private TextView titleText;

    private ImageView backButton;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private List<String> tabTitles = new ArrayList<>();

    private List<View> pageViews = new ArrayList<>();

    private CouponPagerAdapter pagerAdapter;

    private LayoutInflater inflater;

    /**
     * The four pages, each inflated from e_yhj with no parent; CouponPagerAdapter adds them to the
     * pager and removes them from it.
     */
    private View pageOneView, pageTwoView, pageThreeView, pageFourView;

    /**
     * Recycler view of each page, in tab order 0 to 3.
     */
    private PullableRecyclerView firstRecycler, secondRecycler, thirdRecycler, fourthRecycler;

    private PullToRefreshLayout firstRefreshLayout, secondRefreshLayout,
            thirdRefreshLayout, fourthRefreshLayout;

    /**
     * Adapter for tab 0. The ysy adapters serve tabs 1 to 3, and each is given its tab number 1, 2
     * or 3.
     */
    private YouHuiRecyclerViewAdapter youHuiAdapter;

    private YouHuiYsyRecyclerViewAdapter ysyAdapter1;
    private YouHuiYsyRecyclerViewAdapter ysyAdapter3;
    private YouHuiYsyRecyclerViewAdapter ysyAdapter2;

    /**
     * Data lists for tabs 0 to 3. They are created in initData and shared with the adapters, so
     * changing a list and calling notifyDataSetChanged is enough to update a page.
     */
    private List<CouponObject> youHuiCouponList, ysyCouponListA, ysyCouponListB, ysyCouponListC;

    /** 当前的请求状态 */
    private int requestState = 1;

    /**
     * Index of the page on screen. onPageSelected sets it, loadCoupons reads it to pick the paging
     * counters, and isNetSuccess reads it to pick the target list.
     */
    private int currentTab = 0;

    /**
     * Refresh flags, one per tab. Each is set before a reload, so that isNetSuccess clears that
     * tab's list and ends its refresh animation before adding the new data.
     */
    private boolean refreshFlag0 = false;

    /**
     * Load-more flags, one per tab. Each is set before fetching the next page, so that
     * isNetSuccess appends to the list and ends the load-more animation.
     */
    private boolean loadMoreFlag0 = false;

    private boolean refreshFlag1 = false;

    private boolean loadMoreFlag1 = false;

    private boolean refreshFlag2 = false;

    private boolean loadMoreFlag2 = false;

    private boolean refreshFlag3 = false;

    private boolean loadMoreFlag3 = false;

    /**
     * Paging counters, one pair per tab. startIndex is sent as START and page is sent as DRAW; a
     * refresh sets page back to 1 and a load-more adds 1 to it.
     */
    private int startIndex0 = 1, page0 = 1;

    private int startIndex1 = 1, page1 = 1;

    private int startIndex2 = 1, page2 = 1;

    private int startIndex3 = 1, page3 = 1;

    /**
     * Callers pass the tab index 0 to 3 as useFlag. The same number therefore sets the USE_FLAG
     * value sent to the server and, through currentTab, chooses the counters.
     */
    private void loadCoupons(int useFlag) {
        try {
            requestState = 1;
            // Both values stay 0 if currentTab is outside 0 to 3.
            int start = 0, page_size = 0;
            switch (currentTab) {
                // Example: after one pull-up on tab 0, page0 is 2, so the request sends START 1,
                // DRAW 2 and PAGE_SIZE 10.
                case 0: start = startIndex0; page_size = page0; break;
                case 1: start = startIndex1; page_size = page1; break;
                case 2: start = startIndex2; page_size = page2; break;
                case 3: start = startIndex3; page_size = page3; break;
                default:break;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("USE_FLAG", useFlag);
            params.put("START", start);
            params.put("DRAW", page_size);
            // PAGE_SIZE is 10 for every tab.
            params.put("PAGE_SIZE", 10);
            params.put("CUSTOMER_ID", UserManager.getUserCache(this).getAccountId());
            Reqhead reqhead=new Reqhead(9,1118);
            Map<String,Object> root = new HashMap<>();
            root.put("body", params);
            root.put("reqhead", reqhead);
            String json = GsonUtils.objectToJson(root);
            YouHuiTaskHandler task=new YouHuiTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(json);
            task.setUrl("https://server.example/ewash/mi/mainController/main");
            task.setListener(this);
            // If building or starting the request throws, the exception is only printed, and any
            // refresh or load-more flag the caller set stays set.
            startRequest(1, getResources().getString(R.string.loading_hint),task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定布局视图资源
     */
    @Override
    public void bindLayout() {
        // Must run before findViews, which reads tabLayout and viewPager from this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.e_my_youhuijuan_activity);
    }

    /**
     * 查找视图
     */
    @Override
    public void findViews() {
        titleText = (TextView) findViewById(R.id.ui_title);
        backButton = (ImageView) findViewById(R.id.ui_back);
        tabLayout = binding.tabLayout;
        viewPager = binding.viewPager;
        inflater = LayoutInflater.from(this);
        // Each page is inflated separately from the same layout, so the lookups below return four
        // different views even though they share ids.
        pageOneView = inflater.inflate(R.layout.e_yhj, null);
        pageTwoView = inflater.inflate(R.layout.e_yhj, null);
        pageThreeView = inflater.inflate(R.layout.e_yhj, null);
        pageFourView = inflater.inflate(R.layout.e_yhj, null);
        firstRecycler = (PullableRecyclerView) pageOneView.findViewById(R.id.recycler_view_yhj);
        secondRecycler = (PullableRecyclerView) pageTwoView.findViewById(R.id.recycler_view_yhj);
        thirdRecycler = (PullableRecyclerView) pageThreeView.findViewById(R.id.recycler_view_yhj);
        fourthRecycler = (PullableRecyclerView) pageFourView.findViewById(R.id.recycler_view_yhj);

        firstRefreshLayout = (PullToRefreshLayout) pageOneView.findViewById(R.id.refresh_view_yhj);
        secondRefreshLayout = (PullToRefreshLayout) pageTwoView.findViewById(R.id.refresh_view_yhj);
        thirdRefreshLayout = (PullToRefreshLayout) pageThreeView.findViewById(R.id.refresh_view_yhj);
        fourthRefreshLayout = (PullToRefreshLayout) pageFourView.findViewById(R.id.refresh_view_yhj);

        firstRecycler.setLayoutManager(new LinearLayoutManager(this));
        secondRecycler.setLayoutManager(new LinearLayoutManager(this));
        thirdRecycler.setLayoutManager(new LinearLayoutManager(this));
        fourthRecycler.setLayoutManager(new LinearLayoutManager(this));

        firstRecycler.addItemDecoration(new SpaceItemDecoration(10));
        secondRecycler.addItemDecoration(new SpaceItemDecoration(10));
        thirdRecycler.addItemDecoration(new SpaceItemDecoration(10));
        fourthRecycler.addItemDecoration(new SpaceItemDecoration(10));
    }

    /**
     * 设置交互
     */
    @Override
    public void setListeners() {
        // Back calls finish on the activity, which leads to onDestroy, where the receiver is
        // unregistered.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyYouHuiJuanActivity.this.finish();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentTab is updated before any load, so that loadCoupons and the later reply
                // both use this page.
                currentTab = position;
                // A tab loads only while its list is empty, and the load counts as a refresh; a
                // tab that already has data shows its kept list. The lists are created in
                // initData, so this listener depends on initData having run before any page
                // change.
                if( youHuiCouponList.size()==0 && position == 0){
                    refreshFlag0=true;
                    loadCoupons(position);
                }else if( ysyCouponListA.size()==0 && position == 1){
                    refreshFlag1=true;
                    loadCoupons(position);
                }else if( ysyCouponListB.size()==0 && position == 2){
                    refreshFlag2=true;
                    loadCoupons(position);
                }else if( ysyCouponListC.size()==0 && position==3){
                    refreshFlag3=true;
                    loadCoupons(position);
                }
            }
        });

        // Each page's refresh layout gets its own listener, and each listener changes only that
        // tab's counter and flags.
        firstRefreshLayout.setOnRefreshListener(refreshListener0);
        secondRefreshLayout.setOnRefreshListener(refreshListener1);
        thirdRefreshLayout.setOnRefreshListener(refreshListener2);
        fourthRefreshLayout.setOnRefreshListener(refreshListener3);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The header title is set here, separately from the tab titles.
        titleText.setText(getText(R.string.my_coupon));

        tabTitles.add(getString(R.string.yhj_list_a));
        tabTitles.add(getString(R.string.yhj_list_b));
        tabTitles.add(getString(R.string.yhj_list_c));
        tabTitles.add(getString(R.string.yhj_list_d));

        pageViews.add(pageOneView);
        pageViews.add(pageTwoView);
        pageViews.add(pageThreeView);
        pageViews.add(pageFourView);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(3)));

        // The pager shows the four views in pageViews. setupWithViewPager then rebuilds the tabs
        // from the adapter's page titles, which come from tabTitles, so the tabs shown keep the
        // same four titles in the same order.
        pagerAdapter = new CouponPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // Each list is the same instance its adapter shows; isNetSuccess and the pay-success
        // receiver change these instances directly.
        youHuiCouponList = new ArrayList<>();
        ysyCouponListA = new ArrayList<>();
        ysyCouponListB = new ArrayList<>();
        ysyCouponListC = new ArrayList<>();

        youHuiAdapter = new YouHuiRecyclerViewAdapter(this, youHuiCouponList);
        ysyAdapter1 = new YouHuiYsyRecyclerViewAdapter(this, ysyCouponListA, 1);
        ysyAdapter2 = new YouHuiYsyRecyclerViewAdapter(this, ysyCouponListB, 2);
        ysyAdapter3 = new YouHuiYsyRecyclerViewAdapter(this, ysyCouponListC, 3);

        firstRecycler.setLayoutManager(new LinearLayoutManager(this));
        secondRecycler.setLayoutManager(new LinearLayoutManager(this));
        thirdRecycler.setLayoutManager(new LinearLayoutManager(this));
        fourthRecycler.setLayoutManager(new LinearLayoutManager(this));

        firstRecycler.setAdapter(youHuiAdapter);
        secondRecycler.setAdapter(ysyAdapter1);
        thirdRecycler.setAdapter(ysyAdapter2);
        fourthRecycler.setAdapter(ysyAdapter3);

        // The first tab loads without its refresh flag set, so the reply is simply appended to the
        // empty list and no refresh animation is ended.
        loadCoupons(0);

        // 设置 IntentFilter
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this action reach paySuccessReceiver.
        intentFilter.addAction("com.dalvavio.ewash.activity.youhui.YouHuiPaySuccessActivity.ACTION_NAME");
        registerReceiver(paySuccessReceiver, intentFilter);// 注册 BroadcastReceiver
    }

    /**
     * 网络请求错误的回调方法
     * @param obj 请求错误回调的对象
     */
    @Override
    public void isErrorSuccess(Object obj) {

    }

    /**
     * 网络请求正常的回调方法
     * @param obj 请求正常回调的对象
     */
    @Override
    public void isNetSuccess(Object obj) {
        // The reply goes to the list of whichever tab is current when it arrives.
        CouponRsp couponRsp=(CouponRsp) obj;
        switch (currentTab){
            case 0:
                // When getAdvLists is null nothing changes, and that tab's refresh or load-more
                // flag stays set.
                if(couponRsp.getBody().getAdvLists() != null){
                    List<CouponObject> list = couponRsp.getBody().getAdvLists().getData();
                    // setSize is given the number of items in this reply, not the total shown.
                    firstRecycler.setSize(list.size());
                    // After a refresh or a first visit, the list is cleared before adding: 12 old
                    // items plus 10 new ones leave 10. After a pull-up, the 10 new items are
                    // appended, giving 22. refreshFinish and loadMoreFinish are both passed 0.
                    if(refreshFlag0) {
                        refreshFlag0 =false;
                        youHuiCouponList.clear();
                        firstRefreshLayout.refreshFinish(0);
                    } else if(loadMoreFlag0) {
                        loadMoreFlag0 =false;
                        firstRefreshLayout.loadMoreFinish(0);
                    }
                    youHuiCouponList.addAll(list);
                    youHuiAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                // Tabs 1 to 3 repeat the same steps, each with its own recycler, list, flags,
                // refresh layout and adapter.
                if(couponRsp.getBody().getAdvLists() != null){
                    List<CouponObject> list = couponRsp.getBody().getAdvLists().getData();
                    secondRecycler.setSize(list.size());
                    if(refreshFlag1) {
                        refreshFlag1=false;
                        ysyCouponListA.clear();
                        secondRefreshLayout.refreshFinish(0);
                    } else if(loadMoreFlag1) {
                        loadMoreFlag1=false;
                        secondRefreshLayout.loadMoreFinish(0);
                    }
                    ysyCouponListA.addAll(list);
                    ysyAdapter1.notifyDataSetChanged();
                }
                break;
            case 2:
                if(couponRsp.getBody().getAdvLists() != null){
                    List<CouponObject> list = couponRsp.getBody().getAdvLists().getData();
                    thirdRecycler.setSize(list.size());
                    if(refreshFlag2) {
                        refreshFlag2 = false;
                        ysyCouponListB.clear();
                        thirdRefreshLayout.refreshFinish(0);
                    } else if(loadMoreFlag2) {
                        loadMoreFlag2 = false;
                        thirdRefreshLayout.loadMoreFinish(0);
                    }
                    ysyCouponListB.addAll(list);
                    ysyAdapter2.notifyDataSetChanged();
                }
                break;
            case 3:
                if(couponRsp.getBody().getAdvLists() != null){
                    List<CouponObject> list = couponRsp.getBody().getAdvLists().getData();
                    fourthRecycler.setSize(list.size());
                    if(refreshFlag3) {
                        refreshFlag3 = false;
                        ysyCouponListC.clear();
                        fourthRefreshLayout.refreshFinish(0);
                    } else if(loadMoreFlag3) {
                        loadMoreFlag3 = false;
                        fourthRefreshLayout.loadMoreFinish(0);
                    }
                    ysyCouponListC.addAll(list);
                    ysyAdapter3.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Tab 0's pull listener. A pull-down sets page0 back to 1 and marks a refresh; a pull-up adds
     * 1 to page0 and marks a load-more. Both reload through loadCoupons(currentTab), which reads
     * page0 only while currentTab is 0.
     */
    private PullToRefreshLayout.OnRefreshListener refreshListener0 = new PullToRefreshLayout.OnRefreshListener() {
        /**
         * 下拉刷新
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            page0=1;
            refreshFlag0=true;
            loadCoupons(currentTab);
        }

        /**
         * 上拉加载
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 上拉加载
            page0 += 1;
            loadMoreFlag0 =true;
            loadCoupons(currentTab);
        }
    };

    /**
     * Same as refreshListener0, for tab 1 with page1 and its flags.
     */
    private PullToRefreshLayout.OnRefreshListener refreshListener1 = new PullToRefreshLayout.OnRefreshListener() {
        /**
         * 下拉刷新
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            page1=1;
            refreshFlag1=true;
            loadCoupons(currentTab);
        }

        /**
         * 上拉加载
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 上拉加载
            page1 += 1;
            loadMoreFlag1 =true;
            loadCoupons(currentTab);
        }
    };

    /**
     * Same as refreshListener0, for tab 2 with page2 and its flags.
     */
    private PullToRefreshLayout.OnRefreshListener refreshListener2 = new PullToRefreshLayout.OnRefreshListener() {
        /**
         * 下拉刷新
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            page2=1;
            refreshFlag2=true;
            loadCoupons(currentTab);
        }

        /**
         * 上拉加载
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 上拉加载
            page2 += 1;
            loadMoreFlag2 =true;
            loadCoupons(currentTab);
        }
    };

    /**
     * Same as refreshListener0, for tab 3 with page3 and its flags.
     */
    private PullToRefreshLayout.OnRefreshListener refreshListener3 = new PullToRefreshLayout.OnRefreshListener() {
        /**
         * 下拉刷新
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            page3=1;
            refreshFlag3=true;
            loadCoupons(currentTab);
        }

        /**
         * 上拉加载
         * @param pullToRefreshLayout 下拉刷新的管理器
         */
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 上拉加载
            page3 += 1;
            loadMoreFlag3 =true;
            loadCoupons(currentTab);
        }
    };

    /** 支付成功广播接收者( 用于从第一页列表中移除对应的优惠卷 ) */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dalvavio.ewash.activity.youhui.YouHuiPaySuccessActivity.ACTION_NAME")) {
                // A missing detailsId becomes 0, and any value not above 0 is ignored.
                long detailsId = intent.getLongExtra("detailsId", 0L);
                if(detailsId > 0 ) {
                    if (youHuiCouponList.size() > 0) {// 删除对应的优惠卷
                        // Only the first tab's list is searched. The coupon whose order id,
                        // converted by EUtils.getLong, equals detailsId is removed. The loop
                        // breaks right after the removal, so the for-each iterator is never
                        // advanced over the changed list.
                        for (CouponObject c : youHuiCouponList) {
                            if (EUtils.getLong(c.getOrderId()) == detailsId) {
                                youHuiCouponList.remove(c);
                                youHuiAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initData.
        unregisterReceiver(paySuccessReceiver);// 解绑 BroadcastReceiver
    }

    /**
     * 优惠卷 Pager Adapter
     */
    class CouponPagerAdapter extends PagerAdapter {

        /**
         * This is the activity's pageViews list, and getPageTitle reads tabTitles, so both lists
         * need the same order and size.
         */
        private List<View> pages;

        /**
         * 构造函数
         * @param views Pager集合对象
         */
        public CouponPagerAdapter(List<View> views) {
            pages = views;
        }

        /**
         * 取得所有页面的数量
         * @return 总的页面数量
         */
        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * 取得页面标题
         * @param position 当前页面所在的位置
         * @return 当前页面的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * 初始化页面视图
         * @param container 容器视图
         * @param position 当前页面的位置
         * @return 初始化 Pager 好的视图
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position always maps to the same view, created in advance. That view is added
            // here, removed in destroyItem, and returned as the key that isViewFromObject
            // compares.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        /**
         * 销毁页面对象
         * @param container 容器视图
         * @param position 当前页面位置
         * @param object 当前的页面对象
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        /**
         * 判断页面视图是否对应页面对象
         * @param view 当前页面的视图
         * @param object 当前页面的对象
         * @return 如果当前页面视图等于当前页面对象则返回 true
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
