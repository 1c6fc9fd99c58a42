/*
 * Runs the main tabbed screen and its startup work. onCreate first sets the stored user's mobile
 * number as the JPush alias, then binds the tab views and asks the presenters to check the app
 * version, fill empty city and facility tables and fetch landlord info. It then shows the tab
 * named by the "houseList" extra. Location permission leads to AMap fixes until one succeeds, and
 * that fix's country is saved as a flag through SPUtils. Presenter callbacks drive the update
 * dialog, download progress and APK install, while the four fragment fields are shared by tab
 * switching, fragment reattachment and permission forwarding.
 */
package com.dorvarel.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseFacilitiesUtils;
import com.dorvarel.db.utils.StateUtils;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.MainPresenter;
import com.dorvarel.presenter.StartPresenter;
import com.dorvarel.ui.activity.user.UpdataLandlorInfoActivity;
import com.dorvarel.ui.fargment.HouseFragment;
import com.dorvarel.ui.fargment.LandlordFragment;
import com.dorvarel.ui.fargment.MessageFragment;
import com.dorvarel.ui.fargment.OrderFragment;
import com.dorvarel.ui.view.VersionCustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives presenter callbacks through IMainView (version, download, landlord info) and IStartView
 * (static data checks), and handles clicks on its own tab views.
 */
public class MainActivity extends BaseActivity implements IMainView, View.OnClickListener,IStartView {
    //订单 房源 信息 我
    private LinearLayout ll_tab_house;
    private LinearLayout ll_tab_order;
    private LinearLayout ll_tab_message;
    private LinearLayout ll_tab_personal;

    private TextView tv_house;
    private TextView tv_order;
    private TextView tv_message;
    private TextView tv_personal;

    private ImageView iv_house;
    private ImageView iv_order;
    private ImageView iv_message;
    private ImageView iv_personal;

    /**
     * Each field is null until its tab is first shown by setTabSelection or the fragment manager
     * reattaches it (see onAttachFragment), so hideFragments and setTabSelection use null to tell
     * whether to hide, show or add.
     */
    private HouseFragment houseFragment;
    private OrderFragment orderFragment;
    private MessageFragment messageFragment;
    private LandlordFragment landlordFragment;

    /**
     * Reassigned by every setTabSelection call, which begins and commits its own transaction.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * true ends the app.
     */
    private boolean isExit;//是否退出app

    private MainPresenter mIMainPresenter;

    public static final int SEARCH_COLLECT_FLAF = 30006;
    /**
     * Message code sent by refreshInvalidate and matched in handler.
     */
    private final int invalidateAction = 10001;

    /**
     * Created only when the local city or facility table is empty, and reused for both checks;
     * checkSuccess calls back into it.
     */
    private StartPresenter startPresenter;

    /**
     * Built lazily by whichever of error, downloadSuccess or downloadProgress runs first, so the
     * style depends on that first caller.
     */
    private ProgressDialog mProgressDialog;//下载进度条

    // UserInfo
    private UserInfo mUserInfo;
    private UserUtils mUserUtils;
    /**
     * Counts every alias result, successful or not, and is never reset; setJPushTag retries only
     * while it is below 3.
     */
    private int setJPushCount;

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //设置JPush的Tag和Id
        setJPushTag();

        // Must run before setTabSelection, because clearSelection and the tab switch write to the
        // icon and label views bound here.
        initView();

        //默认选中第一个
        setTabSelection(0);

        //获取定位权限
        requestPermission();

