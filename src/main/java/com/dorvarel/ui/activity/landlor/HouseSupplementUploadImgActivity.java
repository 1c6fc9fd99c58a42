/*
 * Collects a house's photos from the launching intent, the gallery picker or the camera, and keeps
 * them in the single list selectedPhotos. The grid adapter shares that list and can reorder it by
 * drag in edit mode. When the user confirms, uploadImg counts the images not yet uploaded and asks
 * the presenter for a token. The presenter then reports each image by index through updateStatus,
 * finishUpdata or failedUpdata. Once the count of reports matches the pending count,
 * allPicFinishUpload either drops the failed images or passes the whole list and houseId back to
 * the presenter.
 */
package com.dorvarel.ui.activity.landlor;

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
import com.dorvarel.presenter.landlor.HouseSupplementUploadPicPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseImgUploadAdapter;
import com.dorvarel.ui.view.BottomPopupWindow;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.ui.view.dragRecyclerView.ItemTouchCallback;
import com.dorvarel.ui.view.dragRecyclerView.NoAlphaItemAnimator;
import com.dorvarel.ui.view.dragRecyclerView.SpaceItemDecoration;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 房源上传图片页面
 */
public class HouseSupplementUploadImgActivity extends BaseActivity implements IHouseSupplementUploadPicView, View.OnClickListener{

    /**
     * Created last in initView and released in onDestroy; every view callback further down is
     * invoked by it.
     */
    private HouseSupplementUploadPicPresenter uploadPicPresenter;

    private RelativeLayout rl_root_house_img;
    private RelativeLayout rl_house_img_null;
    private TextView tv_right;
    private TextView tv_img_rule;
    private TextView tv_img_edit;
    private TextView tv_img_add;
    private RecyclerView rcl_img;
    private HouseImgUploadAdapter mAdapter;
    private LinearLayout ll_bottom;

    private BottomPopupWindow popupWindow;

    /**
     * The request codes are distinct, so onActivityResult and the permission listener can tell
     * apart gallery, camera, settings and description results.
     */
    private final int REQUEST_IMAGE = 1001;
    private final int REQUEST_CAMERA = 1002;
    private final int PERMISSION_SD = 1003;
    private final int PERMISSION_CAMERA = 1004;
    private final int REQUEST_CODE_SETTING = 1005;
    private final int CODE_DESC = 1006;
    /**
     * Starts as the photo directory. toCamera overwrites it with the full path of the next shot,
     * and the REQUEST_CAMERA branch reads it back to find the file.
     */
    private String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tango/";

    /**
     * Set true only after the token arrives in getQiNiuKeyAfter and cleared in allPicFinishUpload.
     * While it is true, edit, add and item taps are ignored.
     */
    private boolean isUploading = false;//是否正在上传图片
    private boolean isReviseStatus = false;//item是否处于编辑状态
    private String houseId;
    private ItemTouchCallback itemTouchCallback;
    /**
     * Holds the position of a server-side image whose delete request is pending; imgDelSuccess
     * removes that index.
     */
    private int itemPos;//点击删除的item位置
    /**
     * Counts successes and failures together and is compared with needUpCount after each report.
     * allPicFinishUpload resets it to 0.
     */
    private int upFinishCount = 0;//上传完成个数
    private int needUpCount = 0;//需要上传图片的个数
    /**
     * Grid order is list order, and the adapter holds this same instance.
     */
    private List<HouseImg> selectedPhotos = new ArrayList<>();
    /**
     * Baseline for the back button's change check, which compares its toString output with
     * selectedPhotos.
     */
    private List<HouseImg> copyList = new ArrayList<>();

