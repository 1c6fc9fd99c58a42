/*
 * Implements a chat input bar inflated into this LinearLayout: a text field with a send button, an
 * emoji pager and a two-item grid for camera or gallery. Clicks, focus and touches on the field
 * decide which panel is shown. After any click, at most one of the emoji panel and the grid stays
 * open, and the soft keyboard is hidden whenever a panel opens. Sending passes the field text and
 * the name set through ToUserName to the SendMessager registered with SendMessagerListener, then
 * clears the field. Choosing a grid item starts a camera or gallery activity from the hosting
 * activity, which receives the result.
 */
package com.dorvarel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.fargment.message.EmoFragment;
import com.dorvarel.ui.fargment.message.FaceFragment;
import com.dorvarel.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatBottomView extends LinearLayout implements View.OnClickListener,
		ViewPager.OnPageChangeListener, EmoFragment.SetOnSpannableStringListener,
		EmoFragment.OnDeleteListener, AdapterView.OnItemClickListener {

	private ViewPager face;
	private ImageView face_face;
	private ImageView iv_face_normal;
	private ImageView iv_face_checked;

	private Button btn_more;
	private Button btn_send;

	private View view;
	private EditText et_sendmessage;
	private GridView more;
	private LinearLayout face_lay;
	private RelativeLayout edittext_layout;

	/**
	 * Parallel to img_more: index 0 is the camera entry and index 1 the gallery entry, matching
	 * the positions handled in onItemClick.
	 */
	private String[] name_more = new String[] { "拍照", "图片" };
	private int[] img_more = new int[] { R.mipmap.ic_camera,
			R.mipmap.ic_pic };

	/**
	 * Parity toggle for the grid. It starts at 1, and each btn_more press increments it, showing
	 * the grid on even values: 1→2 shows it, 2→3 hides it. Every other action resets it to 1, so
	 * the next press always opens the grid.
	 */
	private int more_num = 1;
	private Context context;

	/**
	 * Pages for the emoji ViewPager; it holds only the FaceFragment added in init.
	 */
	private List<Fragment> viewContainter = new ArrayList<Fragment>();

	private Fragment faceFragment;

	private String toUserName;

	private SendMessager sendMessagerListener;

	public ChatBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The cast makes a FragmentActivity context a precondition, because the pager adapter
		// needs its support FragmentManager.
		init((FragmentActivity) context);
	}

	public ChatBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public ChatBottomView(Context context) {
		super(context);
		this.context = context;
		init((FragmentActivity) context);
	}

	private void init(final FragmentActivity context) {
		// Inflating with this as the parent attaches the chat_bottom layout directly to this view,
		// so every findViewById below searches that layout.
		view = LayoutInflater.from(context).inflate(R.layout.chat_bottom, this);
		more = (GridView) view.findViewById(R.id.more);
		more.setVisibility(View.GONE);
		more.setAdapter(new MyMoreAdapter(context));
		face_lay = (LinearLayout) view.findViewById(R.id.face_lay);
		face_lay.setVisibility(View.GONE);
		face = (ViewPager) view.findViewById(R.id.face);

		face_face = (ImageView) view.findViewById(R.id.face_face);
		face_face.setOnClickListener(this);
		btn_more = (Button) view.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

		iv_face_checked = (ImageView) view.findViewById(R.id.iv_face_checked);
		iv_face_checked.setOnClickListener(this);
		iv_face_normal = (ImageView) view.findViewById(R.id.iv_face_normal);
		iv_face_normal.setOnClickListener(this);
		edittext_layout = (RelativeLayout) view
				.findViewById(R.id.edittext_layout);
		et_sendmessage = (EditText) view.findViewById(R.id.et_sendmessage);
		// Gaining focus returns the bar to typing mode. It closes both panels, shows the plain
		// emoji icon and puts the pager back on its first page.
		et_sendmessage.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					more_num = 1;
					iv_face_normal.setVisibility(View.VISIBLE);
					iv_face_checked.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
					face_lay.setVisibility(View.GONE);
					face.setCurrentItem(0);
				}
			}
		});
		// Repeats the focus reset on every touch, because a field that already has focus gets no
		// new focus event. Returning false lets the EditText still handle the touch and place the
		// cursor.
		et_sendmessage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				more_num = 1;
				iv_face_normal.setVisibility(View.VISIBLE);
				iv_face_checked.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				face_lay.setVisibility(View.GONE);
				face.setCurrentItem(0);
				return false;
			}
		});
		et_sendmessage
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard's send action mirrors the send button. The text is only
						// sent when its trimmed form is non-empty, yet the untrimmed text is what
						// goes out. The listener must be set before this point, because it is
						// called without a check.
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							((InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE))
									.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							String areaStr = et_sendmessage.getText()
									.toString().trim();
							if (!StringUtils.isEmpty(areaStr)) {
								more_num = 1;
								iv_face_normal.setVisibility(View.VISIBLE);
								iv_face_checked.setVisibility(View.GONE);
								sendMessagerListener.sendMessage(
										et_sendmessage.getText().toString(),
										toUserName);
								et_sendmessage.setText("");
							}
						}
						return false;
					}
				});
		more.setOnItemClickListener(this);

		faceFragment = new FaceFragment();
		viewContainter.add(faceFragment);
		face.setAdapter(new MyPagerAdapter(context.getSupportFragmentManager()));
		face.setOnPageChangeListener(this);
		face.setCurrentItem(0);

		EmoFragment.OnSpannableStringListener(this);
		EmoFragment.SetOnDeleteListener(this); // 删除按钮的监听
	}

	@Override
	public void onClick(View v) {
		// Every click first closes both panels and rewinds the pager, so each case below only
		// reopens what it needs.
		more.setVisibility(View.GONE);
		face_lay.setVisibility(View.GONE);
		face.setCurrentItem(0);
		switch (v.getId()) {
		case R.id.iv_face_normal:
			more_num = 1;
			iv_face_normal.setVisibility(View.GONE);
			iv_face_checked.setVisibility(View.VISIBLE);
			face_lay.setVisibility(View.VISIBLE);
			edittext_layout.setVisibility(View.VISIBLE);
			// Hiding the keyboard keeps it from covering the emoji panel that has just opened.
			hideSoftKeyboard(context, iv_face_normal);
			break;
		case R.id.iv_face_checked:
			more_num = 1;
			iv_face_normal.setVisibility(View.VISIBLE);
			iv_face_checked.setVisibility(View.GONE);
			face_lay.setVisibility(View.GONE);
			edittext_layout.setVisibility(View.VISIBLE);
			hideSoftKeyboard(context, iv_face_checked);
			break;
		case R.id.btn_more:
			hideSoftKeyboard(context, btn_more);
			iv_face_normal.setVisibility(View.VISIBLE);
			iv_face_checked.setVisibility(View.GONE);
			more_num++;
			// An even count means the grid is opening, for example on the first press after any
			// reset.
			if (more_num % 2 == 0) {
				more.setVisibility(View.VISIBLE);
			} else {
				more.setVisibility(View.GONE);
			}
			break;
		case R.id.face_face:
			hideSoftKeyboard(context, face_face);
			face_lay.setVisibility(View.VISIBLE);
			iv_face_normal.setVisibility(View.GONE);
			iv_face_checked.setVisibility(View.VISIBLE);
			more_num = 1;
			face.setCurrentItem(0);
			break;
		case R.id.btn_send:
			// The same rule as the keyboard send action: only text that is blank after trimming is
			// ignored.
			String areaStr = et_sendmessage.getText().toString().trim();
			if (!StringUtils.isEmpty(areaStr)) {
				more_num = 1;
				iv_face_normal.setVisibility(View.VISIBLE);
				iv_face_checked.setVisibility(View.GONE);
				sendMessagerListener.sendMessage(
						et_sendmessage.getText().toString(), toUserName);
				et_sendmessage.setText("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the given view's window token, so the view must be attached to a window for this to
	 * take effect.
	 */
	public void hideSoftKeyboard(Context mcontext, View view) {
		InputMethodManager imm = (InputMethodManager) mcontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Sets the recipient name that is passed with every later sendMessage call.
	 */
	public void ToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void SendMessagerListener(SendMessager sendMessager) {
		this.sendMessagerListener = sendMessager;
	}

	public interface SendMessager {
		void sendMessage(String content, String userName);
	}

	class MyMoreAdapter extends BaseAdapter {
		private Context context;

		public MyMoreAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The grid length comes from name_more, so img_more needs at least as many entries.
			return name_more.length;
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
			// The holder is created once per recycled cell and kept as its tag, so a reused
			// convertView skips findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_chat_bottom_more, null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.text);
				holder.img = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt.setText(name_more[position]);
			holder.img.setImageResource(img_more[position]);
			return convertView;
		}

		class ViewHolder {
			TextView txt;
			ImageView img;
		}
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter keeps created fragments, so this list is only read when a page
			// is first built.
			return viewContainter.get(position);
		}

		@Override
		public int getCount() {
			return viewContainter.size();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/************************** 表情代码 **********************************************/

	@Override
	public void setSpannableStringListener(SpannableString spannableString) {
		et_sendmessage.append(spannableString);
	}

	@Override
	public void setDelete(KeyEvent event) {
		// Passing KEYCODE_DEL to the field makes it delete as if the hardware delete key were
		// pressed, removing the character or span before the cursor.
		et_sendmessage.onKeyDown(KeyEvent.KEYCODE_DEL, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow name_more: 0 opens the camera and 1 the gallery. Any other position
		// does nothing.
		switch (position) {
		case 0:
			doTakePhoto((Activity) context);// 用户点击了从照相机获取
			break;
		case 1:
			doPickPhotoFromGallery((Activity) context);// 从相册中去获取
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照获取图片
	 */
	private void doTakePhoto(Activity context) {
		try {
			// 启动相机程序
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size picture to image.jpg at the root of external
			// storage, and request code 0 lets the activity's onActivityResult tell this apart
			// from a gallery pick.
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "image.jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// A failure to start an activity, for example when no camera app is installed, is only
			// printed and the bar stays as it is.
			context.startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册获取图片
	 */
	private void doPickPhotoFromGallery(Activity context) {
		try {
			Intent intent;
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Restricts the pick to image MIME types, and request code 1 marks the result as a
			// gallery choice.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			context.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the context, listener and recipient so the host activity can be released. Clicks that
	 * rely on them after this call are not supported.
	 */
	public void onDestroy() {
		context = null;
		sendMessagerListener = null;
		toUserName = null;
	}
}
