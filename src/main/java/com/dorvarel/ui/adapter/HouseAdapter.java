/*
 * Binds a list of HouseModel entries to rows built from the item_house layout, reusing row views
 * through a ViewHolder kept in each view's tag. Each row shows one of two panels, chosen by the
 * entry's status string. Status "-1" or "4" shows the supplement panel. Any other status shows the
 * complete panel, with title, remaining stock, and a price or status label whose text, colour and
 * overlay depend on the status. Cover images are loaded through PicassoUtils from a fixed image
 * host followed by the entry's cover path. setData swaps the whole list and asks the list view to
 * redraw.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseModel;
import com.dorvarel.utils.PicassoUtils;

import java.util.List;

public class HouseAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows and getView is never asked for a row.
     */
    private List<HouseModel> houseInfos;
    /**
     * Created once per adapter from the same context and reused for every row's cover image.
     */
    private PicassoUtils picassoUtils;

    public HouseAdapter(Context context, List<HouseModel> houseInfos) {
        this.context = context;
        this.houseInfos = houseInfos;
        picassoUtils = new PicassoUtils(context);
    }

    /**
     * Stores the given list reference, replacing the previous one, then notifyDataSetChanged makes
     * the list view call getCount and getView again.
     */
    public void setData(List<HouseModel> houseInfos) {
        this.houseInfos = houseInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return houseInfos != null ? houseInfos.size() : 0;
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

        HouseAdapter.ViewHolder viewHolder;
        // Inflate and look up child views only when the list view has no recycled row to offer;
        // the lookups are cached in the holder so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house, null);
            viewHolder.rl_house = (RelativeLayout) convertView.findViewById(R.id.rl_house);
            viewHolder.rl_house_supplement=(RelativeLayout)convertView.findViewById(R.id.rl_house_supplement);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.iv_house_list_no_sumbit=(ImageView)convertView.findViewById(R.id.iv_house_list_no_sumbit);
            viewHolder.house_main_zhezhao = (ImageView) convertView.findViewById(R.id.house_main_zhezhao);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still shows whatever the previous entry set, so each branch below
            // sets the visibility of both panels and the overlay itself.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.equals accepts null, so an entry with a null status takes the complete-panel
        // branch and matches none of its inner cases.
        if(TextUtils.equals(houseInfos.get(position).getStatus(),"-1")||TextUtils.equals(houseInfos.get(position).getStatus(),"4")){
            // 数据没有上传完整的,渲染港数据不完整的的控件
            picassoUtils.disPlay("http://img.listings.example/"+houseInfos.get(position).getCoverImg(),viewHolder.iv_house_list_no_sumbit);

            // Hide the complete panel and show the supplement panel; the overlay is hidden as well
            // so it cannot carry over from a reused row.
            viewHolder.rl_house.setVisibility(View.GONE);
            viewHolder.rl_house_supplement.setVisibility(View.VISIBLE);

            viewHolder.house_main_zhezhao.setVisibility(View.GONE);
        }else{
            // 数据完整,渲染数据完整的的控件
            picassoUtils.disPlay("http://img.listings.example/"+houseInfos.get(position).getCoverImg(),viewHolder.iv_img);

            viewHolder.rl_house.setVisibility(View.VISIBLE);
            viewHolder.rl_house_supplement.setVisibility(View.GONE);

            viewHolder.tv_title.setText(houseInfos.get(position).getTitle());
            // For example, a total stock of 5 is shown as "剩余5套".
            viewHolder.tv_count.setText("剩余" + houseInfos.get(position).getTotalStock() + "套");
            // Status "1" shows the price, such as "￥300", in green with no overlay. Statuses "2"
            // and "0" show a red string resource with the overlay visible. Status "3" shows red
            // text without the overlay.
            if (TextUtils.equals(houseInfos.get(position).getStatus(), "1")) {
                viewHolder.tv_price.setText("￥" + houseInfos.get(position).getPrice());
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_13AE67));
                viewHolder.house_main_zhezhao.setVisibility(View.GONE);
            } else if (TextUtils.equals(houseInfos.get(position).getStatus(), "2")) {
                viewHolder.tv_price.setText(context.getResources().getString(R.string.house_main_cancle_add));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_D92019));
                viewHolder.house_main_zhezhao.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(houseInfos.get(position).getStatus(), "3")) {
                viewHolder.tv_price.setText(context.getResources().getString(R.string.house_main_no_pass));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_D92019));
                viewHolder.house_main_zhezhao.setVisibility(View.GONE);
            } else if (TextUtils.equals(houseInfos.get(position).getStatus(), "0")) {
                viewHolder.tv_price.setText(context.getResources().getString(R.string.house_main_waite_pass));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.color_D92019));
                viewHolder.house_main_zhezhao.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    /**
     * Holds the child views found at inflation time so a recycled row can be rebound without
     * searching its view tree again.
     */
    class ViewHolder {
        RelativeLayout rl_house,rl_house_supplement;
        ImageView iv_house_list_no_sumbit;
        ImageView iv_img, house_main_zhezhao;
        TextView tv_comment;
        TextView tv_count;
        TextView tv_title;
        TextView tv_price;
    }
}
