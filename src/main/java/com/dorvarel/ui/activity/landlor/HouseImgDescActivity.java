/*
 * Shows a list of house images in a swipeable pager, starting at a chosen image, and returns the
 * list to the caller when the user is done. The list and the start index arrive in the intent. A
 * serialized deep copy of the list is kept as a snapshot, so leaving can compare the working list
 * against it and ask whether to save. Finishing either sends the images that already carry an id
 * to the presenter, whose doIntent callback then returns the whole list with RESULT_OK, or returns
 * the list directly when no image has an id.
 */
package com.dorvarel.ui.activity.landlor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.presenter.landlor.HouseImgDescPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseImgDescVPAdapter;
import com.dorvarel.utils.ArrayListUtils;
import com.dorvarel.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片描述
 */
public class HouseImgDescActivity extends BaseActivity implements View.OnClickListener,IHouseImgDescView {
    // 工具栏 右侧按钮
    private TextView tv_right;
    // 房屋图片描述 viewpager
    private ViewPager vp_house_img_desc;
    /**
     * The working list handed to the pager adapter and returned to the caller.
     */
    private List<HouseImg> houseImgs;
    /**
     * Snapshot taken before any view exists; it stays null if the copy fails.
     */
    private List<HouseImg> copyHouseImgs;
    /**
     * Page to open first; it defaults to 0 when the intent has no "imgPosition" extra.
     */
    private int position;
    private HouseImgDescPresenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_img_desc);
        // initData must run before initView, because the adapter and setCurrentItem read houseImgs
        // and position.
        initData();
        setTitle();
        initView();
    }
    private void initData(){
        try{
            houseImgs = (List<HouseImg>) getIntent().getSerializableExtra("houseImgList");
            copyHouseImgs = deepCopy(houseImgs);
            position = getIntent().getIntExtra("imgPosition", 0);
            LogUtils.e(houseImgs.toString());
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
    }
    /**
     * Copies by writing the whole list to an in-memory byte stream with Java serialization and
     * reading it back, so the result shares no objects with src. Every element must be
     * Serializable, and a null src comes back as null.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }
    private void initView(){
        tv_right = (TextView) findViewById(R.id.title_house_img_desc)
                .findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        vp_house_img_desc = (ViewPager) findViewById(R.id.vp_house_img_desc);
        HouseImgDescVPAdapter mAdapter = new HouseImgDescVPAdapter(this, houseImgs);
        vp_house_img_desc.setAdapter(mAdapter);
        vp_house_img_desc.setCurrentItem(position);

    }
    /**
     * 设置标题栏
     */
    private void setTitle() {
        setTitleStr(getString(R.string.house_add_desc));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();

            }
        });
        showRightWithText(getString(R.string.house_img_finish),new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                checkStaus();

            }
        });
    }
    private void onBack() {
        // Equal lists mean there is nothing to save, so the screen closes without asking;
        // otherwise the dialog's save button takes the same path as the finish button.
        if (ArrayListUtils.equalList(houseImgs, copyHouseImgs)){
            //如果传入的图片信息和新获取的信息一致没有进行任何修改时,不弹出提示框
            finish();
        }else{
            showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no,
                    new DialogInterface.OnClickListener() { //点击'保存'按钮回调
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            checkStaus();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }, R.color.color_default);
        }
    }
    @Override
    public void onBackPressed() {
        onBack();
    }
    private void checkStaus(){
        List<HouseImg> newList = new ArrayList<HouseImg>();
        // Images without an id are not sent to the server, but they stay in houseImgs and are
        // still returned to the caller on both branches below.
        for (HouseImg houseImg :houseImgs ){
            if (!TextUtils.isEmpty(houseImg.getId()))
            //存在图片的id信息,说明是已经上传到服务器的图片
            newList.add(houseImg);
        }
        if (newList.size()>0){
            // A new presenter is built on each call, and this path finishes only when the
            // presenter calls doIntent.
            mPresenter = new HouseImgDescPresenter(this,this);
            mPresenter.updataHouseImgDesc(newList);
        }else{
            // With no uploaded image there is nothing to update remotely, so the list goes
            // straight back under the "houseImgs" key.
            Intent intent  = new Intent(this,
                    HouseSupplementUploadImgActivity.class);
            intent.putExtra("houseImgs",(Serializable)houseImgs);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_house_img_desc:

                break;

        }
    }

    @Override
    public void doIntent() {
        Intent intent  = new Intent(this,
                HouseSupplementUploadImgActivity.class);
        intent.putExtra("houseImgs", (Serializable) houseImgs);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
