/*
 * Builds one ViewPager page per HouseImg and writes edits straight back into the item objects of
 * the shared list. Each page shows the image, an editable description with a character count and
 * eight label buttons. instantiateItem inflates a fresh page, fills it from list.get(position),
 * and wires a text watcher and click handlers that capture that position; destroyItem removes the
 * page again. Because getItemPosition reports every page as gone, setData rebuilds all live pages
 * from the new list. A page's label state lives in its item's imgLabel, and the adapter-wide
 * typeLabel is updated alongside it.
 */
package com.dorvarel.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;

import java.util.List;

public class HouseImgDescVPAdapter extends PagerAdapter {
	private Context context;
	private List<HouseImg> list;
	/**
	 * Held once for the whole adapter, not per page. It is overwritten each time a page with a
	 * label is instantiated, and every label click handler overwrites it.
	 */
	private String typeLabel;

	public HouseImgDescVPAdapter(Context context, List<HouseImg> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Every instantiated page is destroyed and rebuilt from the new list because getItemPosition
	 * answers POSITION_NONE; earlier edits are already in the old items, since the watcher and
	 * label handlers write them immediately.
	 */
	public void setData(List<HouseImg> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager that no page keeps its place, so each data change
		// re-creates pages rather than leaving them bound to old positions.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view and holder are made for every page with nothing recycled; the holder survives
		// only through the closures below.
		final View view = LayoutInflater.from(context).inflate(
				R.layout.item_house_img_desc, null);
		final ViewHolder holder = new ViewHolder();
		holder.iv_img = (ImageView) view
				.findViewById(R.id.iv_house_desc_img);
		holder.et_desc = (EditText) view
				.findViewById(R.id.et_house_img_describe);
		holder.tv_img_textsum = (TextView) view
				.findViewById(R.id.tv_img_textsum);
		holder.tv_img_count = (TextView) view
				.findViewById(R.id.tv_img_count);
		holder.tv_desc_live = (TextView) view.findViewById(R.id.tv_desc_live);
		holder.tv_desc_study = (TextView) view
				.findViewById(R.id.tv_desc_study);
		holder.tv_desc_bed = (TextView) view.findViewById(R.id.tv_desc_bed);
		holder.tv_desc_kitchen = (TextView) view
				.findViewById(R.id.tv_desc_kitchen);
		holder.tv_desc_toilet = (TextView) view
				.findViewById(R.id.tv_desc_toilet);
		holder.tv_desc_balcony = (TextView) view
				.findViewById(R.id.tv_desc_balcony);
		holder.tv_desc_exterior = (TextView) view
				.findViewById(R.id.tv_desc_exterior);
		holder.tv_desc_rim = (TextView) view.findViewById(R.id.tv_desc_rim);

		// The counter is one-based: position 2 in a list of 5 shows "3/5".
		holder.tv_img_count.setText((position+1)+"/"+ list.size());
		// 图片
		if (!TextUtils.isEmpty(list.get(position).getLocalPath())) {
			ImageLoader imageLoader = new ImageLoader.Builder().url(
					list.get(position).getLocalPath())
					.imgView(holder.iv_img).build();
			ImageLoaderUtil.getInstance().loadImage(context, imageLoader);
		}else if(!TextUtils.isEmpty(list.get(position).getImgUrl())) {
			ImageLoader imageLoader = new ImageLoader.Builder().url(
					"http://img.house.example/" + list.get(position).getImgUrl())
					.imgView(holder.iv_img).build();
			ImageLoaderUtil.getInstance().loadImage(context, imageLoader);
		}
		// 图片描述的文字和当前的类型
		if (!TextUtils.isEmpty(list.get(position).getImgDesc())) {
			holder.et_desc.setText(list.get(position).getImgDesc());
			holder.tv_img_textsum.setText(""
					+ list.get(position).getImgDesc().length());
		}
		// Codes "1" to "8" highlight the matching label view in the order of the holder fields;
		// any other non-empty code still sets typeLabel but highlights nothing.
		if (!TextUtils.isEmpty(list.get(position).getImgLabel())) {
			typeLabel = list.get(position).getImgLabel();
			switch (list.get(position).getImgLabel()) {
			case "1":
				setBackColorTextSelect(holder.tv_desc_live);
				break;
			case "2":
				setBackColorTextSelect(holder.tv_desc_study);
				break;
			case "3":
				setBackColorTextSelect(holder.tv_desc_bed);
				break;
			case "4":
				setBackColorTextSelect(holder.tv_desc_kitchen);
				break;
			case "5":
				setBackColorTextSelect(holder.tv_desc_toilet);
				break;
			case "6":
				setBackColorTextSelect(holder.tv_desc_balcony);
				break;
			case "7":
				setBackColorTextSelect(holder.tv_desc_exterior);
				break;
			case "8":
				setBackColorTextSelect(holder.tv_desc_rim);
				break;
			default:
				break;
			}
		}
		// 描述的监听,传出数据
		holder.et_desc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				holder.tv_img_textsum.setText("" + s.length());
				list.get(position).setImgDesc(s.toString().trim());
			}
		});
		// label类型的监听
		holder.tv_desc_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "1")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "1";
					setBackColorTextSelect(holder.tv_desc_live);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});

		holder.tv_desc_study.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "2")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "2";
					setBackColorTextSelect(holder.tv_desc_study);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});
		holder.tv_desc_bed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "3")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "3";
					setBackColorTextSelect(holder.tv_desc_bed);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});

		holder.tv_desc_kitchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "4")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "4";
					setBackColorTextSelect(holder.tv_desc_kitchen);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});
		holder.tv_desc_toilet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "5")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "5";
					setBackColorTextSelect(holder.tv_desc_toilet);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});

		holder.tv_desc_balcony.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "6")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "6";
					setBackColorTextSelect(holder.tv_desc_balcony);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});
		holder.tv_desc_exterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "7")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "7";
					setBackColorTextSelect(holder.tv_desc_exterior);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});

		holder.tv_desc_rim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearColors(holder);
				if (TextUtils.equals(list.get(position).getImgLabel(), "8")) {
					typeLabel = "";
					list.get(position).setImgLabel("");
				} else {
					typeLabel = "8";
					setBackColorTextSelect(holder.tv_desc_rim);
					list.get(position).setImgLabel(typeLabel);
				}
			}
		});

		// ViewPager expects instantiateItem to attach the page and destroyItem to detach it.
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The holder, watcher and click handlers go with the view; the item keeps whatever was
		// last written.
		container.removeView((View) object);
	}

	private void clearColors(ViewHolder holder) {
		setBackColorTextUnSelect(holder.tv_desc_live);
		setBackColorTextUnSelect(holder.tv_desc_study);
		setBackColorTextUnSelect(holder.tv_desc_bed);
		setBackColorTextUnSelect(holder.tv_desc_kitchen);
		setBackColorTextUnSelect(holder.tv_desc_toilet);
		setBackColorTextUnSelect(holder.tv_desc_balcony);
		setBackColorTextUnSelect(holder.tv_desc_exterior);
		setBackColorTextUnSelect(holder.tv_desc_rim);
	}

	private void setBackColorTextUnSelect(TextView tv) {
		tv.setTextColor(context.getResources().getColor(R.color.color_text));
		tv.setBackgroundResource(R.drawable.bg_btn_circular_white);
	}

	/**
	 * Selected look is white text on the yellow background; setBackColorTextUnSelect restores the
	 * regular text color on the white rounded background.
	 */
	private void setBackColorTextSelect(TextView tv) {
		tv.setTextColor(context.getResources().getColor(R.color.bg_white));
		tv.setBackgroundResource(R.drawable.bg_btn_yellow);
	}

	/**
	 * Groups the views of one page; each page gets its own instance, which that page's listeners
	 * capture.
	 */
	private class ViewHolder {
		ImageView iv_img;
		EditText et_desc;
		TextView tv_img_textsum,tv_img_count;
		TextView tv_desc_live, tv_desc_study, tv_desc_bed, tv_desc_kitchen;
		TextView tv_desc_toilet, tv_desc_balcony, tv_desc_exterior,
				tv_desc_rim;
	}
}
