/*
 * Builds the first-launch guide pages and hands them to the view through a ViewPager adapter.
 * initData must run first because it creates the page list that addViewList appends to and
 * viewpageData wraps. startBtn ends the guide by storing false for the first-launch flag, opening
 * the login screen and finishing the current Activity.
 */
package com.dorvarel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.ui.activity.ILeadingView;
import com.dorvarel.ui.activity.user.LoginActivity;
import com.dorvarel.ui.adapter.GuideViewPagerAdapter;
import com.dorvarel.utils.ImageUtils;
import com.dorvarel.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePresenter implements IGuidePresenter {
    private Context context;
    private ILeadingView  iGuideView;
    private List<View> mViews;
    private GuideViewPagerAdapter guideViewAdapter;
    /**
     * Overwritten on every loop pass, so it ends up holding the last page's bitmap, the one
     * bitmapDestory recycles.
     */
    private  Bitmap bitmap;
    /**
     * One page per entry; each decoded image is stretched to the page with FIT_XY.
     */
    private  int images[] = {R.mipmap.img_guide_page1, R.mipmap.img_guide_page2};
    public GuidePresenter(ILeadingView iGuideView,Context context){
        this.iGuideView=iGuideView;
        this.context=context;
    }

    @Override
    public void initData() {
        mViews = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            // 加载图片资源
            bitmap = ImageUtils.readBitMap(context, images[i]);

            ImageView iv = new ImageView(context);
            iv.setImageBitmap(bitmap);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mViews.add(iv);
        }
    }

    @Override
    public void addViewList(View view ) {
        // Requires initData first, since mViews is created there.
        mViews.add(view);
    }

    @Override
    public void viewpageData() {
        guideViewAdapter=new GuideViewPagerAdapter(mViews);
        iGuideView.refreshViewpagerAdapter(guideViewAdapter);
    }

    @Override
    public void bitmapDestory() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            // Clearing the field makes later calls skip the block.
            bitmap = null;
            System.gc();
        }
    }

    @Override
    public void startBtn() {
        SPUtils.newInstance(TangoApp.getContext()).setIsFirst(false);
        Intent intent = new Intent(context, LoginActivity.class);
        // The cast below requires context to be an Activity; finishing it removes the guide from
        // the back stack.
        context.startActivity(intent);
        ((Activity)context).finish();
    }
}
