/*
 * Splits the emoji table in EmoUtils into pages of 20 and shows each page as an EmoFragment inside
 * a ViewPager, with one indicator dot per page. init works out the page count, adds a dot and
 * builds a string list for each page into img_face, keyed by page index. It then attaches a
 * FragmentPagerAdapter that looks those lists up by position. onPageSelected moves the selected
 * dot image to the page now showing.
 */
package com.dorvarel.ui.fargment.message;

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
import com.dorvarel.ui.fargment.BaseFragment;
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
     * Maps a page index to that page's entries. Each entry joins face, face_name and face_name_ at
     * the same index with "-".
     */
    private Map<Integer,List<String>> img_face;
    private ImageView mPreSelectedImg;
    /**
     * Number of pages, used as the adapter count, the number of dots and the loop bound in
     * onPageSelected.
     */
    int  numPager =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myviewpager, null);
        init(view);
        return view;
    }

    private void init(View view){
        myViewPager = (MyViewPager)view.findViewById(R.id.myviewPager);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        myViewPager.setChild_viewpager(viewPager);
        dot = (LinearLayout)view.findViewById(R.id.dot);
        img_face = new HashMap<>();
        //设定页数
        if (EmoUtils.face.length%20>0){
            numPager=EmoUtils.face.length/20+1;
        }else {
            numPager=EmoUtils.face.length/20;
        }
        for (int i=0;i<numPager;i++){
            ImageView img = new ImageView(getActivity());
            //设定引导圆点
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 5, 0);
            img.setLayoutParams(layoutParams);
            // Only the first dot starts selected, matching setCurrentItem(0) below.
            if (i == 0) {
                //默认初始引导圆点
                img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
            } else {
                img.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
            }
            dot.addView(img);
            List<String> list = new ArrayList<>();
            for (int j = 0;j<20;j++){
                // Keeps the last page partial: with 45 faces, page 2 takes indices 40 to 44 and
                // stops.
                if (i*20+j<EmoUtils.face.length){
                    list.add(EmoUtils.face[i*20+j]+"-"+EmoUtils.face_name[i*20+j]+"-"+EmoUtils.face_name_[i*20+j]);
                }

            }
            img_face.put(i, list);//将第i个页面中的表情存入第i个list
        }
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page fragment receives the list stored under its own position in img_face.
                return new EmoFragment(img_face.get(position));
            }

            @Override
            public int getCount() {
                return numPager;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //修改引导圆点
        for (int i = 0; i < numPager; i++) {
            // The dots were added in page order, so child i of dot is page i's indicator.
            ImageView img = (ImageView) dot.getChildAt(i);
            if (i == position) {
                img.setImageResource(R.mipmap.ease_dot_emojicon_selected);
            } else {
                img.setImageResource(R.mipmap.ease_dot_emojicon_unselected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
