/*
 * Feeds a RecyclerView of house images for upload, with row 0 drawn twice as tall as the others
 * and an optional footer view appended after the list. Positions below list.size() map directly to
 * list indices, and the footer, when set, is the last position. Rows show delete and edit controls
 * only in the state set by setStatus. Their clicks report the holder's current position to the
 * view interface or to the item click listener. Drag callbacks reorder or remove list entries in
 * place, and a change of the first image is reported through imgFirstChange.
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
import com.dorvarel.ui.activity.landlor.IHouseSupplementUploadPicView;
import com.dorvarel.ui.activity.personal.PersonalAboutUsActivity;
import com.dorvarel.ui.view.dragRecyclerView.ItemTouchHelperAdapter;
import com.dorvarel.ui.view.dragRecyclerView.MyViewHolder;

import java.util.List;

/**
 * 房屋图片上传列表的适配器
 */
public class HouseImgUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
	/**
	 * TYPE_FIRST marks position 0, TYPE_FOOTER the appended footer and TYPE_NORMAL every other
	 * image row.
	 */
	public static final int TYPE_FIRST = 0;
	public static final int TYPE_NORMAL = 2;
	private IHouseSupplementUploadPicView iView;
	public static final int TYPE_FOOTER = 1; // 底部FooterView

	private List<HouseImg> list;
	private View mFooterView; // 底部View
	private boolean isResave;
	private Context mContext;
	
	public HouseImg getItem(int position) {
		return list.get(position);
	}
	
	public HouseImgUploadAdapter(Context context, List<HouseImg> list, IHouseSupplementUploadPicView iView) {
		this.list = list;
		this.iView=iView;
		mContext=context;
	}

	public View getFooterView() {
		return mFooterView;
	}

	/** * 给FooterView赋值 */
	public void setFooterView(View footerView) {
		// The field is already set at this point, so the count includes the footer and
		// getItemCount() - 1 is its position; with 3 images that is 3.
		this.mFooterView = footerView;
		notifyItemInserted(getItemCount() - 1);
	}

	@Override
	public int getItemViewType(int position) {
		if (mFooterView == null) {
			// Without a footer, position 0 is TYPE_FIRST.
			return (position == 0 ? TYPE_FIRST : TYPE_NORMAL);
		}
		// The footer is checked before position 0, so with an empty list and a footer, position 0
		// is the footer.
		if (position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		if (position == 0) {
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
		// Removing and then reinserting shifts the rows in between: moving 0 to 2 in [A,B,C] gives
		// [B,C,A].
		list.add(toPosition, list.remove(fromPosition));
		notifyItemMoved(fromPosition, toPosition);
		// A new cover is reported only when the item now at 0 has both an image URL and an id. In
		// the example B becomes first, so imgFirstChange gets B's id; moving a row to 0 reports
		// that row.
		if(toPosition==0&&!TextUtils.isEmpty(list.get(0).getImgUrl())&&!TextUtils.isEmpty(list.get(0).getId())){
			iView.imgFirstChange(list.get(0).getId());
		}else if(fromPosition==0&&!TextUtils.isEmpty(list.get(0).getImgUrl())&&!TextUtils.isEmpty(list.get(0).getId())){
			iView.imgFirstChange(list.get(0).getId());
		}
		return true;
	}
	
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// 如果是FooterView直接赋值
		if (mFooterView != null && viewType == TYPE_FOOTER) {
			holder = new MyViewHolder(mFooterView);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_upload, null);
			// create a new view
			RelativeLayout.LayoutParams layoutParams;
			if (viewType == TYPE_FIRST) {
				// Row height is derived from the parent's width, 3/4 for the first row and 3/8 for
				// the others; a 1080 px wide parent gives 810 and 405.
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, parent.getWidth() * 3 / 4);
			} else {
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, parent.getWidth() * 3 / 8);
			}

			v.setLayoutParams(layoutParams);
			holder = new MyViewHolder(v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Every holder, including the footer's, is a MyViewHolder, so the cast holds for all
		// types.
		final MyViewHolder myViewHolder = (MyViewHolder) holder;
		if (getItemViewType(position) == TYPE_NORMAL || getItemViewType(position) == TYPE_FIRST) {
			if (position == 0) {
				// 若是第一张图片的话，就显示“封面”的标签
				myViewHolder.tv_img_tab.setVisibility(View.VISIBLE);
			} else {
				myViewHolder.tv_img_tab.setVisibility(View.GONE);
			}
			// setStatus does not notify, so rows already bound keep their old controls until the
			// caller refreshes them.
			if (isResave) {
				// 可以编辑的状态
				myViewHolder.iv_delete.setVisibility(View.VISIBLE);
				myViewHolder.tv_img_edit.setVisibility(View.VISIBLE);
			} else {
				myViewHolder.iv_delete.setVisibility(View.GONE);
				myViewHolder.tv_img_edit.setVisibility(View.GONE);
			}
			// 显示图片
			if (TextUtils.isEmpty(list.get(position).getLocalPath())) {
				ImageLoader imageLoader = new ImageLoader.Builder().url("http://img.house.example/" + list.get(position).getImgUrl()).imgView(myViewHolder.iv_img).build();
				ImageLoaderUtil.getInstance().loadImage(mContext, imageLoader);
			} else {
				ImageLoader imageLoader = new ImageLoader.Builder().url(list.get(position).getLocalPath()).imgView(myViewHolder.iv_img).build();
				ImageLoaderUtil.getInstance().loadImage(mContext, imageLoader);
			}
			// 进度条的显示
			if (list.get(position).isLoading()) {
				myViewHolder.probar_upload_pic.setVisibility(View.VISIBLE);
				myViewHolder.probar_upload_pic.setMax(100);
				myViewHolder.probar_upload_pic.setProgress(96);
			} else {
				myViewHolder.probar_upload_pic.setVisibility(View.GONE);
			}
			// 图片删除. The holder's current position is read at click time, because a drag moves
			// rows without binding them again.
			myViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iView.onItemWidgetClick(myViewHolder.getAdapterPosition());
				}
			});
			// 图片描述的编辑。按钮
			myViewHolder.tv_img_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iView.onItemEditClick(myViewHolder.getAdapterPosition());
				}
			});
			// 图片的点击
			myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Expects setOnItemClickListener to have been called before a row is clicked.
					mOnItemClickListener.onItemClick(v, myViewHolder.getAdapterPosition());
				}
			});
		} else if (getItemViewType(position) == TYPE_FOOTER) {
			// 底部图片规则说明的点击
			((MyViewHolder) holder).tv_house_img_rule.setOnClickListener(new View.OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                    Intent intent = new Intent(mContext,  
                            PersonalAboutUsActivity.class);  
                    mContext.startActivity(intent);
                }
            });
		}
	}

	@Override
	public int getItemCount() {
		return mFooterView == null ? list.size() : list.size() + 1;
	}

	public void setStatus(boolean isResave) {
		this.isResave = isResave;
	}

	/**
	 * Swaps the list without notifying; the caller chooses which change to signal.
	 */
	public void setData(List<HouseImg> list) {
		this.list = list;
	}
}
