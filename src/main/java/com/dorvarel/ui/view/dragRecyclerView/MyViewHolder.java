/*
 * Holds the views of one image row in a draggable RecyclerView list, looked up once by id. It
 * changes the row's look while the row is picked up for dragging and after it is released.
 */
package com.dorvarel.ui.view.dragRecyclerView;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvarel.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_img_tab,tv_house_img_rule;
    public ImageView iv_img;
    public ImageView iv_delete;
    public ProgressBar probar_upload_pic;
    public TextView tv_img_edit;

    public MyViewHolder(final View itemView) {
        super(itemView);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_house_img);
        iv_delete = (ImageView) itemView.findViewById(R.id.iv_img_delete);
        tv_img_tab = (TextView) itemView.findViewById(R.id.tv_img_tab);
        probar_upload_pic= (ProgressBar) itemView.findViewById(R.id.probar_upload_pic);
        tv_house_img_rule= (TextView) itemView.findViewById(R.id.tv_house_img_rule);
        tv_img_edit= (TextView) itemView.findViewById(R.id.tv_img_edit);
    }

    /**
     * Dims the row to 70 percent opacity on a light gray background to mark it as being dragged.
     */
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
