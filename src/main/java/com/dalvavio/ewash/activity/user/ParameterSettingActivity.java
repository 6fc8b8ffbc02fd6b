/*
 * Shows a settings screen as a list of five icon-and-title rows, and sends each row tap to an
 * action: opening another screen, confirming and then clearing cached files, checking for a newer
 * app version over the network, opening password change, or confirming and then signing out. The
 * hooks bindLayout, findViews, setListeners and initData inflate the layout, look up the views,
 * wire the listeners and build the rows. setListeners and initData both use views found in
 * findViews, so findViews must run first. The list position is the only link between a row built
 * in initData and its action in the click switch. Network replies arrive in isNetSuccess, which
 * picks its branch from the requestType field.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.ClientInfo;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.databinding.EHomeMyPsetListBinding;
import com.dalvavio.ewash.download.UpdateManager;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.CheckUpdateTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.DeviceUtils;
import com.dalvavio.ewash.utils.FileUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.BusinessHintDialog;
import com.dalvavio.ewash.view.EwashMaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数设置
 */
public class ParameterSettingActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener {

    /**
     * Set to this activity in findViews. The click listener, the update manager and the cache task
     * use it because inside those inner classes a bare this would name the inner object, not the
     * activity.
     */
    public Context activityContext;
    private EHomeMyPsetListBinding binding;
    private ListView listView;
    private LinearLayout backLayout;
    private TextView titleView;
    private ImageView backIcon;
    /**
     * The click handler checks these before reuse, and logout cancels them when they are not null.
     * While either is null, a new confirm dialog is built on each tap.
     */
    private BusinessHintDialog logoutDialog;
    private BusinessHintDialog clearCacheDialog;
    // 清缓冲进度框
    private ProgressDialog progressDialog;
    // 清用户缓存数据
    private ClearDataManager sessionManager;


    /**
     * Selects the branch in isNetSuccess: 1 reads the reply as a version check, and 2 saves the
     * reminder setting. uploadDeviceInfo sets it to 1 before each request.
     */
    private int requestType = 1;


    private ParameterAdapter adapter;
    private List<ParameterItem> items;
    /**
     * Value written into the cached user info when a reply arrives while requestType is 2.
     */
    private int laundryCompleteRemind;

