/*
 * Shows a three-page swipeable guide with dot indicators that follow the current page. The pages
 * are inflated in initData, attached to the pager in setListeners, and the dots change through
 * PageChangeListener. Only the start button on the last page leaves: it records in preferences
 * that the guide was shown and then opens login.
 */
package com.dalvavio.ewash.activity;

import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import com.dalvavio.ewash.R;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.adapter.ImagePagerAdapter;
import com.dalvavio.ewash.databinding.WelcomeBinding;
import com.dalvavio.ewash.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends ZhdsActivity {
    private WelcomeBinding binding;
    private ViewPager viewPager;
    // 最后的“开始体验”按钮
    private Button startButton;

    private View firstPage, secondPage, thirdPage;

    private List<View> pageViews;

    private ImagePagerAdapter pagerAdapter;

    // 界面切换的监听器
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        // 界面切换时的回调

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

    }

    /**
     * 根据当前的位置，来更改界面状态
     *
     * @param position 当前的位置
     */
    private void updateIndicator(int position) {
        // Each of the three dot views is highlighted for one page. Position 0 uses logoImage, 1
        // uses pageImageTwo and 2 uses pageImageOne. Position 3 clears all three.
        switch (position) {
            case 0:
                binding.logoImage.setBackgroundResource(R.drawable.page_dot_selected);
                binding.pageImageTwo.setBackgroundResource(R.drawable.page_dot_normal);
                binding.pageImageOne.setBackgroundResource(R.drawable.page_dot_normal);
                break;
            case 1:
                binding.logoImage.setBackgroundResource(R.drawable.page_dot_normal);
                binding.pageImageTwo.setBackgroundResource(R.drawable.page_dot_selected);
                binding.pageImageOne.setBackgroundResource(R.drawable.page_dot_normal);
                break;
            case 2:
                binding.logoImage.setBackgroundResource(R.drawable.page_dot_normal);
                binding.pageImageTwo.setBackgroundResource(R.drawable.page_dot_normal);
                binding.pageImageOne.setBackgroundResource(R.drawable.page_dot_selected);
                break;
            case 3:
                binding.logoImage.setBackgroundResource(R.drawable.page_dot_normal);
                binding.pageImageTwo.setBackgroundResource(R.drawable.page_dot_normal);
                binding.pageImageOne.setBackgroundResource(R.drawable.page_dot_normal);
                break;
        }
    }

    /**
     * 标记引导页已显示过
     */
    private void markGuideShown() {
        // Writes "isGuide" = true to the private "sc_reader" file. commit writes synchronously
        // before login opens.
        SharedPreferences share = getSharedPreferences("sc_reader", MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean("isGuide", true);
        edit.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen is requested before the base class's onCreate runs.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * 进入登录界面
     */
    private void goToLogin() {
        // Pages are detached from the pager before login opens, and this screen is then finished
        // so back does not return to it.
        viewPager.removeAllViews();
        LoginActivity.startLoginActivity(this);
        this.finish();
    }

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.welcome);
    }

    @Override
    public void initData() {
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // 初始化引导简介图片列表
        firstPage = inflater.inflate(R.layout.welcome_page_one, null);
        secondPage = inflater.inflate(R.layout.welcome_page_two, null);
        thirdPage = inflater.inflate(R.layout.welcome_page_three, null);
        startButton = (Button) thirdPage.findViewById(R.id.start);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = (int) (UserManager.getSharedScreenHeight(this) / 2.0F);
        int leftMargin = (int) (UserManager.getSharedScreenWidth(this) / 4.090909F);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        // The first dot starts selected because the pager opens on page 0 and no page-selected
        // callback fires for it.
        binding.logoImage.setBackgroundResource(R.drawable.page_dot_selected);
    }

    @Override
    public void findViews() {
        viewPager = binding.guidePager;
    }

    @Override
    public void setListeners() {
        // Built here from pageViews, so initData must already have filled the list and found
        // startButton.
        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markGuideShown();
                goToLogin();

            }
        });
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

}
