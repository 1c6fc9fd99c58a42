/*
 * Holds the views of one image row in a draggable RecyclerView list, where the picture sits inside
 * a FillProgressBar. It changes the row's look while the row is dragged and after it is released.
 */
package com.dorvarel.ui.view.dragRecyclerView;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.view.FillProgressBar;

public class ServiceViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_img_tab, tv_house_img_rule;
    public ImageView iv_img;
    public ImageView iv_delete;
    public ProgressBar probar_upload_pic;
    public FillProgressBar iv_progress;

    public ServiceViewHolder(View itemView) {
        super(itemView);
        // The layout_container view must be a FillProgressBar, and it is looked up first because
        // the next line needs it. The row image is the view returned by its getContentView, not
        // one found by id, so that view must be an ImageView.
        iv_progress = (FillProgressBar) itemView.findViewById(R.id.layout_container);
        iv_img = (ImageView) iv_progress.getContentView();
        iv_delete = (ImageView) itemView.findViewById(R.id.iv_img_delete);
        tv_img_tab = (TextView) itemView.findViewById(R.id.tv_img_tab);
        probar_upload_pic = (ProgressBar) itemView.findViewById(R.id.probar_upload_pic);
        tv_house_img_rule = (TextView) itemView.findViewById(R.id.tv_house_img_rule);
    }

    public void onItemSelected() {
        itemView.setAlpha(0.7f);
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Color 0 is fully transparent, which removes the gray set by onItemSelected.
     */
    public void onItemClear() {
        itemView.setBackgroundColor(0);
    }
}
