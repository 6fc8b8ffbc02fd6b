/*
 * Shows the bike user's profile page: an eight-row menu list, a masked user name, nickname,
 * balance and avatar, all read from UserManager's cache. myLayout must be bound by bindLayout
 * before initData fills the list and header and before setListeners maps row positions to target
 * activities. Tapping the title_image view starts a chain through onActivityResult: AlbumActivity
 * returns a file path, a crop activity returns a bitmap, and that bitmap is scaled, stored locally
 * and uploaded as Base64. isNetSuccess then receives the server path, saves it into the cached
 * user and reloads the avatar, with netRequestType telling it how to read the reply.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.ZiXingCheMyLayout;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.user.AlbumActivity;
import com.dalvavio.ewash.activity.user.FeedbackAddActivity;
import com.dalvavio.ewash.activity.user.InviteFriendsActivity;
import com.dalvavio.ewash.activity.user.MessageConterActivity;
import com.dalvavio.ewash.activity.user.MyDiscountActivity;
import com.dalvavio.ewash.activity.user.UserDataActivity;
import com.dalvavio.ewash.adapter.HomeMyListItemAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.UploadPicTaskHandler;
import com.dalvavio.ewash.utils.DensityUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.ImageUtils;
import com.dalvavio.ewash.utils.UniversalLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的Activity
 */
public class BikeMyActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {
    /**
     * Backing list handed to the adapter in initData and filled by buildMenuItems, so row
     * positions in the click handler follow the order in which items are added there.
     */
    private List<HomeMyListItem> listItems;
    private HomeMyListItemAdapter adapter;
    private ZiXingCheMyLayout myLayout;
    /**
     * Tells isNetSuccess how to read a reply; onActivityResult sets it to 1 before an upload, and
     * 1 means the result is the stored photo file name.
     */
    private int netRequestType = 1;

    /**
     * 构建菜单条目
     */
    private List<HomeMyListItem> buildMenuItems() {
        // Builds eight rows in a fixed order, indices 0 through 7, and appends them to listItems
        // as well as returning them; the click handler in setListeners relies on these indices.
        List<HomeMyListItem> list = new ArrayList<HomeMyListItem>();
        HomeMyListItem homeMyListItem = new HomeMyListItem();
        homeMyListItem.setLeftDrawable(R.drawable.drawable_e0);
        String userSetting = getResources().getString(R.string.string_d2);
        homeMyListItem.setTitle(userSetting);
        list.add(homeMyListItem);

        homeMyListItem = new HomeMyListItem();
        // The message-center icon is drawable_de when EApplication.pageIndex is above zero and
        // drawable_dd otherwise, read once when the menu is built.
        if(EApplication.pageIndex > 0) {
            homeMyListItem.setLeftDrawable(R.drawable.drawable_de);
        } else {
            homeMyListItem.setLeftDrawable(R.drawable.drawable_dd);
        }
        String messageCenter = getResources().getString(R.string.string_da);
        homeMyListItem.setTitle(messageCenter);
        list.add(homeMyListItem);

        homeMyListItem = new HomeMyListItem();
        homeMyListItem.setLeftDrawable(R.drawable.drawable_b7);
        String seeMyPreferential = getResources().getString(R.string.string_d3);
        homeMyListItem.setTitle(seeMyPreferential);
        list.add(homeMyListItem);

        homeMyListItem = new HomeMyListItem();
        homeMyListItem.setLeftDrawable(R.drawable.drawable_113);
        String nameSetting = getResources().getString(R.string.string_59);
        homeMyListItem.setTitle(nameSetting);
        list.add(homeMyListItem);

        homeMyListItem = new HomeMyListItem();
        homeMyListItem.setLeftDrawable(R.drawable.drawable_110);
        String passwordSetting = getResources().getString(R.string.string_5a);
        homeMyListItem.setTitle(passwordSetting);
        list.add(homeMyListItem);

        homeMyListItem = new HomeMyListItem();
        homeMyListItem.setLeftDrawable(R.drawable.drawable_bb);
        String feedback = getResources().getString(R.string.string_d6);
        homeMyListItem.setTitle(feedback);
        list.add(homeMyListItem);

        homeMyListItem = new HomeMyListItem();
        String inviteFriendDes = getResources().getString(R.string.string_d7);

        UserInfo userCache = UserManager.getUserCache(this);
        // With no cached user the count shown is 0.
        int invitationNumber = userCache == null ? 0 : userCache.getInvitationNumber();
        String count = invitationNumber + "";
        inviteFriendDes = String.format(inviteFriendDes, invitationNumber);
        // The red span covers the first occurrence of the count's digits in the formatted text;
        // for invitationNumber 12, count is "12" and end is start plus 2. SPAN_EXCLUSIVE_INCLUSIVE
        // lets text inserted right after the number take the colour too.
        int start = inviteFriendDes.indexOf(count);
        int end = start + count.length();

        SpannableStringBuilder ss = new SpannableStringBuilder(inviteFriendDes);
        ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        homeMyListItem.setStyle(ss);
        homeMyListItem.setRightContent(inviteFriendDes);
        homeMyListItem.setLeftDrawable(R.drawable.drawable_d5);
        String inviteFriend = getResources().getString(R.string.string_d9);
        homeMyListItem.setTitle(inviteFriend);
        list.add(homeMyListItem);

        homeMyListItem = new HomeMyListItem();
        homeMyListItem.setLeftDrawable(R.drawable.drawable_ee);
        String setting = getResources().getString(R.string.string_dc);
        homeMyListItem.setTitle(setting);
        list.add(homeMyListItem);
        // Appends to the same list the adapter was given in initData, after setAdapter has already
        // been called.
        listItems.addAll(list);
        return list;
    }

