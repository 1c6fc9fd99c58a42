/*
 * Shows the photos attached to a house as a grid of cells built from
 * item_house_supplement_upload_pic. Each PicUploadInfo is drawn from its local file when it has a
 * local path, or else from the image host joined with its server path. Outside revise mode one
 * extra trailing cell shows the add picture. In revise mode there is no add cell, and every cell
 * shows a delete icon whose click passes the cell's position to
 * IHouseSupplementUploadPicView.onItemWidgetClick. setData replaces the list and the mode together
 * before redrawing.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvarel.R;
import com.dorvarel.entity.PicUploadInfo;
import com.dorvarel.ui.activity.house.IHouseSupplementUploadPicView;

import java.io.File;
import java.util.List;

public class HouseSupplementUpLoadPicAdapter extends BaseAdapter {

    private Context context;

    // 上传到服务器对的图片实体数组 和是否处于修改模式
    private List<PicUploadInfo> photoPaths;
    /**
     * Boxed Boolean that getCount and getView unbox, so it must not be null when the grid is
     * drawn.
     */
    private Boolean isReviseStatus;

    private IHouseSupplementUploadPicView iUploadPicView;

    public HouseSupplementUpLoadPicAdapter(Context context, List<PicUploadInfo> photoPaths, Boolean isReviseStatus, IHouseSupplementUploadPicView iUploadPicView) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.isReviseStatus = isReviseStatus;
        this.iUploadPicView = iUploadPicView;
    }

    public void setData(List<PicUploadInfo> photoPaths, Boolean isReviseStatus) {
        this.photoPaths = photoPaths;
        this.isReviseStatus = isReviseStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 photos, revise mode gives 3 cells; otherwise 4, with the add cell at position 3.
        // A null list gives 0 cells in revise mode and a single add cell otherwise.
        return isReviseStatus ? (photoPaths != null ? photoPaths.size() : 0) : (photoPaths != null ? photoPaths.size() + 1 : 1);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_supplement_upload_pic, null);
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.iv_icon_delete = (ImageView) convertView.findViewById(R.id.iv_icon_delete);
            viewHolder.probar_upload_pic = (ProgressBar) convertView.findViewById(R.id.probar_upload_pic);
            viewHolder.tv_show_first = (TextView) convertView.findViewById(R.id.tv_show_first);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clear the picture first so a recycled cell does not keep the previous row's photo while
        // the new one loads.
        viewHolder.ivPhoto.setImageDrawable(null);

        // 这里根据图片的修改模式条件来判断是否展示删除按钮
        if (isReviseStatus) {
            // 如果是修改模式
            viewHolder.iv_icon_delete.setVisibility(View.VISIBLE);
            // 监听删除按钮
            viewHolder.iv_icon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iUploadPicView.onItemWidgetClick(position);
                }
            });
        } else {
            viewHolder.iv_icon_delete.setVisibility(View.GONE);
        }

        // 如果isReviseStatus是true就为修改模式，不会展示添加按钮
        if (photoPaths != null && position < photoPaths.size()) {
            PicUploadInfo info = photoPaths.get(position);

            // A local path takes precedence over the server path when both are set.
            if (info.getLocalPath() != null) {
                // 这里是本地图片
                Uri uri = Uri.fromFile(new File(info.getLocalPath()));
                // fit() scales the picture to the ImageView's bounds, and a file that cannot be
                // read falls back to the launcher icon.
                Picasso.with(context).load(uri).fit().error(R.mipmap.ic_launcher).into(viewHolder.ivPhoto);
            } else {
                // 这是服务器图片的地址,需要进行网络加载
                String url = info.getImgUrl();
                Picasso.with(context).load("http://img.listings.example/" + url).into(viewHolder.ivPhoto);
            }

            // 如果是首图则展示标签
            if (info.getImgFirst() == 1) {
                viewHolder.tv_show_first.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_show_first.setVisibility(View.GONE);
            }

        } else {
            Picasso.with(context).load(R.mipmap.pic_add).fit().into(viewHolder.ivPhoto);
            viewHolder.tv_show_first.setVisibility(View.GONE);
            // The progress bar is hidden here only, in the add cell; photo cells leave its
            // visibility as it was.
            viewHolder.probar_upload_pic.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView ivPhoto, iv_icon_delete;
        private TextView tv_show_first;
        private ProgressBar probar_upload_pic;
    }
}
