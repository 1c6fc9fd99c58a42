/*
 * Shows one page of emoji as a grid with one trailing delete cell; the page's entries come from
 * the fragment arguments, and each entry is split on "-" into an image resource id, a code and a
 * name. A tap on an emoji passes a SpannableString built by EmoUtils.getSmiledText from its code
 * to the static selection listener, and a tap on the last cell passes a KEYCODE_DEL down event to
 * the static delete listener. Both listeners are static, so one registration serves every page and
 * the latest one replaces the earlier.
 */
package com.dorvarel.ui.fargment.message;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvarel.R;
import com.dorvarel.ui.fargment.BaseFragment;
import com.dorvarel.utils.EmoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的一页：FaceFragment传入本页的表情（每项为"图片id-表情代码-表情名称"），最后一格为删除键。
 * 点击表情回调该表情的SpannableString，点击删除键回调OnDeleteListener。
 */
public class EmoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument key under which the constructor stores the page's entries and onCreateView reads
     * them back.
     */
    private static final String KEY_LIST = "list";
    //表情选中、删除回调（由ChatBottomView注册）
    private static SetOnSpannableStringListener spannableStringListener;
    /**
     * Static, so the listeners outlive each fragment, and the last one set is the one called by
     * every page.
     */
    private static OnDeleteListener deleteListener;

    private GridView gv_emo;
    /**
     * Stays empty when there are no arguments, and then the grid shows only the delete cell.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * The system uses this no-argument constructor when it recreates the fragment; the entries
     * then come back from the arguments.
     */
    public EmoFragment() {
    }

    public EmoFragment(List<String> list) {
        // 存入arguments，页面被系统重建时仍能取回本页的表情
        Bundle bundle = new Bundle();
        // Copied into a new ArrayList because putStringArrayList needs one; a null list throws
        // NullPointerException in this copy.
        bundle.putStringArrayList(KEY_LIST, new ArrayList<String>(list));
        setArguments(bundle);
    }

    /**
     * Passing null turns selection callbacks off, because onItemClick checks for null before
     * calling.
     */
    public static void OnSpannableStringListener(SetOnSpannableStringListener listener) {
        spannableStringListener = listener;
    }

    public static void SetOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emo, container, false);
        // The list is replaced only when the arguments carry it, so the adapter never gets a null
        // list.
        if (getArguments() != null && getArguments().getStringArrayList(KEY_LIST) != null) {
            list = getArguments().getStringArrayList(KEY_LIST);
        }
        gv_emo = (GridView) view.findViewById(R.id.gv_emo);
        gv_emo.setAdapter(new EmoAdapter());
        gv_emo.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below list.size() are emoji; position list.size() is the delete cell that
        // EmoAdapter adds.
        if (position < list.size()) {
            //表情：以表情代码（如"[微笑]"）显示为表情图片
            String code = list.get(position).split("-")[1];
            if (spannableStringListener != null) {
                spannableStringListener.setSpannableStringListener(
                        new SpannableString(EmoUtils.getSmiledText(getActivity(), code)));
            }
        } else {
            //删除键
            if (deleteListener != null) {
                // Only a down event is sent, with the same key code a backspace key uses; no up
                // event follows.
                deleteListener.setDelete(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }
    }

    class EmoAdapter extends BaseAdapter {

        /**
         * One cell more than entries: 20 entries give 21 cells, and position 20 is delete.
         */
        @Override
        public int getCount() {
            // 本页表情 + 删除键
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete cell has no entry, so it returns null.
            return position < list.size() ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the grid without attaching, so item_emo's own layout params
                // take effect.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_emo, parent, false);
            }
            // Looked up again on each bind, since cells keep no holder.
            ImageView iv_emo = (ImageView) convertView.findViewById(R.id.iv_emo);
            if (position < list.size()) {
                // Field 0 must be a whole number; any other text throws NumberFormatException, and
                // an entry with fewer than three fields throws ArrayIndexOutOfBoundsException on
                // the next line.
                iv_emo.setImageResource(Integer.parseInt(list.get(position).split("-")[0]));
                iv_emo.setContentDescription(list.get(position).split("-")[2]);
            } else {
                // Set explicitly because a recycled cell may still show an emoji image.
                iv_emo.setImageResource(R.mipmap.ic_delete);
                iv_emo.setContentDescription("删除");
            }
            return convertView;
        }
    }

    /**
     * 删除键回调
     */
    public interface OnDeleteListener {
        void setDelete(KeyEvent event);
    }

    /**
     * 选中表情回调
     */
    public interface SetOnSpannableStringListener {
        void setSpannableStringListener(SpannableString spannableString);
    }
}
