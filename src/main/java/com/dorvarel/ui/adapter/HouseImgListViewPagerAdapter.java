/*
 * Builds the house image pager's pages on demand, one CENTER_CROP ImageView per HouseImg. Each
 * image is loaded through ImageLoaderUtil from the local file path when there is one, otherwise
 * from the uploaded image name joined to a fixed image host. Every page tap calls
 * mainView.toImgUpActivity. setData swaps the list, and because getItemPosition returns
 * POSITION_NONE, the pager rebuilds every page.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvarel.entity.HouseImg;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.ui.activity.landlor.IHouseSupplementMainView;

import java.util.List;

/**
 * 房源主页顶部的房源图片，点击图片进入上传图片页
 */
public class HouseImgListViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<HouseImg> list;
    private IHouseSupplementMainView mainView;

    public HouseImgListViewPagerAdapter(Context context, List<HouseImg> list, IHouseSupplementMainView mainView) {
        this.context = context;
        this.list = list;
        this.mainView = mainView;
    }

    /**
     * Only the reference is replaced; the pager reads the new list when it rebuilds the pages.
     */
    public void setData(List<HouseImg> list) {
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
        // A fresh ImageView is made for every page and none is reused; destroyItem only detaches
        // it.
        ImageView iv_img = new ImageView(context);
        iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HouseImg houseImg = list.get(position);
        // 本地图片优先，否则显示已上传的图片
        String url = null;
        if (!TextUtils.isEmpty(houseImg.getLocalPath())) {
            url = houseImg.getLocalPath();
        } else if (!TextUtils.isEmpty(houseImg.getImgUrl())) {
            // The stored value is a name relative to the image host, so a name "a.jpg" becomes the
            // fixed host prefix followed by "a.jpg".
            url = "http://img.house.example/" + houseImg.getImgUrl();
        }
        // With neither path set, the page stays a blank ImageView but still opens the upload
        // screen when tapped.
        if (url != null) {
            ImageLoader imageLoader = new ImageLoader.Builder().url(url).imgView(iv_img).build();
            ImageLoaderUtil.getInstance().loadImage(context, imageLoader);
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.toImgUpActivity();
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