        // Reselects from the "houseList" extra. With no extra it is tab 0 again, which by now is
        // only shown, not added twice. With extra 1, the order fragment added above is hidden and
        // the house fragment is added in the new transaction.
        pushToHouseList();
    }

    /**
     * Requests high-accuracy fixes every 2000 ms. Failed fixes (nonzero error code) leave it
     * running, and the first successful fix saves the country flag and stops it.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        if (mlocationClient == null || mLocationOption == null) {
            return;
        }
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setInterval(2000);

        mlocationClient.setLocationOption(mLocationOption);

        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
                        // A country equal to or containing the Chinese name of China stores
                        // "10001", any other country stores "0"; the contains check runs only when
                        // the exact match fails.
                        if (TextUtils.equals("中国", location.getCountry())
                            || location.getCountry().contains("中国")) {
                            sp.setCheckCountry("10001");
                        } else {
                            sp.setCheckCountry("0");
                        }
                        // Without this stop the 2000 ms interval would keep rewriting the flag for
                        // as long as the activity lives.
                        mlocationClient.stopLocation();
                    }
                }
            }
        });
        mlocationClient.startLocation();
    }

    /**
     * android 6.0以及以上runtime权限
     */
    private void requestPermission() {
        // Starts location at once if permission is already held; otherwise request code 11 brings
        // the answer back to onRequestPermissionsResult.
        if (AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        } else {
            AndPermission.with(this)
                .requestCode(11)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .send();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //"我"页面的客服电话经本页申请CALL_PHONE，结果交给它
        if (requestCode != 11 && landlordFragment != null) {
            // Codes other than 11 go to the personal tab's fragment once it exists; code 11, or
            // any code before that fragment is created, falls through to AndPermission.
            landlordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // AndPermission passes the result on to listener's onSucceed or onFailed.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * Handles the location request: a grant starts location, a plain denial does nothing, and a
     * permanent denial opens the settings dialog with the same code 11.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            LogUtils.e("write and read permission get");
            initLocation();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                AndPermission.defaultSettingDialog(MainActivity.this, 11).show();
            }
        }
    };


    //设置Tag
    public void setJPushTag() {
        // Takes the first stored UserInfo's mobile as the alias; an empty list sets none. The
        // callback calls this method again on failure. With three failures, results 1 and 2 retry
        // and result 3 stops, so there are at most three attempts.
        mUserUtils = new UserUtils(TangoApp.getContext());
        List<UserInfo> list = mUserUtils.getUserList();
        if (list != null && list.size() > 0) {
            mUserInfo = list.get(0);
            JPushInterface.setAlias(MainActivity.this, mUserInfo.getMobile(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    setJPushCount++;
                    // 0: 成功
                    if (i != 0 && setJPushCount < 3) {
                        setJPushTag();
                    }
                }
            });
        }
    }

    /**
     * Stores each reattached fragment only if its field is still null, so a fragment already
     * created by setTabSelection is not replaced. After the system recreates the activity, this
     * lets setTabSelection show the existing fragment instead of adding a second copy.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (orderFragment == null && fragment instanceof OrderFragment) {
            orderFragment = (OrderFragment) fragment;

        } else if (houseFragment == null && fragment instanceof HouseFragment) {
            houseFragment = (HouseFragment) fragment;

        } else if (messageFragment == null && fragment instanceof MessageFragment) {
            messageFragment = (MessageFragment) fragment;

        } else if (landlordFragment == null && fragment instanceof LandlordFragment) {
            landlordFragment = (LandlordFragment) fragment;
        }
    }

    /**
     * Binds the tab views, then starts the background loads. Their results arrive later through
     * needUpdataApp, checkSuccess and refreshInfo.
     */
    private void initView() {
        ll_tab_house = (LinearLayout) findViewById(R.id.ll_tab_house);
        ll_tab_order = (LinearLayout) findViewById(R.id.ll_tab_order);
        ll_tab_message = (LinearLayout) findViewById(R.id.ll_tab_message);
        ll_tab_personal = (LinearLayout) findViewById(R.id.ll_tab_personal);

        tv_house = (TextView) findViewById(R.id.tv_house);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_personal = (TextView) findViewById(R.id.tv_personal);

        //设置tab点击事件
        ll_tab_house.setOnClickListener(this);
        ll_tab_order.setOnClickListener(this);
        ll_tab_message.setOnClickListener(this);
        ll_tab_personal.setOnClickListener(this);

        iv_house = (ImageView) findViewById(R.id.iv_house);
        iv_order = (ImageView) findViewById(R.id.iv_order);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_personal = (ImageView) findViewById(R.id.iv_personal);

        //检测本地版本
        mIMainPresenter = new MainPresenter(this, this);
        String version = getVersion();
        // getVersion returns null only when the package lookup throws; in that case no version
        // check is made.
        if (!TextUtils.isEmpty(version)) {
            mIMainPresenter.checkAppVersion(version);
        }

        //如果本地缺少城市数据，拉取静态数据
        StateUtils stateUtils = new StateUtils(this);
        // Any empty city table triggers checkVersion; a reply of "city_code" in checkSuccess then
        // fetches the data.
        if (stateUtils.getStateList().size()<1){
            startPresenter = new StartPresenter(this);
            startPresenter.checkVersion();
        }

        //如果本地缺少房屋设施数据，拉取静态数据
        HouseFacilitiesUtils houseFacilitiesUtils = new HouseFacilitiesUtils(this);
        if (houseFacilitiesUtils.getHouseFacilitiesList().size()<1){
            // Shares one StartPresenter with the city check above if it was created there.
            if (startPresenter==null){
                startPresenter = new StartPresenter(this);
            }
            startPresenter.isUpdateStaticData();
        }

        //拉取房东数据到本地
        String uid = TangoApp.getUID();
        // The reply reaches refreshInfo, which may open the info editor.
        mIMainPresenter.getLandlorInfo(uid);

    }

    //获取版本号
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = "" + info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Index 0 is orders, 1 houses, 2 messages and 3 the personal tab. Each call resets all tab
     * styles, hides every created fragment, then adds or shows the chosen one in one transaction.
     * Any other index, such as a "houseList" extra of 5, leaves every tab unselected and every
     * fragment hidden. The title bar is black except on tab 3.
     */
    private void setTabSelection(int index) {
        //清除选中效果
        clearSelection();
        //开启一个Fragment事务
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //隐藏所有fragment
        hideFragments(fragmentTransaction);

        switch (index) {
            case 0:
                iv_order.setImageResource(R.mipmap.tab_order_selected);
                tv_order.setTextColor(getResources().getColor(R.color.green));

                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    fragmentTransaction.add(R.id.fl_content, orderFragment);
                } else {
                    fragmentTransaction.show(orderFragment);
                }

                setTitleBar(R.color.black);
                break;
            case 1:
                iv_house.setImageResource(R.mipmap.tab_house_selected);
                tv_house.setTextColor(getResources().getColor(R.color.green));

                if (houseFragment == null) {
                    houseFragment = new HouseFragment();
                    fragmentTransaction.add(R.id.fl_content, houseFragment);
                } else {
                    fragmentTransaction.show(houseFragment);
                }

                setTitleBar(R.color.black);
                break;
            case 2:
                iv_message.setImageResource(R.mipmap.tab_message_selected);
                tv_message.setTextColor(getResources().getColor(R.color.green));

                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    fragmentTransaction.add(R.id.fl_content, messageFragment);
                } else {
                    fragmentTransaction.show(messageFragment);
                }

                setTitleBar(R.color.black);
                break;
            case 3:
                iv_personal.setImageResource(R.mipmap.tab_personal_selected);
                tv_personal.setTextColor(getResources().getColor(R.color.green));

                if (landlordFragment == null) {
                    landlordFragment = new LandlordFragment();
                    fragmentTransaction.add(R.id.fl_content, landlordFragment);
                } else {
                    fragmentTransaction.show(landlordFragment);
                }

                setTitleBar(R.color.color_default);
                break;
            default:
                break;
        }
        // Commits the hides and the single add or show together, so only one tab's fragment is
        // visible afterwards.
        fragmentTransaction.commit();
    }

    //清除选中效果方法
    private void clearSelection() {
        iv_order.setImageResource(R.mipmap.tab_order_unselected);
        iv_house.setImageResource(R.mipmap.tab_house_unselected);
        iv_message.setImageResource(R.mipmap.tab_message_unselected);
        iv_personal.setImageResource(R.mipmap.tab_personal_unselected);

        tv_order.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_house.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_message.setTextColor(getResources().getColor(R.color.dark_grey));
        tv_personal.setTextColor(getResources().getColor(R.color.dark_grey));
    }

    // 隐藏所有fragment
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // 如果此fragment不为空，就将它隐藏起来
        if (houseFragment != null) {
            fragmentTransaction.hide(houseFragment);
        }
        if (orderFragment != null) {
            fragmentTransaction.hide(orderFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
        if (landlordFragment != null) {
            fragmentTransaction.hide(landlordFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab view to its index; the index order differs from the view order bound in
        // initView.
        switch (v.getId()) {
            case R.id.ll_tab_order:
                setTabSelection(0);
                break;
            case R.id.ll_tab_house:
                setTabSelection(1);
                break;
            case R.id.ll_tab_message:
                setTabSelection(2);
                break;
            case R.id.ll_tab_personal:
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Location shuts down only here, so a fix that never succeeds keeps polling until the
        // activity is destroyed.
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        //销毁定位的option对象
        if (null != mLocationOption) {
            mLocationOption = null;
        }
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Toasts the error, then closes the download dialog if it is visible. The dialog is
        // created first so the isShowing check never runs on null.
        ToastUtils.showShort(this, errorMsg);
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.MyDialogStyle);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void activityFinish() {
        finish();
    }

    @Override
    public void downloadSuccess() {
        // Closes the progress dialog before starting the installer on tangoapp.apk in the cache
        // directory.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.MyDialogStyle);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        //安装APK
        installApk(getCacheDir() + "/", "tangoapp.apk");
    }

    @Override
    public void downloadProgress(int total, int current) {
        // Each call sets the maximum and position and shows the dialog. With total 2048 and
        // current 512, the bar stands at one quarter.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMax(total);
        mProgressDialog.setProgress(current);
        mProgressDialog.show();
    }

    //有新版本
    @Override
    public void needUpdataApp(final JSONObject value) {
        // Always offers the update button, which passes the same JSON to downloadApp. Only type
        // "1" adds a button that dismisses without updating; any other type leaves update as the
        // only button.
        VersionCustomDialog.Builder builder = new VersionCustomDialog.Builder(this);
        String type = value.optString("type");

        builder.setPositiveButton(getString(R.string.update_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIMainPresenter.downloadApp(value);
                dialog.dismiss();
            }
        });
        if (TextUtils.equals(type, "1")) {
            //设置不升级的点击事件
            builder.setNegativeButton(getString(R.string.update_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        builder.create().show();
    }

    @Override
    public void refreshInfo(String nickname, String avatar, String defaultPayAccount, String defaultPayAccountType, boolean hasHousePublished) {
        // Opens the info editor when nickname, avatar or default pay account is empty, passing all
        // five values. An empty account type alone does not open it.
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(avatar) || TextUtils.isEmpty(defaultPayAccount)) {
            Intent intent = new Intent(this, UpdataLandlorInfoActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("avatar", avatar);
            intent.putExtra("defaultPayAccount", defaultPayAccount);
            intent.putExtra("defaultPayAccountType", defaultPayAccountType);
            intent.putExtra("hasHousePublished", hasHousePublished);
            startActivity(intent);
        }
    }

    /**
     * 安装apk文件
     */
    private void installApk(String dir, String filename) {
        // Opens the system installer on dir/filename, in a new task so it starts from this
        // context.
        File file = new File(dir, filename);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        String type = "application/vnd.android.package-archive";
        // The package lies in the app's own cache: the installer may read it through the provider,
        // or, before Android 7, through the file itself.
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws. The read grant flag lets the installer open the content URI.
            uri = FileProvider.getUriForFile(this, "com.dorvarel.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            file.setReadable(true, false);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        startActivity(intent);
    }

    /**
     * <双击返回键退出应用程序>
     *
     */
    private void exitBy2Click() {
        // The first press sets isExit, shows a toast and schedules a Timer task that clears the
        // flag after 2000 ms. A second press before then finishes and ends the process. For
        // example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only toast twice.
        // The flag is cleared on the Timer's own thread.
        Timer tExit;
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtils.showShort(this, "再次点击返回键退出");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so a single press never closes this screen.
        exitBy2Click();
    }

    @Override
    public void checkSuccess(String ret) {
        // Only the two known replies act, and any other string is ignored. The presenter used here
        // is the one created in initView, which is what triggers these replies.
        if (TextUtils.equals(ret,"city_code")){
            //更新城市编码
            startPresenter.getData();
        }
        if (TextUtils.equals(ret,"static_data")){
           //更新设施等静态数据
           startPresenter.getAllStaticData();
        }
    }

    private void pushToHouseList() {
        // A missing extra gives 0, the orders tab.
        int setTabCount = getIntent().getIntExtra("houseList", 0);
        setTabSelection(setTabCount);
    }

    /**
     * Posts to handler so the message tab refreshes on the thread that created the handler, making
     * this callable from other threads.
     */
    public void refreshInvalidate() {
        Message message = handler.obtainMessage(invalidateAction);
        handler.sendMessage(message);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case invalidateAction:
                    // Skipped if the message tab has never been shown or reattached.
                    if (messageFragment != null) {
                        messageFragment.refreshInvalidate();
                    }
                    break;
            }
        }
    };
}
