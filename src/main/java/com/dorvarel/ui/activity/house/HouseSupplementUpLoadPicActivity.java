/*
 * Lets the user manage the photos of one house: it starts from a list passed in the intent, adds
 * local images from a multi-image picker, marks one photo as the cover, deletes photos, and
 * uploads the new ones. Pressing the upload button asks QiNiuTokenPresenter for a token, and
 * getQiNiuKeyAfter then counts the photos still needing upload and hands the whole list to
 * HouseSupplementUploadPicPresenter. The presenter reports each index through updateStatus,
 * finishUpdata or failedUpdata. Once every pending photo has reported, allPicFinishUpload builds a
 * comma-separated URL string with the cover first and submits it. selectedPhotos is the one list
 * shared by the grid adapter and every action.
 */
package com.dorvarel.ui.activity.house;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.PicUploadInfo;
import com.dorvarel.presenter.QiNiuTokenPresenter;
import com.dorvarel.presenter.house.HouseSupplementUploadPicPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseSupplementUpLoadPicAdapter;
import com.dorvarel.ui.view.BottomPopupWindow;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class HouseSupplementUpLoadPicActivity extends BaseActivity implements IHouseSupplementUploadPicView, View.OnClickListener{
    /**
     * Request code for the picker result, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Request code for the storage permission; onRequestPermissionsResult handles only this code
     * and passes others to super.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Photos passed in under "housepiclist"; they are copied into selectedPhotos, which is what
     * the screen edits.
     */
    private List<PicUploadInfo> housePicFromNet;
    /**
     * Backs the grid adapter; each add, remove or cover change is made here and then pushed with
     * setData or notifyDataSetChanged. An entry with id != 0 is treated as stored on the server,
     * and id 0 as a local-only pick.
     */
    private ArrayList<PicUploadInfo> selectedPhotos = new ArrayList<>();
    /**
     * Paths returned by the picker, passed back as its origin so they show as preselected; deletes
     * and failed uploads remove paths from it.
     */
    private ArrayList<String> picUserPiked = new ArrayList<>();
    private GridView gv_pic_list;
    private RelativeLayout ll_root;
    private HouseSupplementUpLoadPicAdapter upLoadPicAdapter;
    private TextView tv_up_pic;
    /**
     * Grid index whose bottom popup is open; the popup's set-cover and delete actions in onClick
     * act on this index.
     */
    private int onClickPostion = 0;//item点击事件
    private String houseId;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    private HouseSupplementUploadPicPresenter uploadPicPresenter;
    private PopupWindow popupWindow;
    private TextView tv_right;
    /**
     * Edit mode: grid taps are ignored, the upload button is hidden and the adapter is told to
     * show its edit widgets.
     */
    private boolean isReviseStatus = false;
    /**
     * Blocks a second batch while one runs; set after the upload starts and cleared in
     * allPicFinishUpload.
     */
    private boolean isUploading = false;
    /**
     * Counts successes and failures alike, so a batch ends even when some uploads fail; with 3
     * pending photos, 2 successes plus 1 failure reach 3 and trigger allPicFinishUpload.
     */
    private int upFinishCount = 0;//完成上传的个数
    /**
     * Number of photos in the current batch, recomputed in getQiNiuKeyAfter.
     */
    private int needUpCount = 0;
    /**
     * Local paths whose upload failed in the current batch; created on first failure and cleared
     * after the batch.
     */
    private List<String> failUPloadPic;
    /**
     * Reused buffer for the joined URL string sent to the server.
     */
    private StringBuffer upladPicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_upload_pic);
        // initData must run before initView because the adapter is built on selectedPhotos, which
        // initData fills.
        initData();
        setTitle();
        initView();
    }

    private void initData() {
        housePicFromNet = (List<PicUploadInfo>) getIntent().getSerializableExtra("housepiclist");
        houseId = getIntent().getStringExtra("houseId");
        if (housePicFromNet != null && housePicFromNet.size() > 0){
            selectedPhotos.addAll(housePicFromNet);
        }
        HouseSupplementMainActivity.isNeedUpdataPic = true;
    }

    private void setTitle(){
        setTitleStr(getResources().getString(R.string.house_up_load_pic));
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseSupplementUpLoadPicActivity.this.finish();
            }
        });
    }

    private void initView(){
        tv_up_pic = (TextView) findViewById(R.id.tv_up_pic);
        tv_up_pic.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.main_title).findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getResources().getString(R.string.house_supplement_pic_revise));
        tv_right.setOnClickListener(this);
        ll_root = (RelativeLayout) findViewById(R.id.ll_root);
        gv_pic_list  = (GridView) findViewById(R.id.gv_pic_list);
        // The adapter receives the shared list and starts out of edit mode (false).
        upLoadPicAdapter = new HouseSupplementUpLoadPicAdapter(this, selectedPhotos,false, this);
        gv_pic_list.setAdapter(upLoadPicAdapter);
        uploadPicPresenter = new HouseSupplementUploadPicPresenter(this,this);
        gv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode taps do nothing; a position inside the list opens the popup, whose
                // buttons are handled in onClick, and any position past the last photo is the add
                // cell (with 3 photos, position 3 opens the picker).
                if (!isReviseStatus){
                    if (position < selectedPhotos.size()){
                        onClickPostion = position;
                        popupWindow = new BottomPopupWindow(HouseSupplementUpLoadPicActivity.this, HouseSupplementUpLoadPicActivity.this);
                        popupWindow.showAtLocation(ll_root, Gravity.CENTER,0,0);
                    }else {
                        pickImage();
                    }
                }
            }
        });
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // Shows an explanation dialog first when the system asks for a rationale, otherwise
        // requests at once; the negative button only closes the dialog, so no request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(HouseSupplementUpLoadPicActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * 在使用拍摄照片,读取本地图片的地方直接使用
     */
    private void pickImage() {
        // The storage permission is checked only on API 16 and later, the level where
        // READ_EXTERNAL_STORAGE was introduced.
        if (Build.VERSION.SDK_INT >= 16 &&ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.count(1000);
            selector.multi();
            // Passing the earlier picks preselects them, so the result may repeat paths already on
            // screen.
            selector.origin(picUserPiked);
            selector.start(this, REQUEST_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // On grant pickImage runs again and now reaches the picker; a denial ends silently.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The old picks are cleared before being replaced; if data is null the list stays
                // empty.
                picUserPiked.clear();
                if (data != null){
                    picUserPiked = data.getStringArrayListExtra("select_result");
                }
                // New paths are deduplicated against local paths already in selectedPhotos: with
                // a.jpg shown and a.jpg,b.jpg returned, only b.jpg is added. Paths deselected in
                // the picker are not removed from the grid.
                ArrayList<String> localPathList = new ArrayList<>();
                for (PicUploadInfo picInfo: selectedPhotos) {
                    localPathList.add(picInfo.getLocalPath());
                }
                if (picUserPiked != null){
                    for (String path: picUserPiked) {
                        if (!localPathList.contains(path)){
                            PicUploadInfo picInfo = new PicUploadInfo();
                            picInfo.setLocalPath(path);
                            selectedPhotos.add(picInfo);
                        }
                    }
                }
                upLoadPicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_up_pic:
                // A new presenter is built per tap; the key it obtains arrives in
                // getQiNiuKeyAfter.
                qiNiuTokenPresenter = new QiNiuTokenPresenter(HouseSupplementUpLoadPicActivity.this,0);
                qiNiuTokenPresenter.getQiNiuToken();
                break;
            case R.id.tv_right://点击
                // Toggles edit mode, swaps the title button text, and shows the upload button only
                // outside edit mode.
                if (isReviseStatus){//修改状态，当前保存状态
                    isReviseStatus = false;
                    tv_right.setText(getResources().getString(R.string.house_supplement_pic_revise));
                    tv_up_pic.setVisibility(View.VISIBLE);
                }else {//非修改状态，当前修改状态
                    isReviseStatus = true;
                    tv_right.setText(getResources().getString(R.string.store));
                    tv_up_pic.setVisibility(View.GONE);
                }
                upLoadPicAdapter.setData(selectedPhotos, isReviseStatus);
                break;
            case R.id.tv_set_first://设置项
                // The server is told about the new cover only for a stored photo and a known
                // house; for a local photo the flag stays on screen and only affects ordering in
                // allPicFinishUpload.
                if (selectedPhotos.get(onClickPostion).getId() != 0 && houseId != null){
                    uploadPicPresenter.setFirstImg(houseId,  selectedPhotos.get(onClickPostion).getImgUrl());
                }
                // Exactly one photo ends with imgFirst 1, the tapped one; all others are reset to
                // 0.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    if (i == onClickPostion){
                        selectedPhotos.get(i).setImgFirst(1);
                    }else {
                        selectedPhotos.get(i).setImgFirst(0);
                    }
                }
                upLoadPicAdapter.setData(selectedPhotos,false);
                popupWindow.dismiss();
                break;
            case R.id.tv_delete:
                // The popup closes right away while the confirmation stays open; the removal
                // happens only on confirm, using onClickPostion at that moment.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.house_supplement_dialog_sure_delete));
                builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Stored photos are deleted on the server by id and URL; local ones are
                        // also dropped from picUserPiked so the picker no longer preselects them.
                        if (selectedPhotos.get(onClickPostion).getId() != 0){
                            uploadPicPresenter.deleteHouseImg(selectedPhotos.get(onClickPostion).getId() + "",selectedPhotos.get(onClickPostion).getImgUrl());
                        }else {
                            String localPath = selectedPhotos.get(onClickPostion).getLocalPath();
                            if (picUserPiked.contains(localPath)){
                                picUserPiked.remove(localPath);
                            }
                        }
                        selectedPhotos.remove(onClickPostion);
                        upLoadPicAdapter.setData(selectedPhotos,false);
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                popupWindow.dismiss();
                break;
            case R.id.tv_popup_cancel:
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemWidgetClick(final int postion) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.house_supplement_dialog_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (selectedPhotos.get(postion).getId() != 0){
                    LogUtils.d("pos---" + postion);
                    LogUtils.d("photos------" + selectedPhotos.toString());
                    uploadPicPresenter.deleteHouseImg(selectedPhotos.get(postion).getId() + "",selectedPhotos.get(postion).getImgUrl());
                }else {
                    String localPath = selectedPhotos.get(postion).getLocalPath();
                    if (picUserPiked.contains(localPath)){
                        picUserPiked.remove(localPath);
                    }
                }
                selectedPhotos.remove(postion);
                upLoadPicAdapter.setData(selectedPhotos,true);
                LogUtils.d("new-----photos------" + selectedPhotos.toString());
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void getQiNiuKeyAfter(String key) {
        // A key arriving while a batch runs is refused with a toast instead of starting a second
        // batch.
        if (isUploading){
            ToastUtils.showShort(this,"正在上传，请稍后");
        }else {
            needUpCount = 0;
            for (int i = 0; i < selectedPhotos.size(); i++) {
                PicUploadInfo info = selectedPhotos.get(i);
                // A photo is pending when it has a local path but no URL yet; server photos and
                // already uploaded ones are skipped. With 2 server photos and 3 new picks,
                // needUpCount is 3.
                if (info.getLocalPath()!= null && null == info.getImgUrl()){
                    needUpCount ++;
                }
            }
            // With nothing pending a toast asks for new pictures and isUploading stays false.
            if (needUpCount == 0){
                ToastUtils.showShort(this,"请选择需要上传的新图片");
            }else {
                // The whole list is passed; the indices the presenter reports back index into this
                // same list.
                uploadPicPresenter.uploadPicToQiNiu(key,selectedPhotos);
                isUploading = true;
            }
        }
    }

    @Override
    public void updateStatus(int index) {
        // Only visible cells are touched; the child is found by subtracting the first visible
        // position, so with first visible 6, index 8 maps to child 2.
        if (index >= gv_pic_list.getFirstVisiblePosition() && index <= gv_pic_list.getLastVisiblePosition()) {
            //得到要更新的item的view
            int positionInListView = index - gv_pic_list.getFirstVisiblePosition();
            //从view中取得显示进度的控件
            ProgressBar progressBar = (ProgressBar) gv_pic_list.getChildAt(positionInListView).findViewById(R.id.probar_upload_pic);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            // The bar shows a fixed 96 of 100, not real progress, while the thumbnail is hidden.
            progressBar.setProgress(96);
            ((ImageView)gv_pic_list.getChildAt(positionInListView).findViewById(R.id.iv_photo)).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishUpdata(int index, String picUrl) {
        if (index >= gv_pic_list.getFirstVisiblePosition() && index <= gv_pic_list.getLastVisiblePosition()) {
            //得到要更新的item的view
            int positionInListView = index - gv_pic_list.getFirstVisiblePosition();
            //从view中取得显示进度的控件
            ProgressBar progressBar = (ProgressBar) gv_pic_list.getChildAt(positionInListView).findViewById(R.id.probar_upload_pic);
            progressBar.setVisibility(View.GONE);
            ((ImageView)gv_pic_list.getChildAt(positionInListView).findViewById(R.id.iv_photo)).setVisibility(View.VISIBLE);
        }
        // Storing the URL marks the photo as uploaded, so a later batch skips it and
        // allPicFinishUpload includes it.
        selectedPhotos.get(index).setImgUrl(picUrl);
        upFinishCount ++;
        // When the last pending photo reports, the batch is finished.
        if (upFinishCount == needUpCount){
            allPicFinishUpload();
        }
    }

    @Override
    public void failedUpdata(int index) {
        if (index >= gv_pic_list.getFirstVisiblePosition() && index <= gv_pic_list.getLastVisiblePosition()) {
            //得到要更新的item的view
            int positionInListView = index - gv_pic_list.getFirstVisiblePosition();
            //从view中取得显示进度的控件
            ProgressBar progressBar = (ProgressBar) gv_pic_list.getChildAt(positionInListView).findViewById(R.id.probar_upload_pic);
            progressBar.setVisibility(View.GONE);
            ImageView iv_photo = (ImageView)gv_pic_list.getChildAt(positionInListView).findViewById(R.id.iv_photo);
            iv_photo.setVisibility(View.VISIBLE);
        }
        if (failUPloadPic == null){
            failUPloadPic  = new ArrayList<>();
        }
        // The failed path is recorded and still counted, so the batch can reach needUpCount.
        failUPloadPic.add(selectedPhotos.get(index).getLocalPath());
        upFinishCount ++;

        upLoadPicAdapter.setData(selectedPhotos,false);
        if (upFinishCount == needUpCount){
            allPicFinishUpload();
        }
    }

    @Override
    public void showProgressDialog() {
        ProgressBarUtils.show(this);
    }

    @Override
    public void hideProgressDialog() {
        ProgressBarUtils.dismiss();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        ToastUtils.showShort(this,errorMsg);
    }

    /**
     * Ends a batch: drops failed photos, builds the URL string, and submits it to the house.
     */
    public void allPicFinishUpload(){
        isUploading = false;
        // Failed photos are removed from the grid and from picUserPiked, so the user can pick and
        // try them again.
        if (failUPloadPic != null && failUPloadPic.size() > 0){
            for (String str: failUPloadPic) {
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    if (TextUtils.equals(selectedPhotos.get(i).getLocalPath(),str)){
                        selectedPhotos.remove(i);
                    }
                    if (picUserPiked.contains(str)){
                        picUserPiked.remove(str);
                    }
                }
            }
            upLoadPicAdapter.setData(selectedPhotos,false);
            ToastUtils.showShort(this,"部分图片上传失败");
            failUPloadPic.clear();
        }
        if (upladPicUrl == null){
            upladPicUrl = new StringBuffer();
        }
        // The buffer is emptied first so earlier batches leave no text behind.
        upladPicUrl.setLength(0);
        // The cover URL goes first, then the rest joined by commas: with photos A, B (cover) and C
        // the result is "B,A,C". Without a cover, the first other photo starts the string with no
        // leading comma.
        for (PicUploadInfo info : selectedPhotos){
            if (info.getImgFirst() == 1){
                upladPicUrl.append(info.getImgUrl());
            }
        }
        for (PicUploadInfo info : selectedPhotos){
            if (info.getImgFirst() != 1){
                if (upladPicUrl.length() == 0){
                    upladPicUrl.append(info.getImgUrl());
                }else {
                    upladPicUrl.append("," + info.getImgUrl());
                }
            }
        }
        // Reset for the next batch; needUpCount is recomputed when the next key arrives.
        upFinishCount = 0;
        if (houseId != null){
            // Submission needs more than four photos (at least five) and a known houseId; with
            // fewer a toast says so, and with no houseId nothing is sent.
            if (selectedPhotos.size() > 4){
                uploadPicPresenter.uploadHouseImg(upladPicUrl.toString(),Integer.parseInt(houseId));
            }else {
                ToastUtils.showShort(this,"至少上传5张照片才可成功发布");
            }
        }
    }
}
