/*
 * Backs a drag-sortable RecyclerView of HouseImg items whose first row is drawn as a tall cover
 * image, whose later rows are half that height, and which can end with a footer view. Drag and
 * dismiss callbacks edit the caller's list in place and tell the RecyclerView. When a drag changes
 * which uploaded item sits at index 0, the new cover's id goes to the IServiceUploadPicView. That
 * view also receives delete-icon clicks, while an optional OnItemClickListener receives row taps.
 * setStatus controls whether delete icons show, and setFooterView adds the trailing row that
 * changes both the count and the view types.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvarel.R;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.ui.activity.landorlocalservice.IServiceUploadPicView;
import com.dorvarel.ui.activity.personal.PersonalAboutUsActivity;
import com.dorvarel.ui.view.dragRecyclerView.ItemTouchHelperAdapter;
import com.dorvarel.ui.view.dragRecyclerView.ServiceViewHolder;
import com.dorvarel.utils.LogUtils;

import java.util.List;

public class ServiceImgUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{
    private Context mContext;
    /**
     * Held by reference, not copied, so drag and dismiss edits change the caller's list. Image
     * rows share indexes with it because the footer is always last.
     */
    private List<HouseImg> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives cover changes from onItemMove and delete-icon clicks, each with the row's current
     * layout position.
     */
    private IServiceUploadPicView iView;
    /**
     * Read only when a row is bound, so a change through setStatus shows on rows as they are next
     * bound.
     */
    private boolean isResave;

    /**
     * Indexes the list directly, so the footer's position, list.size(), is out of range here.
     */
    public HouseImg getItem(int position){
        return list.get(position);
    }
    public ServiceImgUploadAdapter(Context context, List<HouseImg> list, IServiceUploadPicView iView) {
        this.list = list;
        this.iView = iView;
        mContext = context;
    }
    /**
     * When non-null, adds exactly one row after all images. getItemCount, getItemViewType and
     * onCreateViewHolder all branch on it.
     */
    private View mFooterView;
    /**
     * Position 0 is TYPE_FIRST unless it is the footer. TYPE_FOOTER, the last row, appears only
     * when mFooterView is set, and every other row is TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_FIRST = 0;

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Notifies after the assignment, so getItemCount()-1 is already the footer's index: with three
     * images the count is 4 and the insert is at 3.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView == null) {
            return position == 0 ? TYPE_FIRST : TYPE_NORMAL;
        }
        // The footer test runs before the position-0 test, so with an empty list and a footer the
        // only row, 0, is the footer rather than the cover.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (position == 0) {
            return TYPE_FIRST;
        }
        return TYPE_NORMAL;
    }
    @Override
    public void onItemDismiss(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove-then-insert shifts the items in between by one: moving 0 to 2 in [A,B,C] gives
        // [B,C,A].
        list.add(toPosition, list.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // 首图变化且新首图已上传（有url和id）时，通知更换首图
        if(toPosition == 0 && !TextUtils.isEmpty(list.get(0).getImgUrl()) && !TextUtils.isEmpty(list.get(0).getId())) {
            iView.imgFirstChange(list.get(0).getId());
        }else if(fromPosition == 0 && !TextUtils.isEmpty(list.get(0).getImgUrl()) &&!TextUtils.isEmpty(list.get(0).getId())){
            iView.imgFirstChange(list.get(0).getId());
        }

        // Every move is accepted, so the drag helper never refuses a target.
        return true;
    }

    /**
     * Receives the tapped row view and the position the row holds at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener=mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ServiceViewHolder holder;
        // The footer holder wraps the one view passed to setFooterView instead of inflating a new
        // one.
        if(mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new ServiceViewHolder(mFooterView);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the layout parameters are set in code below.
            View v = inflater
                    .inflate(R.layout.item_service_upimg, null);

            RelativeLayout.LayoutParams layoutParams;
            // Row heights come from the RecyclerView width with integer division: a 720px-wide
            // parent gives a 540px cover row and 270px other rows.
            if (viewType==TYPE_FIRST){
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        parent.getWidth()*3/4);
            }else {
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        parent.getWidth()*3/8);
            }
            v.setLayoutParams(layoutParams);

            holder = new ServiceViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder, including the footer's, is a ServiceViewHolder, so this cast holds for all
        // view types.
        ServiceViewHolder myViewHolder= (ServiceViewHolder) holder;

        if(getItemViewType(position) == TYPE_NORMAL || getItemViewType(position) == TYPE_FIRST) {
            if (position==0){
                myViewHolder.tv_img_tab.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.tv_img_tab.setVisibility(View.GONE);
            }

            if (isResave) {
                myViewHolder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.iv_delete.setVisibility(View.GONE);
            }
            // Items without a local path load from the server using their stored image URL
            // appended to a fixed base. Items picked on the device load from their local path
            // instead.
            if(TextUtils.isEmpty(list.get(position).getLocalPath())){
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .url("http://img.housing.example/" + list.get(position).getImgUrl())
                        .imgView(myViewHolder.iv_img).build();
                ImageLoaderUtil.getInstance().loadImage(mContext, imageLoader);
            }else {
                ImageLoader imageLoader = new ImageLoader.Builder()
                        .url(list.get(position).getLocalPath())
                        .imgView(myViewHolder.iv_img).build();
                ImageLoaderUtil.getInstance().loadImage(mContext, imageLoader);
            }
            // A loading item shows its upload percent. Otherwise the model's percent is reset to
            // 0, so binding also writes to the list.
            if (list.get(position).isLoading()) {
                myViewHolder.iv_progress.setVisibility(View.VISIBLE);
                myViewHolder.iv_progress.setProgress(list.get(position).getPercent());
                LogUtils.i("Percent == " + list.get(position).getPercent());
            } else {
                list.get(position).setPercent(0);
                myViewHolder.iv_progress.setProgress(1);
            }
            myViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time.
                    iView.onItemWidgetClick(holder.getLayoutPosition());
                }
            });
            // Attached only when a listener is already set at bind time; a listener set later
            // reaches only rows bound after that.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position follows drags, so after moving a row from 2 to 0 a
                        // tap reports 0.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }else if(getItemViewType(position) == TYPE_FOOTER){
            // The footer row only wires tv_house_img_rule, so the view given to setFooterView
            // needs that id.
            myViewHolder.tv_house_img_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonalAboutUsActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: three images and a footer count as 4.
        if(mFooterView == null) {
            return list.size();
        } else {
            return list.size()+1;
        }
    }

    public void setStatus(boolean isResave) {
        this.isResave = isResave;
    }
    /**
     * Swaps the list reference without notifying; the caller decides when the RecyclerView
     * refreshes.
     */
    public void setData(List<HouseImg> list) {
        this.list = list;
    }
}
