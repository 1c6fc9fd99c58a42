/*
 * Builds a paged emoji picker: the entries of EmoUtils.face are split into pages of 20, each page
 * shown by an EmoFragment inside a ViewPager, with a row of dot indicators tracking the current
 * page. init computes the page count, adds one dot per page and fills img_face with each page's
 * entry strings. The adapter then reads img_face and numPager, and onPageSelected repaints the
 * dots. numPager is written in init before the adapter or the listener reads it.
 */
package com.dorvarel.ui.fargment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvarel.R;
import com.dorvarel.ui.view.MyViewPager;
import com.dorvarel.utils.EmoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private View view;
    private ViewPager viewPager;
    private MyViewPager myViewPager;
    private LinearLayout dot;
    /**
     * Maps a page index to that page's entries, each made of the face, face_name and face_name_
     * values joined by dashes.
     */
    private Map<Integer, List<String>> img_face;
    private ImageView mPreSelectedImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myviewpager, null);
        init(view);
        return view;
    }


    private void init(View view) {
        myViewPager = (MyViewPager) view.findViewById(R.id.myviewPager);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        myViewPager.setChild_viewpager(viewPager);
        dot = (LinearLayout) view.findViewById(R.id.dot);

        img_face = new HashMap<Integer, List<String>>();
        // Rounds the page count up: 45 faces gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages, while 40
        // faces gives exactly 2. An empty face array gives zero pages and no dots.
        if (EmoUtils.face.length % 20 > 0) {
            numPager = EmoUtils.face.length / 20 + 1;
        } else {
            numPager = EmoUtils.face.length / 20;
        }
        for (int i = 0; i < numPager; i++) {
            List<String> list;
            // Adds one indicator per page with a 5 px right margin; only page 0 starts selected,
            // matching setCurrentItem(0) below.
            ImageView image = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            image.setLayoutParams(params);
            if (i == 0) {
                image.setImageResource(R.mipmap.ease_dot_emojicon_selected);
            } else {
                image.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
            }
            dot.addView(image);
            list = new ArrayList<String>();
            for (int j = 0; j < 20; j++) {
                // The bounds check trims the last page: with 45 faces, page 2 takes indices 40 to
                // 44 and stops there. face_name and face_name_ use the same index, so each must be
                // at least as long as face.
                if ((i * 20 + j) < EmoUtils.face.length) {
                    list.add(EmoUtils.face[i * 20 + j] + "-" + EmoUtils.face_name[i * 20 + j] + "-" + EmoUtils.face_name_[i * 20 + j]);
                }
            }
            img_face.put(i, list);

        }
        // getItem builds a new EmoFragment from that page's stored list, and getCount returns
        // numPager, so the adapter has as many pages as init made dots.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new EmoFragment(img_face.get(position));
            }

            @Override
            public int getCount() {
                return numPager;
            }
        });

        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Declared after init but assigned there before any reader runs.
     */
    int numPager = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Repaints every dot, relying on dot child i being the indicator init added for page i.
        for (int i = 0; i < numPager; i++) {
            ImageView image = (ImageView) dot.getChildAt(i);
            if (i == position) {
                image.setImageResource(R.mipmap.ease_dot_emojicon_selected);
            } else {
                image.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