    /**
     * 检验版本
     */
    private void uploadDeviceInfo() {
        // Set before the request is built, so the reply handler casts the result to ClientInfo.
        requestType = 1;
        try {
            // The body starts from the device details map and adds OS_TYPE 1. The envelope is a
            // map with the keys body and reqhead, serialized to JSON by Gson.
            Map<String, Object> body = DeviceUtils.getUserDeviceInfo(this);
            body.put("OS_TYPE", 1);
            Reqhead reqhead = new Reqhead(4);
            Map<String, Object> jsons = new HashMap<>();
            jsons.put("body", body);
            jsons.put("reqhead", reqhead);
            String json = GsonUtils.objectToJson(jsons);
            CheckUpdateTaskHandler task = new CheckUpdateTaskHandler(this);
            task.setMethod("post");
            task.setJsonParams(json);
            task.setUrl("https://washservice.example/ewash/sysetting/ssoController/sso");
            // With this activity as listener, the result comes back through isNetSuccess.
            task.setListener(this);
            startRequest(1, getResources().getString(R.string.string_6f), task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出登录方法
     */
    private void logout() {
        try {
            // Both dialogs are closed first, so none stays open over screens that
            // finishAllActivities is about to end.
            if (logoutDialog != null) {
                logoutDialog.cancel();
            }
            if (clearCacheDialog != null) {
                clearCacheDialog.cancel();
            }
            // Session cleanup clears the stored user data, the global in-memory map and the login
            // flag, and sets the guide flag to 2, before the screen change.
            sessionManager.clearUserData();
            EApplication.globalData.clear();
            UserManager.setSharedPreferencesBoolean(this, "IS_LOGIN", false);
            UserManager.setSharedPreferencesInt(this, "IS_SHOW_GUIDE", 2);
            EApplication application = (EApplication) getApplicationContext();
            // The login screen is started before all tracked activities are finished.
            startActivity(new Intent(this, LoginActivity.class));
            application.finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    @Override
    public void bindLayout() {
        // Data binding inflates the layout and keeps the binding, from which findViews takes the
        // list view.
        this.binding = DataBindingUtil.setContentView(this, R.layout.e_home_my_pset_list);
    }

    /**
     * 显示退出对话框
     */
    public void showLogoutConfirm(String title, int content) {
        // Confirm runs logout, and cancel does nothing.
        EwashMaterialDialog.createConfirmMaterialDialog(this, title, getResources().getString(content), getResources().getString(R.string.dialog_cancel), getResources().getString(R.string.dialog_confirm), new EwashMaterialDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                logout();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void findViews() {
        // setListeners and initData dereference these views, so this must run before them.
        activityContext = this;
        titleView = (TextView) findViewById(R.id.public_nav_title);
        listView = this.binding.psetList;
        backLayout = (LinearLayout) findViewById(R.id.public_nav_leftlayout);
        backIcon = (ImageView) findViewById(R.id.public_nav_back);
    }

    /**
     * 显示清除缓存对话框
     */
    public void showClearCacheConfirm(String title, int content) {
        // Confirm starts a ClearCacheTask, which shows a progress dialog that cannot be dismissed
        // and deletes cache files off the main thread.
        EwashMaterialDialog.createConfirmMaterialDialog(this, title, getResources().getString(content), getResources().getString(R.string.dialog_cancel), getResources().getString(R.string.dialog_confirm), new EwashMaterialDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                new ClearCacheTask().execute();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @Override
    @SuppressLint("NewApi")
    public void setListeners() {
        // SwipeBackListener receives the list's touches, and the over-scroll effect is turned off.
        listView.setOnTouchListener(new SwipeBackListener(this));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        backLayout.setOnClickListener(this);
        // Swaps the back icon between the pressed and normal images on finger down and up.
        // Returning false leaves the event unconsumed, so the tap still reaches onClick.
        backLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    backIcon.setBackgroundResource(R.drawable.back_normal);
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    backIcon.setBackgroundResource(R.drawable.back_pressed);
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Cases follow the row order built in initData. Position 0 opens FairyActivity, 1
                // asks to clear the cache, 2 runs the version check, 3 opens
                // ModifyPasswordActivity and 4 asks to sign out. Any other position does nothing.
                switch (position) {
                case 0:
                    intent.setClass(activityContext, FairyActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    if (clearCacheDialog == null) {
                        showClearCacheConfirm(getResources().getString(R.string.string_70), R.string.string_73);
                    } else {
                        clearCacheDialog.show();
                    }
                    break;

                case 2:
                    uploadDeviceInfo();
                    break;
                case 3:
                    intent.setClass(activityContext, ModifyPasswordActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    if (logoutDialog == null) {
                        showLogoutConfirm(getResources().getString(R.string.string_d5), R.string.string_8a);
                    } else {
                        logoutDialog.show();
                    }
                    break;
                default:
                    break;
                }
            }

        });
    }

    @Override
    public void initData() {
        titleView.setText(getResources().getString(R.string.string_dc));
        // Five rows are added in a fixed order that the click switch in setListeners depends on.
        // Each row gets a drawable resource id and a title from string resources.
        items = new ArrayList<>();
        // 清用户缓存数据
        sessionManager = new ClearDataManager(this);
        ParameterItem parameterItem = new ParameterItem();
        parameterItem.setIconRes(R.drawable.drawable_df);
        parameterItem.setTitle(getResources().getString(R.string.string_e0));
        items.add(parameterItem);
        
        parameterItem = new ParameterItem();
        parameterItem.setIconRes(R.drawable.drawable_e1);
        parameterItem.setTitle(getResources().getString(R.string.string_70));
        items.add(parameterItem);
        
        parameterItem = new ParameterItem();
        parameterItem.setIconRes(R.drawable.drawable_131);
        parameterItem.setTitle(getResources().getString(R.string.string_6e));
        items.add(parameterItem);
        
        parameterItem = new ParameterItem();
        parameterItem.setIconRes(R.drawable.drawable_132);
        parameterItem.setTitle(getResources().getString(R.string.string_db));
        items.add(parameterItem);
        
        parameterItem = new ParameterItem();
        parameterItem.setIconRes(R.drawable.drawable_b8);
        parameterItem.setTitle(getResources().getString(R.string.string_d5));
        items.add(parameterItem);

        // Each row is inflated from layout_3e and filled by ParameterAdapter.bindView.
        adapter = new ParameterAdapter(this, items, R.layout.layout_3e);
        listView.setAdapter(adapter);
    }

    @Override
    public void isNetSuccess(Object obj) {
        // The branch comes from requestType, not from the type of obj, so obj is cast without a
        // check.
        switch (requestType) {
        case 1://新版本
            // A null result shows a short toast. Otherwise an UpdateManager is created with the
            // ClientInfo and mode 2.
            if (null != obj) {
                ClientInfo clientInfo = (ClientInfo) obj;
                new UpdateManager(activityContext, clientInfo, 2);
            } else {
                Toast.makeText(this, getResources().getString(R.string.string_79), Toast.LENGTH_SHORT).show();
            }
            break;
        case 2://更改免打扰模式
            // The cached user info is loaded, given the laundryCompleteRemind value, and saved
            // back after the list refresh.
            UserInfo userInfo = UserManager.getUserCache(this);
            userInfo.setLaundryCompleteRemind(laundryCompleteRemind);
            // Removing the first item and inserting it again at index 0 leaves the order
            // unchanged. notifyDataSetChanged then redraws the rows.
            ParameterItem parameterItem = items.get(0);
            items.remove(0);
            items.add(0, parameterItem);
            adapter.notifyDataSetChanged();
            UserManager.saveUserCache(this, userInfo);
            Toast.makeText(this, getResources().getString(R.string.string_ce), Toast.LENGTH_SHORT).show();
            break;
        default:
            break;

        }
    }

    @Override
    public void isErrorSuccess(Object obj) {
        
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        // Only the navigation back area has a case. Other view ids fall to default and do nothing.
        switch (v.getId()) {
        case R.id.public_nav_leftlayout:
            onDestroy();
            break;

        default:
            break;
        }

    }

    /**
     * 清理缓存
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        /**
         * onPreExecute runs on the main thread, so the progress dialog is showing before the
         * background work starts.
         */
        @Override
        protected void onPreExecute() {
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and passes the activity context to FileUtils.clearCache.
            return clearCacheInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, where the dialog can be dismissed.
            dismissProgress(result);
        }

        protected void dismissProgress(Void result) {
            // The guard skips a dialog that was never created or is already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        protected Void clearCacheInBackground(Void... params) {
            FileUtils.clearCache(activityContext);
            return null;
        }

        public void showProgress() {
            // A new dialog is created on each run and stored in the activity field.
            // setCancelable(false) stops the back key from closing it before the work ends.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setMessage(activityContext.getResources().getString(R.string.string_74));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Fills each row of the shared list layout from one ParameterItem through the base adapter's
     * ViewHolder.
     */
    class ParameterAdapter extends BaseListAdapter<ParameterItem> {
        public ParameterAdapter(Context context, List<ParameterItem> mList, int layoutId) {
            super(context, mList, layoutId);
        }

        @Override
        @SuppressLint("NewApi")
        public void bindView(ViewHolder viewHolder, ParameterItem item, int position) {
            // position is unused, so the row's icon and title come only from the item.
            viewHolder.setImageResource2(R.id.e_home_my_pset_list_item_icon, item.getIconRes());
            viewHolder.setText2(R.id.e_home_my_pset_list_item_title, item.getTitle());
        }
    }

    /**
     * Holder for one row, with a drawable resource id and a display title, both set in initData.
     */
    class ParameterItem {
        private int iconRes;
        private String title;

        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }



        /**
         * @param iconRes the iconRes to set
         */
        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }



        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }



        /**
         * @return the iconRes
         */
        public int getIconRes() {
            return iconRes;
        }



    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass.
        super.onDestroy();
    }

}