    @Override
    public void bindLayout() {
        // setListeners, initData and loadUserPhoto all dereference myLayout, so this binding must
        // be in place before they run.
        myLayout = DataBindingUtil.setContentView(this, R.layout.zixingche_my_list);
    }

    /**
     * 加载用户头像信息
     */
    public void loadUserPhoto(final String photoUrl) {
        // A locally stored bitmap wins; the server image is fetched only when none is stored and
        // EUtils.checkNull accepts photoUrl, otherwise the view is left as it is.
        Bitmap photo = UserManager.getUserPhoto(this);
        if (photo != null) {
            myLayout.avatarImage.setImageBitmap(photo);
        } else {
            if (EUtils.checkNull(photoUrl)) {
                StringBuffer buffer = new StringBuffer();
                // The server file name goes into the fileName query parameter of the read servlet.
                String url = buffer.append("http://service.example/ewash").append("/servlet/ReadFileServlet?modularName=user&fileName=").append(photoUrl).toString();
                DisplayImageOptions options = UniversalLoaderUtils.optionsLoading(false);
                // FIT_XY stretches the downloaded image to the view's bounds regardless of its
                // aspect ratio.
                myLayout.avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(url, myLayout.avatarImage, options);
            }
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListeners() {
        myLayout.avatarImage.setOnClickListener(this);
        myLayout.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        myLayout.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the row order from buildMenuItems; any position above 7 does
                // nothing.
                if(position == 0) {
                    Intent intent = new Intent(BikeMyActivity.this, UserDataActivity.class);
                    BikeMyActivity.this.startActivity(intent);
                } else if(position == 1) {
                    Intent intent = new Intent(BikeMyActivity.this, MessageConterActivity.class);
                    intent.putExtra("type", 2);
                    BikeMyActivity.this.startActivity(intent);
                } else if(position == 2) {
                    Intent intent = new Intent(BikeMyActivity.this, MyDiscountActivity.class);
                    BikeMyActivity.this.startActivity(intent);
                } else if(position == 3) {
                    Intent intent = new Intent(BikeMyActivity.this, BikeMyRechargeActivity.class);
                    BikeMyActivity.this.startActivity(intent);
                } else if(position == 4) {
                    Intent intent = new Intent(BikeMyActivity.this, BikeRecordActivity.class);
                    BikeMyActivity.this.startActivity(intent);
                } else if(position == 5) {
                    Intent intent = new Intent(BikeMyActivity.this, FeedbackAddActivity.class);
                    BikeMyActivity.this.startActivity(intent);
                } else if(position == 6) {
                    Intent intent = new Intent(BikeMyActivity.this, InviteFriendsActivity.class);
                    BikeMyActivity.this.startActivity(intent);
                } else if(position == 7) {
                    Intent intent = new Intent(BikeMyActivity.this, BikeSettingActivity.class);
                    BikeMyActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // List and adapter are created and filled before the user checks, so the menu appears even
        // when the early return below fires.
        listItems = new ArrayList<HomeMyListItem>();
        adapter = new HomeMyListItemAdapter(this, listItems, R.layout.layout_3c);

        myLayout.listView.setAdapter(adapter);
        buildMenuItems();

        // Without a cached user or a non-empty user name, the text fields and avatar keep their
        // layout defaults.
        if (UserManager.getUserCache(this) == null
                || UserManager.getUserName(this) == null
                || UserManager.getUserName(this).equals("")) {
            return;
        }

        // The full user name is shown first and replaced by the masked form when EUtils.checkNull
        // accepts it.
        myLayout.balanceText.setText(UserManager.getUserName(EApplication.appContext));

        StringBuffer buffer = new StringBuffer();
        if (EUtils.checkNull(
                UserManager.getUserName(EApplication.appContext))) {
            String phone = UserManager.getUserName(EApplication.appContext);
            // Replaces characters 3 to 6 with stars: an 11-digit name such as 13812345678 becomes
            // 138****5678. Assumes the name has at least seven characters.
            buffer.append(phone.substring(0, 3)).append("****").append(phone.substring(7, phone.length()));
            myLayout.balanceText.setText(buffer.toString());
        }
        buffer.setLength(0);
        myLayout.nameText.setText(UserManager.getUserCache(this).getNikeName());
        // Balance is formatted by EUtils.formatDouble2 and suffixed with 元.
        myLayout.titleView.setText(EUtils.formatDouble2(UserManager.getUserCache(this).getZiXingCheAmount()) + "元");

        this.loadUserPhoto(UserManager.getUserCache(this).getPhotoUrl());
    }

    @Override
    public void isErrorSuccess(Object result) {

    }

    @Override
    public void isNetSuccess(Object result) {
        if(result == null) {
            return;
        }
        // Only upload replies are handled: the result is cast to String, written into the cached
        // UserInfo as the photo name and persisted before the avatar is reloaded; this requires a
        // cached user.
        if(netRequestType == 1) {
            String path = (String) result;
            UserInfo userInfo = UserManager.getUserCache(this);
            userInfo.setPhotoUrl(path);
            UserManager.saveUserCache(this, userInfo);
            this.loadUserPhoto(path);
        }
    }

    /**
     * 当我们从手机相册中选取好图片后系统会自动callback此方法来裁剪从相册选择好的照片
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request 1 comes from AlbumActivity, which returns the chosen file path under
                    // USER_PHOTO.
                    String photoPath = data.getStringExtra("USER_PHOTO");
                    if (EUtils.checkNull(photoPath)) {
                        Uri uri = Uri.fromFile(new File(photoPath));
                        // Asks a crop activity for a square 200x200 selection with return-data
                        // true, so the cropped bitmap comes back in the result extras under "data"
                        // as request 2.
                        Intent getCutImageIntent = new Intent("com.android.camera.action.CROP");
                        getCutImageIntent.setDataAndType(uri, "image/*");
                        getCutImageIntent.putExtra("crop", "true");
                        getCutImageIntent.putExtra("aspectX", 1);
                        getCutImageIntent.putExtra("aspectY", 1);
                        getCutImageIntent.putExtra("outputX", 200);
                        getCutImageIntent.putExtra("outputY", 200);
                        getCutImageIntent.putExtra("return-data", true);
                        startActivityForResult(getCutImageIntent, 2);
                    }
                    break;
                case 2:
                    // Set before the upload so isNetSuccess treats the reply as a photo name.
                    netRequestType = 1;
                    try {
                        Bundle bundle = data.getExtras();
                        Bitmap imageBitmap = (Bitmap) bundle.getParcelable("data");
                        if (imageBitmap != null) {
                            // Scale factors are the DensityUtils width over 389 and height over
                            // 636; if those return 1080 and 1920, factors are about 2.78 and 3.02,
                            // so a 200x200 crop becomes roughly 555x604.
                            float cWidth = DensityUtils.matrixWidthPx(BikeMyActivity.this) / 389.0f;
                            float cHeight = DensityUtils.matrixHeightPx(BikeMyActivity.this) / 636.0f;
                            Matrix matrix = new Matrix();
                            matrix.postScale(cWidth, cHeight);
                            imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                            // The scaled bitmap is stored locally before the upload starts, so it
                            // is kept even if the request fails.
                            UserManager.saveUserPhoto(this, imageBitmap);

                            Map<String, Object> map = new HashMap<String, Object>();
                            // Body carries the Base64 image, a new random .jpg file name, the
                            // user's details id and TYPE 1; it is wrapped with Reqhead(15) under
                            // body and reqhead and posted as JSON.
                            map.put("IMAGE", ImageUtils.imageToBase64(imageBitmap));
                            StringBuffer path = new StringBuffer(UUID.randomUUID().toString()).append(".jpg");
                            map.put("USER_PHOTO", path.toString());
                            map.put("USER_DETAILS_ID", UserManager.getUserCache(this).getUserDetailsId());
                            map.put("TYPE", 1);

                            Reqhead reqhead = new Reqhead(15);
                            Map<String, Object> reqBodyMap = new HashMap<String, Object>();
                            reqBodyMap.put("body", map);
                            reqBodyMap.put("reqhead", reqhead);
                            String jsonString = GsonUtils.objectToJson(reqBodyMap);
                            UploadPicTaskHandler handler = new UploadPicTaskHandler(this);
                            handler.setMethod("post");
                            handler.setJsonParams(jsonString);
                            handler.setUrl("https://service.example/ewash/sysetting/ssoController/sso");
                            // Replies come back to this activity's isNetSuccess.
                            handler.setListener(this);
                            startRequest(1, getResources().getString(R.string.string_152), handler);
                        }
                    } catch (Exception e) {
                        // Any exception, such as missing extras when data is null, is only printed
                        // and nothing is uploaded.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on the view with id title_image opens AlbumActivity for request 1, starting
            // the pick, crop and upload chain.
            case R.id.title_image:
                Intent intent = new Intent(this, AlbumActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
