/*
 * Lets the user collect up to five images for a service from its existing server images, the
 * gallery picker or the camera, reorder or delete them in a two-column grid, and upload the new
 * local ones through ServiceUploadPicPresenter. initData fills selectedPhotos and a snapshot
 * copyList from the incoming ServiceDetail before initView hands selectedPhotos to the adapter.
 * Adding goes from a bottom popup to a permission check to the picker or camera, and
 * onActivityResult filters the result and appends it. Finishing runs uploadImg, which counts
 * images still without a URL and asks the presenter for a key. The presenter then reports
 * per-image progress, success or failure through this view until allPicFinishUpload submits the
 * list or drops the failed images.
 */
package com.dorvarel.ui.activity.landorlocalservice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.presenter.landorlocalservice.ServiceUploadPicPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.ImagePreviewActivity;
import com.dorvarel.ui.adapter.ServiceImgUploadAdapter;
import com.dorvarel.ui.view.BottomPopupWindow;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.ui.view.TipCustomDialog;
import com.dorvarel.ui.view.dragRecyclerView.NoAlphaItemAnimator;
import com.dorvarel.ui.view.dragRecyclerView.ServiceItemTouchCallback;
import com.dorvarel.ui.view.dragRecyclerView.SpaceItemDecoration;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Acts as the presenter's view through IServiceUploadPicView, and as the click listener for both
 * its own views and the BottomPopupWindow, whose tv_first, tv_two and tv_popup_cancel clicks
 * arrive in onClick.
 */
public class ServiceUploadImgActivity extends BaseActivity implements IServiceUploadPicView, View.OnClickListener {

    private String serviceId;
    private TextView tv_img_add;

    /**
     * REQUEST_IMAGE and REQUEST_CAMERA select the branch in onActivityResult. PERMISSION_SD and
     * PERMISSION_CAMERA select the branch in requestPermission and the permission listener.
     * CODE_RESULT is the result code finishActivity hands back to the caller.
     */
    private final int REQUEST_IMAGE = 1001;
    private final int REQUEST_CAMERA = 1002;
    private final int PERMISSION_SD = 1003;   // 开启SD权限
    private final int PERMISSION_CAMERA = 1004; // 开启摄像头的权限
    private final int REQUEST_CODE_SETTING = 1005; // 开启设置的权限界面
    private final int CODE_DESC = 1006;
    private final int CODE_RESULT = 1007;

    private RelativeLayout rl_house_img_null, rl_root_house_img;

    private TextView tv_img_rule, tv_right, tv_img_edit;
    private RecyclerView rcl_img;
    private LinearLayout ll_bottom;

    private ServiceImgUploadAdapter mAdapter;
    /**
     * Starts as the folder path; toCamera replaces it with a timestamped file path before each
     * capture.
     */
    private String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tango/";
    /**
     * True from getQiNiuKeyAfter until allPicFinishUpload. While set, the edit, add and empty-area
     * clicks do nothing and uploadImg only shows a toast.
     */
    private boolean isUploading = false;
    /**
     * Edit mode, in which the adapter and drag callback change behaviour and the bottom bar is
     * hidden. While it is on, uploadImg only switches it off.
     */
    private boolean isReviseStatus = false;

    /**
     * Counts success and failure callbacks together. When it equals needUpCount,
     * allPicFinishUpload runs. For example, with three new images, two successes and one failure
     * make it reach 3 on the last callback.
     */
    private int upFinishCount = 0;
    /**
     * Set by uploadImg to the number of images that have a local path but no URL yet.
     */
    private int needUpCount = 0;
    /**
     * Local paths of images whose upload failed. It is created lazily in failedUpdata and cleared
     * in allPicFinishUpload once those images are removed.
     */
    private List<String> failUPloadPic;
    /**
     * Index of a server image awaiting deletion. onItemWidgetClick sets it and imgDelSuccess reads
     * it.
     */
    private int itemPos;

    private BottomPopupWindow popupWindow;
    private ServiceUploadPicPresenter uploadPicPresenter;

