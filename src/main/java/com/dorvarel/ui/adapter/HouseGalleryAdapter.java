/*
 * Supplies the pictures for a Gallery of house photos, building a new ImageView for each position
 * and loading it from a fixed image host prefix joined with the entry's image path. The
 * constructor reads the screen width and so needs an Activity as its context.
 */
package com.dorvarel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dorvarel.entity.HouseImg;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.UiUtils;

import java.util.List;

public class HouseGalleryAdapter extends BaseAdapter {
    /**
     * 上下文
     **/
    private Context context;
    private List<HouseImg> mImageIds;
    private int width;
    private PicassoUtils picassoUtils;

    public HouseGalleryAdapter(Context context, List<HouseImg> mImageIds) {
        this.context = context;
        this.mImageIds = mImageIds;
        picassoUtils = new PicassoUtils(context);
        width = UiUtils.getScreenWidth((Activity) context);
    }

    @Override
    public int getCount() {
        return mImageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = new ImageView(context);
        // Each image view's id is its position, so position 2 gets id 2.
        iv.setId(position);
        // -1 is MATCH_PARENT for both sides, and FIT_XY then stretches the picture to fill that
        // box without keeping its aspect ratio.
        iv.setLayoutParams(new Gallery.LayoutParams(-1, -1));
        //设置缩放类型
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        picassoUtils.disPlay("http://img.house-rental.example/" + mImageIds.get(position).getImgUrl(), iv);

        return iv;
    }
}
