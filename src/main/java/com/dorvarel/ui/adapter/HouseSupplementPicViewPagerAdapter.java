/*
 * Builds the pages of the house-completion picture pager on demand, one CENTER_CROP ImageView per
 * PicUploadInfo. Picasso loads each picture from the local file when a path is set, otherwise from
 * the uploaded image name joined to a fixed image host. Every page tap calls
 * mainView.toUploadPicActivity. setData swaps the list, and POSITION_NONE from getItemPosition
 * makes the pager rebuild all pages.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dorvarel.entity.PicUploadInfo;
import com.dorvarel.ui.activity.house.IHouseSupplementMainView;

import java.io.File;
import java.util.List;

/**
 * 完善房源页顶部的房源图片，点击图片进入上传图片页
 */
public class HouseSupplementPicViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<PicUploadInfo> list;
    private IHouseSupplementMainView mainView;

    public HouseSupplementPicViewPagerAdapter(Context context, List<PicUploadInfo> list, IHouseSupplementMainView mainView) {
        this.context = context;
        this.list = list;
        this.mainView = mainView;
    }

    /**
     * Only the reference changes; the new list is read when the pager rebuilds its pages.
     */
    public void setData(List<PicUploadInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page gets a new ImageView, and destroyItem only removes it from the container.
        ImageView iv_img = new ImageView(context);
        iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PicUploadInfo info = list.get(position);
        // 本地图片优先，否则显示已上传的图片
        if (!TextUtils.isEmpty(info.getLocalPath())) {
            // The local path is turned into a file Uri for Picasso.
            Picasso.with(context).load(Uri.fromFile(new File(info.getLocalPath()))).into(iv_img);
        } else if (!TextUtils.isEmpty(info.getImgUrl())) {
            // The stored value is a name relative to the image host, so "a.jpg" is loaded from the
            // fixed host prefix followed by "a.jpg".
            Picasso.with(context).load("http://img.listings.example/" + info.getImgUrl()).into(iv_img);
        }
        // The listener is attached even when no picture was loaded, so an empty page still leads
        // to the upload screen.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.toUploadPicActivity();
            }
        });
        container.addView(iv_img);
        return iv_img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 这样在notifyDataSetChanged时才能更新
        return POSITION_NONE;
    }
}