    //图片选择器结果
    private List<HouseImg> selectedPhotos = new ArrayList<>();
    /**
     * Snapshot of the images loaded in initData. The back button compares it with selectedPhotos
     * by toString to decide whether anything changed.
     */
    private List<HouseImg> copyList = new ArrayList<>();

    /**
     * Paths accepted from the most recent picker result. Each REQUEST_IMAGE result clears it, and
     * it is trimmed on local deletes and failed uploads.
     */
    private ArrayList<String> picUserPiked = new ArrayList<>();
    private ServiceItemTouchCallback itemTouchCallback;
    private ServiceDetail mServiceDetail;

    /**
     * The presenter is released and nulled here, so presenter callbacks and clicks that reach the
     * activity after destruction cannot use it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadPicPresenter != null) {
            uploadPicPresenter.onDestroy();
            uploadPicPresenter = null;
        }
    }

    /**
     * initData must run before initView so selectedPhotos is already filled when the adapter and
     * checkImgCount first see it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_upload_img);
        initData();
        setTitle();
        initView();
    }

    private void initView() {
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_root_house_img = (RelativeLayout) findViewById(R.id.rl_root_house_img);
        rl_house_img_null = (RelativeLayout) findViewById(R.id.rl_house_img_null);
        rl_house_img_null.setOnClickListener(this);
        // The right-hand title button is looked up inside the included title layout, not the
        // activity root.
        tv_right = (TextView) findViewById(R.id.title_house_img).findViewById(R.id.tv_right);
        tv_img_rule = (TextView) findViewById(R.id.tv_house_img_rule);
        tv_img_edit = (TextView) findViewById(R.id.tv_house_img_edit);
        tv_img_edit.setOnClickListener(this);
        tv_img_add = (TextView) findViewById(R.id.tv_house_img_add);
        tv_img_add.setOnClickListener(this);
        rcl_img = (RecyclerView) findViewById(R.id.rcl_house_img);
        tv_right.setText(getResources().getString(R.string.house_img_finish));
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(this);
        // Two spans per row. The lookup below makes some positions span the full row and the
        // others take half.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0, and a position equal to selectedPhotos.size() (one past the last
                // photo, if the adapter reports it), take both columns. With three photos,
                // position 0 is full width, positions 1 and 2 share a row, and position 3 is full
                // width.
                if (position == 0 || position == selectedPhotos.size()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rcl_img.setLayoutManager(manager);
        rcl_img.setItemAnimator(new NoAlphaItemAnimator());
        rcl_img.addItemDecoration(new SpaceItemDecoration(30));
        mAdapter = new ServiceImgUploadAdapter(ServiceUploadImgActivity.this, selectedPhotos, ServiceUploadImgActivity.this);
        rcl_img.setAdapter(mAdapter);
        // Drag reordering works through this callback. Its status is switched together with the
        // adapter's whenever edit mode changes.
        itemTouchCallback = new ServiceItemTouchCallback(mAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(itemTouchCallback);
        helper.attachToRecyclerView(rcl_img);
        // Only touches views, so it can run before the presenter exists.
        checkImgCount();
        uploadPicPresenter = new ServiceUploadPicPresenter(this, this);

        mAdapter.setOnItemClickListener(new ServiceImgUploadAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The preview receives the URL of every image in list order. Images not yet
                // uploaded have no URL and contribute null at their position.
                List<String> list = new ArrayList<String>();
                for (HouseImg img : selectedPhotos) {
                    list.add(img.getImgUrl());
                }

                Intent intent = new Intent(ServiceUploadImgActivity.this, ImagePreviewActivity.class);
                intent.putExtra("data", (Serializable) list);
                // The extra keys "data" and "POSOTION" are passed exactly as spelled here.
                intent.putExtra("POSOTION", position);
                startActivity(intent);

            }
        });
    }

    private void initData() {
        // Without a ServiceDetail extra, the list stays empty and serviceId stays null.
        mServiceDetail = (ServiceDetail) getIntent().getSerializableExtra("serviceDetail");
        if (mServiceDetail != null) {
            List<ServiceDetail.ImgListBean> list = mServiceDetail.getImgList();
            if (list != null && list.size() > 0) {
                // Each server image keeps its id. A non-empty id later makes deletion go through
                // the server instead of a local removal.
                for (ServiceDetail.ImgListBean s : list) {
                    HouseImg mHouseImg = new HouseImg();
                    mHouseImg.setImgUrl(s.getServeImg());
                    mHouseImg.setId(s.getImgId());
                    selectedPhotos.add(mHouseImg);
                }
             // The snapshot is only taken when the server list is non-empty; otherwise copyList
             // remains the empty list created at declaration.
             copyList = new ArrayList<>(selectedPhotos);
            }
            serviceId = mServiceDetail.getServeId();
        }
        LogUtils.i("imgActicity == " + mServiceDetail);

    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.picture));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no images, a prompt is shown. The first listener only closes it, and the
                // second closes it and leaves the screen.
                if (selectedPhotos != null && selectedPhotos.size() < 1) {
                    showDialog(R.string.service_upload_tip, R.string.house_supplement_upload_sure, R.string.house_supplement_upload_no, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
                } else {
                    // The comparison uses the lists' joined toString. It therefore depends on how
                    // HouseImg prints, and a change in element order shows up whenever the
                    // elements print differently.
                    if (TextUtils.equals(selectedPhotos.toString(), copyList.toString())) {
                        finish();
                    } else {
                        // The first listener closes the dialog and saves through uploadImg; the
                        // second discards the changes and leaves.
                        showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                uploadImg();

                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, R.color.color_default);
                    }
                }
            }
        });
    }

    /**
     * Switches between the empty placeholder and the grid, and enables the edit button only when
     * at least one image exists.
     */
    private void checkImgCount() {
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            rl_house_img_null.setVisibility(View.GONE);
            rcl_img.setVisibility(View.VISIBLE);
            tv_img_edit.setBackgroundColor(getResources().getColor(R.color.bg_white));
            tv_img_edit.setTextColor(getResources().getColor(R.color.color_text));
            tv_img_edit.setEnabled(true);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setTextColor(getResources().getColor(R.color.color_default));
        } else {
            rl_house_img_null.setVisibility(View.VISIBLE);
            rcl_img.setVisibility(View.GONE);
            tv_img_edit.setBackgroundColor(getResources().getColor(R.color.color_dbdbdb));
            tv_img_edit.setTextColor(getResources().getColor(R.color.color_BDBDBD));
            tv_img_edit.setEnabled(false);
            tv_right.setVisibility(View.GONE);
            // Only the empty branch forces the bottom bar back on. A delete that empties the list
            // during edit mode still leaves the add controls reachable.
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_house_img_edit:
                if (!isUploading) {
                    isReviseStatus = true;
                    mAdapter.setStatus(isReviseStatus);
                    itemTouchCallback.setStatus(isReviseStatus);
                    mAdapter.notifyDataSetChanged();
                    ll_bottom.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_house_img_add:
                if (!isUploading) {
                    // Five is the cap, matching the counts in pickImg. At five images a tip dialog
                    // is shown instead of the popup.
                    if (selectedPhotos != null && selectedPhotos.size() < 5) {
                        if (popupWindow == null) {
                            popupWindow = new BottomPopupWindow(this, this);
                        }
                        popupWindow.showAtLocation(rl_root_house_img, Gravity.BOTTOM, 0, 0);
                    } else {
                        TipCustomDialog.Builder builder = new TipCustomDialog.Builder(this);
                        builder.setMessage("您最多添加5张照片！");
                        builder.setPositiveButton(getResources().getString(R.string.i_see),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                }
                break;
            case R.id.rl_house_img_null:
                if (!isUploading) {
                    if (popupWindow == null) {
                        popupWindow = new BottomPopupWindow(this, this);
                    }
                    popupWindow.showAtLocation(rl_root_house_img, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_right:
                // The title's finish button doubles as the way out of edit mode, because uploadImg
                // first checks isReviseStatus.
                uploadImg();
                break;
            case R.id.tv_first:
                // When the permissions are already held, requestPermission opens the picker
                // immediately, before the popup is dismissed below.
                requestPermission(PERMISSION_SD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_two:
                requestPermission(PERMISSION_CAMERA, Manifest.permission.CAMERA);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_popup_cancel:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs in three stages: leave edit mode, refuse while uploading or empty, then start an upload
     * if anything needs one.
     */
    private void uploadImg() {
        if (isReviseStatus) {
            isReviseStatus = false;
            mAdapter.setStatus(isReviseStatus);
            itemTouchCallback.setStatus(isReviseStatus);
            mAdapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            if (isUploading) {
                ToastUtils.showShort(this, "正在上传，请稍后");
            } else {
                if (selectedPhotos.size() < 1) {
                    ToastUtils.showShort(this, "至少上传1张照片才可成功发布");
                } else {
                    needUpCount = 0;
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        HouseImg info = selectedPhotos.get(i);
                        // Only images with a local path and no URL need uploading. Server images
                        // and images uploaded earlier have a URL and are skipped. For example, two
                        // server images plus two new picks give needUpCount 2.
                        if (info.getLocalPath() != null && info.getImgUrl() == null) {
                            needUpCount++;
                        }
                    }
                    if (needUpCount == 0) {
                        // With nothing new, the screen closes without setting a result.
                        finish();
                    } else {
                        // The upload itself begins later, when the presenter returns the key
                        // through getQiNiuKeyAfter.
                        uploadPicPresenter.getQiNiuToken();
                    }
                }
            }
        }
    }

    /**
     * Requests only the remaining room. With three images already chosen, the picker allows two
     * more.
     */
    private void pickImg() {
        int count;
        if (selectedPhotos == null) {
            count = 5;
        } else {
            count = 5 - selectedPhotos.size();
        }
        MultiImageSelector
                .create(this)
                .showCamera(false)
                .count(count)
                .multi()
                .start(this, REQUEST_IMAGE);
    }

    private void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动照相机
        File dir = new File(Environment.getExternalStorageDirectory() + "/tango/");
        // The folder is created on demand so the camera app has somewhere to write the file named
        // below.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // IMAGE_PATH is set to a new file in the folder here, because the REQUEST_CAMERA branch
        // of onActivityResult reads this field back to find the photo the camera wrote.
        IMAGE_PATH = dir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(IMAGE_PATH));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * If the permissions are already granted, the action runs at once. Otherwise the request is
     * sent under the same code, and the outcome comes back through onRequestPermissionsResult to
     * the listener below. Codes other than the two shown are ignored.
     */
    private void requestPermission(int requestCode, String... permissions) {
        if (requestCode == PERMISSION_SD) {
            if (AndPermission.hasPermission(this, permissions)) {
                pickImg();
            } else {// 申请权限。
                AndPermission.with(this)
                        .requestCode(PERMISSION_SD)
                        .permission(permissions)
                        .send();
            }
        } else if (requestCode == PERMISSION_CAMERA) {
            if (AndPermission.hasPermission(this, permissions)) {
                toCamera();
            } else {// 申请权限。
                AndPermission.with(this)
                        .requestCode(PERMISSION_CAMERA)
                        .permission(permissions)
                        .send();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 只需要调用AndPermission.onRequestPermissionsResult(), 并把回调交给它就好了：
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    /**
     * On success it resumes whichever action asked for the permission.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == PERMISSION_SD) {
                pickImg();
            } else if (requestCode == PERMISSION_CAMERA) {
                toCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(ServiceUploadImgActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(ServiceUploadImgActivity.this, REQUEST_CODE_SETTING).show();

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE:
                // This branch runs even when the picker is cancelled. With null data, nothing new
                // is added and the grid is simply refreshed.
                picUserPiked.clear();
                if (data != null) {
                    ArrayList<String> temp = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                    // checkImg removes entries from the list it is given, so it works on this copy
                    // and temp keeps the original count.
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(temp);
                    picUserPiked = checkImg(list);
                    // The difference is the number of rejected files. For example, picking four
                    // with one too small shows the message formatted with 1.
                    if (picUserPiked.size() < temp.size()) {
                        TipCustomDialog.Builder builder = new TipCustomDialog.Builder(this);
                        builder.setMessage(String.format(getString(R.string.house_supplement_upload_no_rule), (temp.size() - picUserPiked.size())));
                        builder.setMessageSmall(getString(R.string.house_supplement_upload_no_rule2));
                        builder.setPositiveButton(getResources().getString(R.string.i_see),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                }
                ArrayList<String> localPathList = new ArrayList<>();
                for (HouseImg info : selectedPhotos) {
                    localPathList.add(info.getLocalPath());
                }
                if (picUserPiked != null) {
                    for (String s : picUserPiked) {
                        // Paths already in the grid are skipped, so picking the same file twice
                        // adds it only once.
                        if (!localPathList.contains(s)) {
                            HouseImg info = new HouseImg();
                            info.setLocalPath(s);
                            selectedPhotos.add(info);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                checkImgCount();
                break;
            case REQUEST_CAMERA:
                // This reads the path toCamera stored. A cancelled capture leaves no file or an
                // empty one, which the size check of more than 5 bytes rejects.
                File file = new File(IMAGE_PATH);
                if (file.exists() && file.length() > 5) {
                    HouseImg houseImg = new HouseImg();
                    houseImg.setLocalPath(IMAGE_PATH);
                    selectedPhotos.add(houseImg);
                }
                mAdapter.notifyDataSetChanged();
                checkImgCount();
                break;
            case CODE_DESC:
                if (data != null) {
                    // Replaces the list reference with the one returned under "houseImgs".
                    selectedPhotos = (List<HouseImg>) data.getSerializableExtra("houseImgs");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes unusable paths from the given list and returns that same list. A path is kept only
     * if it ends in .jpg, .jpeg or .png (case-sensitive), is at most 20 × 1024 × 1024 = 20,971,520
     * bytes by available(), and decodes to at least 640 × 480. A 3000 × 2000 jpg of 5 MB stays; an
     * 800 × 400 image goes because its height is under 480.
     */
    private ArrayList<String> checkImg(ArrayList<String> imgList) {
        Iterator<String> iterator = imgList.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            FileInputStream in = null;
            try {
                File file = new File(s);
                if (!(file.getName().endsWith(".jpg")) && !(file.getName().endsWith(".jpeg")) && !(file.getName().endsWith(".png"))) {
                    iterator.remove();
                } else {
                    in = new FileInputStream(file);
                    if (in.available() > 20 * 1024 * 1024) {
                        iterator.remove();
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding reads the dimensions without allocating pixels. A
                        // file that fails to decode gets no valid size and is removed by the check
                        // below.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(s, options);
                        if (options.outWidth >= 640 && options.outHeight >= 480) {

                        } else {
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
                // Any error while opening or reading the file also drops it, so one bad path never
                // stops the rest from being checked.
                iterator.remove();
            } finally {
                closeStream(in);
            }
        }
        return imgList;
    }

    /**
     * Close errors are only logged, so cleanup in checkImg's finally block cannot throw.
     */
    private void closeStream(FileInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public void onItemWidgetClick(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.house_supplement_dialog_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.register_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Images with a server id are deleted on the server first. The list only
                        // shrinks once the presenter calls imgDelSuccess, which uses itemPos.
                        if (!TextUtils.isEmpty(selectedPhotos.get(position).getId())) {
                            //有id，直接删除数据库数据
                            uploadPicPresenter.deleteHouseImg(selectedPhotos.get(position).getId());
                            itemPos = position;
                        } else {
                            //没有网络地址，即在展示本地数据
                            String localPath = selectedPhotos.get(position).getLocalPath();
                            if (picUserPiked.contains(localPath)) {
                                picUserPiked.remove(localPath);
                            }
                            // Local-only images are removed at once. The range change refreshes
                            // the positions after the gap; deleting position 1 of four leaves
                            // three and notifies the range (1, 2).
                            selectedPhotos.remove(position);
                            LogUtils.e("size = " + selectedPhotos.size());
                            LogUtils.e("itemPos = " + itemPos);
                            LogUtils.e("position = " + position);
                            mAdapter.setData(selectedPhotos);
                            mAdapter.notifyItemRemoved(position);
                            mAdapter.notifyItemRangeChanged(position, selectedPhotos.size() - position);
                            checkImgCount();
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.register_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void getQiNiuKeyAfter(String key) {
        // The presenter receives the whole list, and its later callbacks report indices into
        // selectedPhotos, so the list must not be reordered or shrunk while an upload runs.
        // isUploading enforces this for the add and edit buttons.
        uploadPicPresenter.uploadPicToQiNiu(key, selectedPhotos);
        isUploading = true;
    }

    @Override
    public void updateStatus(int index, float percent) {
        // Only the one item is redrawn, so progress updates do not rebuild the whole grid.
        selectedPhotos.get(index).setLoading(true);
        selectedPhotos.get(index).setPercent(percent);
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void finishUpdata(int index, String picUrl) {
        selectedPhotos.get(index).setLoading(false);
        mAdapter.notifyItemChanged(index);
        // Storing the URL means uploadImg no longer counts this image the next time it runs.
        selectedPhotos.get(index).setImgUrl(picUrl);
        upFinishCount++;
        LogUtils.e("upFinishCount" + upFinishCount);
        LogUtils.e("needUpCount" + needUpCount);
        if (upFinishCount == needUpCount) {
            allPicFinishUpload();
        }
    }

    @Override
    public void failedUpdata(int index) {
        selectedPhotos.get(index).setLoading(false);
        mAdapter.notifyItemChanged(index);
        if (failUPloadPic == null) {
            failUPloadPic = new ArrayList<>();
        }
        // The local path is recorded so allPicFinishUpload can find and remove the image by path
        // afterwards.
        failUPloadPic.add(selectedPhotos.get(index).getLocalPath());
        upFinishCount++;
        LogUtils.e("upFinishCount" + upFinishCount);
        LogUtils.e("needUpCount" + needUpCount);
        if (upFinishCount == needUpCount) {
            allPicFinishUpload();
        }
    }

    @Override
    public void showProgressDialog() {
        showLoading();
    }

    @Override
    public void hideProgressDialog() {
        disLoading();
    }

    @Override
    public void finishActivity(String serveId) {
        Intent intent = new Intent();
        // A serve id is filled in only when the detail had none, using the id the presenter
        // returns. The detail then goes back to the caller with CODE_RESULT.
        if(mServiceDetail !=null && TextUtils.isEmpty(mServiceDetail.getServeId())){
            mServiceDetail.setServeId(serveId);
        }
        intent.putExtra("serviceDetail", mServiceDetail);
        setResult(CODE_RESULT, intent);
        finish();
    }

    @Override
    public void imgDelSuccess() {
        // Completes the deferred server deletion started in onItemWidgetClick, at the index saved
        // in itemPos.
        selectedPhotos.remove(itemPos);
        mAdapter.setData(selectedPhotos);
        mAdapter.notifyItemRemoved(itemPos);
        mAdapter.notifyItemRangeChanged(itemPos, selectedPhotos.size() - itemPos);
        checkImgCount();
    }

    @Override
    public void imgFirstChange(String imgId) {
        // Forwards the id of the image chosen as first to the presenter.
        uploadPicPresenter.setFirstImg(imgId);
    }

    public void allPicFinishUpload() {
        isUploading = false;
        upFinishCount = 0;
        // With no failures, the full list and the detail go to the presenter for saving.
        if (failUPloadPic == null || failUPloadPic.size() <= 0) {
            uploadPicPresenter.uploadHouseImg(selectedPhotos, mServiceDetail);
        } else {
            // Failed images are matched by local path and taken out of both selectedPhotos and
            // picUserPiked. The user must then press finish again to save the images that did
            // upload.
            for (String s : failUPloadPic) {
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    if (TextUtils.equals(selectedPhotos.get(i).getLocalPath(), s))
                        selectedPhotos.remove(i);
                    if (picUserPiked.contains(s)) {
                        picUserPiked.remove(s);
                    }
                }
            }
            // 失败的图片已移除，下次上传重新统计
            failUPloadPic.clear();
            mAdapter.setData(selectedPhotos);
            mAdapter.notifyDataSetChanged();
            checkImgCount();
            ToastUtils.showShort(this, "部分图片上传失败");
        }
    }
}