    private List<String> failUPloadPic;
    /**
     * Paths returned by the gallery picker, passed back to it as its preselection.
     */
    private ArrayList<String> picUserPiked = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadPicPresenter != null) {
            uploadPicPresenter.onDestroy();
            uploadPicPresenter = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_sumpplement_upload_img);
        initData();
        setTitle();
        initView();
    }

    private void initData() {
        // A missing or empty extra leaves both lists empty. The copy keeps later edits to
        // selectedPhotos from changing the baseline.
        List<HouseImg> list = (List<HouseImg>) getIntent().getSerializableExtra("housepiclist");
        if(list != null && list.size() > 0) {
            selectedPhotos.addAll(list);
            copyList = new ArrayList<>(selectedPhotos);
        }

        houseId = getIntent().getStringExtra("houseId");
        LogUtils.e("houseId = " + houseId);
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_up_load_pic));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than 5 photos a warning is shown: the first listener only closes the
                // dialog and keeps the screen, and the second closes it and finishes.
                if (selectedPhotos != null && selectedPhotos.size() < 5) {
                    showDialog(R.string.house_supplement_upload_tip,
                            R.string.house_supplement_upload_sure, R.string.house_supplement_upload_no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            },
                            R.color.color_default
                    );
                } else {
                    // Unchanged lists close at once. Otherwise the first button of the save dialog
                    // runs uploadImg, which enforces the same 5-photo minimum and the
                    // pending-upload count.
                    if (TextUtils.equals(selectedPhotos.toString(), copyList.toString())) {
                        finish();
                    } else {
                        showDialog(R.string.dialog_is_save,
                                R.string.dialog_save, R.string.dialog_no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        uploadImg();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                },
                                R.color.color_default
                        );
                    }
                }
            }
        });
    }

    private void initView() {
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_root_house_img = (RelativeLayout) findViewById(R.id.rl_root_house_img);
        rl_house_img_null = (RelativeLayout) findViewById(R.id.rl_house_img_null);
        rl_house_img_null.setOnClickListener(this);
        // tv_right sits inside the title bar include, so it is looked up through that view.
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

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // For 3 photos, positions 0 and 3 take both columns, and positions 1 and 2 share one
            // row.
            @Override
            public int getSpanSize(int position) {
                //第一个和位置等于图片数量的item占两列，其余占一列
                return position == 0 || position == selectedPhotos.size() ? 2 : 1;
            }
        });
        rcl_img.setLayoutManager(manager);
        rcl_img.setItemAnimator(new NoAlphaItemAnimator());
        rcl_img.addItemDecoration(new SpaceItemDecoration(30));
        // The adapter gets the very list this screen mutates, plus this activity as the listener
        // for item buttons (onItemWidgetClick, onItemEditClick).
        mAdapter = new HouseImgUploadAdapter(this, selectedPhotos,this);
        mAdapter.setOnItemClickListener(new HouseImgUploadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the description screen only in edit mode and when no upload is running.
                // The edited list comes back under CODE_DESC.
                if (isReviseStatus && !isUploading) {//编辑状态
                    // 进入图片修改描述页面
                    Intent intent = new Intent(HouseSupplementUploadImgActivity.this, HouseImgDescActivity.class);
                    intent.putExtra("houseImgList", (Serializable) selectedPhotos);
                    intent.putExtra("imgPosition", position);
                    startActivityForResult(intent, CODE_DESC);
                }
            }
        });
        rcl_img.setAdapter(mAdapter);
        // The drag callback gets the adapter, and its status is switched together with the
        // adapter's whenever edit mode changes.
        itemTouchCallback = new ItemTouchCallback(mAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(itemTouchCallback);
        helper.attachToRecyclerView(rcl_img);

        // Runs at creation so an empty incoming list shows the placeholder and disables edit.
        checkImgCount();

        uploadPicPresenter = new HouseSupplementUploadPicPresenter(this, this);
    }

    /**
     * 检查上传图片的个数
     */
    private void checkImgCount() {

        // A non-empty list shows the grid, enables edit and shows the finish button. An empty one
        // shows the placeholder, greys out and disables edit, hides finish and shows the bottom
        // bar.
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
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Entering edit mode flags both the adapter and the drag callback, then redraws
            // everything and hides the bottom bar. Leaving edit mode happens in uploadImg.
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
                    // One popup is created lazily and reused. Its buttons report back to this
                    // onClick as tv_first, tv_two and tv_popup_cancel.
                    if (popupWindow == null) {
                        popupWindow = new BottomPopupWindow(this, this);
                    }
                    popupWindow.showAtLocation(rl_root_house_img, Gravity.BOTTOM, 0, 0);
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
                // The finish button goes through uploadImg, which in edit mode only leaves edit
                // mode.
                uploadImg();
                break;
            case R.id.tv_first:
                // The gallery choice needs the storage permissions. requestPermission either opens
                // the picker at once or waits for the permission result.
                requestPermission(PERMISSION_SD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_two: // 相机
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
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg() {
        // Takes one of three paths: leave edit mode, refuse while uploading, or start an upload.
        // For 6 photos where 2 have a local path but no URL, needUpCount becomes 2 and a token is
        // requested. With 0 pending the screen simply finishes.
        if (isReviseStatus) {//是编辑状态
            isReviseStatus = false;
            mAdapter.setStatus(isReviseStatus);
            itemTouchCallback.setStatus(isReviseStatus);
            mAdapter.notifyDataSetChanged();
            ll_bottom.setVisibility(View.VISIBLE);
        } else if (isUploading) {
            ToastUtils.showShort(this, "正在上传，请稍后");
        } else {
            if (selectedPhotos.size() < 5) {
                ToastUtils.showShort(this, "至少上传5张照片才可成功发布");
            } else {
                needUpCount = 0;
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    HouseImg info = selectedPhotos.get(i);
                    // Images from the intent that already carry a URL, and images uploaded
                    // earlier, are skipped.
                    if (info.getLocalPath() != null && info.getImgUrl() == null) {//之前未上传过
                        needUpCount++;
                    }
                }
                if(needUpCount == 0) {
                    finish();
                } else {
                    uploadPicPresenter.getQiNiuToken();
                }

            }
        }
    }

    /**
     * 跳转图片选择页面
     */
    private void pickImg() {
        // Caps the total at 50. With 48 photos held, the picker allows 2 more.
        int count;
        if (selectedPhotos == null) {//已选择图片为空
            count = 50;
        } else {
            count = 50 - selectedPhotos.size();
        }
        MultiImageSelector.create(this)
                .showCamera(false)
                .count(count)
                .multi()
                .origin(picUserPiked)
                .start(this, REQUEST_IMAGE);
    }

    /**
     * 跳转摄像头
     */
    private void toCamera() {
        // The camera writes straight to the file named in EXTRA_OUTPUT, which carries a
        // millisecond timestamp name so each shot gets a new file.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File(Environment.getExternalStorageDirectory() + "/tango/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        IMAGE_PATH = dir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(IMAGE_PATH));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * When the permissions are already held it acts at once. Otherwise AndPermission asks the
     * user, and the answer reaches the listener below under the same request code. Codes other
     * than the two handled here do nothing.
     */
    private void requestPermission(int requestCode, String... permission) {
        if(requestCode == PERMISSION_SD) {
            if (AndPermission.hasPermission(this, permission)) {
                pickImg();
            } else {
                AndPermission.with(this).requestCode(PERMISSION_SD).permission(permission).send();
            }
        } else if (requestCode == PERMISSION_CAMERA) {
            if (AndPermission.hasPermission(this, permission)) {
                toCamera();
            } else {
                AndPermission.with(this).requestCode(PERMISSION_CAMERA).permission(permission).send();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which then calls onSucceed or onFailed on the
        // listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == PERMISSION_SD) {
                pickImg();
            } else if(requestCode == PERMISSION_CAMERA) {
                toCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(HouseSupplementUploadImgActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(HouseSupplementUploadImgActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_IMAGE:
                // Cleared before the null check, so cancelling the picker also drops the
                // preselection.
                picUserPiked.clear();
                if (data != null) {
                    // 返回多张照片的路径
                    ArrayList<String> temp = data.getStringArrayListExtra("select_result");
                    ArrayList<String> list = new ArrayList<>();
                    // The copy lets checkImg remove entries while temp keeps the original count
                    // for the comparison below.
                    list.addAll(temp);
                    picUserPiked = checkImg(list);

                    LogUtils.e("dev",picUserPiked.toString());


                    // If 5 paths were picked and 3 pass the checks, the message is formatted with
                    // 2.
                    if (picUserPiked.size() < temp.size()) {
                        showDialog(String.format(getString(R.string.house_supplement_upload_no_rule),temp.size() - picUserPiked.size()),
                                getString(R.string.i_see), null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null);
                    }
                }

                // Paths already in the list are not added again, so preselected paths the picker
                // returns a second time are skipped.
                ArrayList<String> localPathList = new ArrayList<>();
                for (HouseImg selectedPhoto : selectedPhotos) {
                    localPathList.add(selectedPhoto.getLocalPath());
                }

                if(picUserPiked != null) {
                    for(String s : picUserPiked) {
                        if (!localPathList.contains(s)) {
                            HouseImg info = new HouseImg();
                            info.setLocalPath(s);
                            selectedPhotos.add(info);
                        }
                    }
                }
                mAdapter.setData(selectedPhotos);
                mAdapter.notifyDataSetChanged();
                checkImgCount();

                break;
            case REQUEST_CAMERA:
                // 返回摄像头的照片路径
                File file = new File(IMAGE_PATH);
                // A cancelled shot leaves no file or an almost empty one, so nothing is added; the
                // grid is still refreshed.
                if (file.exists() && file.length() > 5) {
                    HouseImg houseImg = new HouseImg();
                    houseImg.setLocalPath(IMAGE_PATH);
                    selectedPhotos.add(houseImg);
                }
                mAdapter.setData(selectedPhotos);
                mAdapter.notifyDataSetChanged();
                checkImgCount();
                break;
            case CODE_DESC://图片描述改变
                if (data != null) {
                    // The list is replaced by the returned one, in the grid too, and null data
                    // leaves it as it was.
                    selectedPhotos = (List<HouseImg>) data.getSerializableExtra("houseImgs");
                    mAdapter.setData(selectedPhotos);
                }
                break;
        }
    }

    /**
     * 筛选符合格式、大小和尺寸要求的图片
     */
    private ArrayList<String> checkImg(ArrayList<String> imgList) {
        // Filters the given list in place and returns that same instance. Any exception ends the
        // loop early, and entries not yet checked stay in the list.
        try {
            Iterator<String> iterator = imgList.iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                File file = new File(s);

                // Matching is case-sensitive, so a name ending in ".JPG" is removed.
                if (!file.getName().endsWith(".jpg") && !file.getName().endsWith(".jpeg") && !file.getName().endsWith(".png")) {
                    iterator.remove();
                    continue;
                }
                // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, as reported by length().
                if (file.length() > 20 * 1024 * 1024) {
                    iterator.remove();
                    continue;
                }

                // inJustDecodeBounds reads only the image size without loading pixels. A file that
                // cannot be decoded reports -1 for both, so it is removed as well. An 800x600
                // image is kept, and a 1024x400 image is removed for its height.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(s, options);
                if (options.outWidth < 640 || options.outHeight < 480) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return imgList;
    }

    @Override
    public void onItemWidgetClick(final int position) {

        // Asks for confirmation first; position is captured for the dialog callback.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.house_supplement_dialog_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.register_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //第二次发布
                        if (!TextUtils.isEmpty(selectedPhotos.get(position).getId())) {
                            uploadPicPresenter.deleteHouseImg(selectedPhotos.get(position).getId());
                            itemPos = position;
                        } else {
                            //第一次发布
                            String localPath = selectedPhotos.get(position).getLocalPath();
                            if (picUserPiked.contains(localPath)) {
                                picUserPiked.remove(localPath);
                            }
                            selectedPhotos.remove(position);
                            LogUtils.e("size = " + selectedPhotos.size());
                            LogUtils.e("itemPos = " + itemPos);
                            LogUtils.e("position = " + position);
                            mAdapter.setData(selectedPhotos);
                            // Later rows are rebound so their positions match. With 6 photos,
                            // removing index 2 leaves 5 and rebinds indices 2 to 4.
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
    public void onItemEditClick(int postion) {
        // Follows the same rule as a grid item tap: edit mode only and not while uploading.
        if (isReviseStatus && !isUploading) {//编辑状态
            // 进入图片修改描述页面
            Intent intent = new Intent(this, HouseImgDescActivity.class);
            intent.putExtra("houseImgList", (Serializable) selectedPhotos);
            intent.putExtra("imgPosition", postion);
            startActivityForResult(intent, CODE_DESC);
        }
    }

    @Override
    public void getQiNiuKeyAfter(String key) {
        // The whole list is handed over, and progress is reported back by index. isUploading is
        // set after the call.
        uploadPicPresenter.uploadPicToQiNiu(key, selectedPhotos);
        isUploading = true;
    }

    @Override
    public void updateStatus(int index) {
        // The loading flag is shown on that item when it is rebound.
        selectedPhotos.get(index).setLoading(true);
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void finishUpdata(int index, String picUrl) {
        selectedPhotos.get(index).setLoading(false);
        mAdapter.notifyItemChanged(index);
        // Storing the URL keeps this image out of needUpCount on the next uploadImg call.
        selectedPhotos.get(index).setImgUrl(picUrl);
        upFinishCount++;
        LogUtils.e("upFinishCount" + upFinishCount);
        LogUtils.e("needUpCount" + needUpCount);
        if (upFinishCount == needUpCount) {//所有图片都上传完成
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
        // The failed path is remembered, and the failure still counts toward completion, so
        // allPicFinishUpload runs even when some uploads fail.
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
    public void finishActivity() {
        finish();
    }

    @Override
    public void toImgDescActivity(int position) {

    }

    @Override
    public void imgDelSuccess() {
        // Removes the index saved in onItemWidgetClick when the delete request was sent, then
        // rebinds the rows that follow.
        selectedPhotos.remove(itemPos);
        mAdapter.setData(selectedPhotos);
        mAdapter.notifyItemRemoved(itemPos);
        mAdapter.notifyItemRangeChanged(itemPos, selectedPhotos.size() - itemPos);
        checkImgCount();
    }

    @Override
    public void imgFirstChange(String imgId) {
        // Passes the image id on to the presenter's setFirstImg.
        uploadPicPresenter.setFirstImg(imgId);
    }

    /**
     * 所有照片上传完成之后调用
     */
    public void allPicFinishUpload() {
        LogUtils.e("cccccccccccccccccccccc");
        // State is reset first so taps work again whatever the outcome.
        isUploading = false;
        upFinishCount = 0;
        if (failUPloadPic != null && failUPloadPic.size() > 0) {//部分图片上传失败
            LogUtils.e("wwwwwwwwwwwwwwwwwwwwww");
            // Each failed image is removed from the list and from the picker preselection so it
            // can be picked again. The house image list is then not sent this round.
            for (String s : failUPloadPic) {
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    if (TextUtils.equals(selectedPhotos.get(i).getLocalPath(), s)) {
                        selectedPhotos.remove(i);
                    }
                    if (picUserPiked.contains(s)) {
                        picUserPiked.remove(s);
                    }
                }
            }
            failUPloadPic.clear();
            mAdapter.setData(selectedPhotos);
            mAdapter.notifyDataSetChanged();
            checkImgCount();
            ToastUtils.showShort(this, "部分图片上传失败");
        } else {//都上传成功
            // Only with a houseId from the intent does the full list, now carrying URLs, go to the
            // presenter.
            if (houseId != null) {
                LogUtils.e("11111111111111111111111111");
                uploadPicPresenter.uploadHouseImg(selectedPhotos, houseId);
            }
        }
    }

}
