/*
 * Pages service images in a ViewPager, each page showing one image with a position counter. The
 * constructor picks one of two sources. Detail images come with a detail view whose toImgActivity
 * runs on a tap. Plain service images get no tap handling. If both lists are ever set, the detail
 * list takes precedence in getCount and instantiateItem. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.ServiceBean;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.ui.activity.landorlocalservice.ILocalServiceDetailView;
import com.dorvarel.utils.LogUtils;

import java.util.List;

public class ServiceImgVPAdater extends PagerAdapter {
    /**
     * The detail-image source; setData replaces it, and it is checked before mList.
     */
    private List<ServiceDetail.ImgListBean> list;
    private List<ServiceBean.ServeImgBean> mList;
    private Context context;
    /**
     * Target of image taps; only the detail constructor sets it.
     */
    private ILocalServiceDetailView mDetailView;
    public ServiceImgVPAdater(Context context,List<ServiceDetail.ImgListBean> list,ILocalServiceDetailView detailView) {
        this.list = list;
        this.context = context;
        mDetailView = detailView;
    }
    public ServiceImgVPAdater(Context context,List<ServiceBean.ServeImgBean> list) {
        this.mList = list;
        this.context = context;
    }
    /**
     * Replaces the detail list and notifies; with getItemPosition returning POSITION_NONE, every
     * page is re-instantiated from the new list.
     */
    public void setData(List<ServiceDetail.ImgListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Neither list set gives an empty pager.
        return list != null ? list.size() : (mList != null ? mList.size() :0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the page is attached to the container by hand before
        // returning.
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_main_img, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_service_img);
        TextView tv_img_count = (TextView) view.findViewById(R.id.tv_img_count);
        if(list != null){
            // The int sum is evaluated before the string is joined, so position 0 of 5 images
            // reads 1/5 rather than 01/5.
            tv_img_count.setText(position+ 1 + "/" + list.size());
            LogUtils.i("vp = " + list.get(position).getServeImg());
            ImageLoader imageLoader = new ImageLoader.Builder()
                    .url("http://img.housing.example/" + list.get(position).getServeImg())
                    .imgView(iv_img)
                    .build();
            ImageLoaderUtil.getInstance().loadImage(context, imageLoader);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDetailView.toImgActivity();
                }
            });
        }else if(mList != null){
            tv_img_count.setText(position+ 1 + "/" + mList.size());
            ImageLoader imageLoader = new ImageLoader.Builder()
                    .url("http://img.housing.example/" + mList.get(position).getImgUrl())
                    .imgView(iv_img)
                    .build();
            ImageLoaderUtil.getInstance().loadImage(context, imageLoader);
        }
        // The returned view is also the page's key object, which isViewFromObject matches by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every existing page to be destroyed and rebuilt on each notify, not just the
        // pages whose data changed.
        return POSITION_NONE;
    }        // 这样在notifyDataChanged时才能更新
}
