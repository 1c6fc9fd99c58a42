/*
 * Pages through a list of images in a ViewPager, with one full-size ImageView per page, starting
 * at a chosen index and keeping the title in step with the current page. onCreate must read the
 * Intent before building the title and pager, because both use imgList and position. Each page
 * turns a bare key into a full address and hands it to ImageLoaderUtil. Tapping a page or the back
 * button closes the screen.
 */
package com.dorvarel.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvarel.R;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看一组图片，标题显示“第几张/共几张”，点击图片关闭。
 * 读取 "data"（图片地址列表，可为七牛 key）和 "POSOTION"（打开时显示的下标）。
 */
public class ImagePreviewActivity extends BaseActivity {

    /**
     * Callers pass Qiniu keys; every image host serves the same keys.
     */
    private static final String IMG_HOST = "http://img.example/";

    private ViewPager vp_image_preview;
    private List<String> imgList = new ArrayList<String>();
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initIntent();
        initTitle();
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initIntent() {
        Object data = getIntent().getSerializableExtra("data");
        // Anything other than a List, including a missing extra, leaves the empty list, so the
        // pager shows no pages.
        if (data instanceof List) {
            imgList = (List<String>) data;
        }
        position = getIntent().getIntExtra("POSOTION", 0);
        // Out-of-range starts fall back to 0, e.g. "POSOTION" 5 with 3 images, or any value with
        // an empty list.
        if (position < 0 || position >= imgList.size()) {
            position = 0;
        }
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setIndex(position);
    }

    private void initView() {
        vp_image_preview = (ViewPager) findViewById(R.id.vp_image_preview);
        // Pages are built on demand, and each page's ImageView is its own key. So isViewFromObject
        // compares them directly, and destroyItem just removes the view.
        vp_image_preview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // A photo that is not uploaded yet has no address and stays empty.
                String url = imgList.get(index);
                // Only addresses that do not start with "http" get IMG_HOST in front, e.g. "a.jpg"
                // becomes IMG_HOST + "a.jpg", while an "https" address is kept as is.
                if (url != null && !url.startsWith("http")) {
                    url = IMG_HOST + url;
                }
                ImageLoader loader = new ImageLoader.Builder().url(url).imgView(imageView).build();
                ImageLoaderUtil.getInstance().loadImage(ImagePreviewActivity.this, loader);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // Keeps the page count in the title in step with swipes.
        vp_image_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                setIndex(index);
            }
        });
        // Called after setAdapter, because the pager can only move to a page once it knows the
        // page count.
        vp_image_preview.setCurrentItem(position);
    }

    private void setIndex(int index) {
        // Shows for example "2/3"; an empty list shows nothing.
        setTitleStr(imgList.isEmpty() ? "" : (index + 1) + "/" + imgList.size());
    }
}
