/*
 * Country picker that shows country codes sorted by pinyin, with a sticky section header and a
 * letter slide bar, and returns the tapped CountryCodeInfo to its caller. The data comes from
 * LoginActivity.cList when that list is non-empty; otherwise CountryCodeListPresenter fetches it
 * and delivers it to countryCodeList. Both paths sort the list and rebuild the ordered
 * first-letter set and the static pinyinList before setting the adapter. A scroll listener keeps
 * the header text and its vertical offset in step with the rows under it.
 */
package com.dorvarel.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.dorvarel.R;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.presenter.user.CountryCodeListPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.RegisterCountryCodeAdapter;
import com.dorvarel.ui.view.FloatTextView;
import com.dorvarel.ui.view.SlideView;
import com.dorvarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RegisterCountryCodeActivity extends BaseActivity implements View.OnClickListener, ICountryCodeView, SlideView.onTouchListener, RegisterCountryCodeAdapter.OnItemClickListener {
    /**
     * Result code passed to setResult together with the chosen country.
     */
    public static final int RESULT_CODE = 101; // 返回选中国家的结果码
    /**
     * Intent extra key under which the chosen CountryCodeInfo is returned; RegisterActivity reads
     * the same key.
     */
    public static String COUNTRY_CODE = "country_code";
    /**
     * Static list, so it outlives this activity instance; both load paths clear it before adding
     * letters.
     */
    public static List<String> pinyinList = new ArrayList<String>(); // 字母排序表
    private TextView tv_sticky_header_view; // 数据标题
    private SlideView slide_view; // 滑动选择字母
    private FloatTextView tv_float_view; // 滑动显示选中的字母界面
    private RecyclerView rv_sticky;     //带滑动标签的列表
    private RegisterCountryCodeAdapter adapter; //列表数据适配器
    private LinearLayoutManager layoutManager;
    private List<String> list = new ArrayList<String>();
    /**
     * LinkedHashSet keeps the first-seen order and drops duplicates, so on a sorted list the
     * letters come out in sort order.
     */
    private Set<String> firstLetter = new LinkedHashSet<String>(); // 由首字母排序的数据，有序不重复
    private List<CountryCodeInfo> countryList = new ArrayList<CountryCodeInfo>(); // 国家数据列表
    private String country_code_str = "";
    private PinyinComparator pinyinComparator;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        initTittle();
        initView();
    }

    private void initTittle() {
        setTitleStr(getString(R.string.country_code_choose_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // Loading is stopped at the end of the cached path, in countryCodeList, or in error.
        startLoading();
        try {
            rv_sticky = (RecyclerView) findViewById(R.id.rv_sticky);
            layoutManager = new LinearLayoutManager(this);
            rv_sticky.setLayoutManager(layoutManager);
            tv_sticky_header_view = (TextView) findViewById(R.id.tv_sticky_header_view);
            slide_view = (SlideView) findViewById(R.id.slide_view);
            slide_view.setListener(this);
            tv_float_view = (FloatTextView) findViewById(R.id.tv_float_view);
            pinyinComparator = new PinyinComparator();
            rv_sticky.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    //吸在顶部的View，其显示随着RecyclerView高度变化而变化
                    View stickyInfoView = rv.findChildViewUnder(tv_sticky_header_view.getMeasuredWidth() / 2, 5);     //表头View
                    if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                        // The "#" section is shown with a text resource rather than the raw
                        // symbol.
                        if (TextUtils.equals("#",String.valueOf(stickyInfoView.getContentDescription()))){
                            tv_sticky_header_view.setText(getString(R.string.country_code_use));
                        }else {
                            tv_sticky_header_view.setText(String.valueOf(stickyInfoView.getContentDescription()));
                        }
                    }
                    // Probes just below the header (its height + 1) to find the row about to push
                    // against it.
                    View transInfoView = rv.findChildViewUnder(tv_sticky_header_view.getMeasuredWidth() / 2, tv_sticky_header_view.getMeasuredHeight() + 1);     //二级标题View
                    if (transInfoView != null && transInfoView.getTag() != null) {
                        int transViewStatus = (int) transInfoView.getTag();
                        // Example: header height 40 and next title top 25 gives dealtY = -15, so
                        // the header slides up 15 px as the title approaches.
                        int dealtY = transInfoView.getTop() - tv_sticky_header_view.getMeasuredHeight();
                        if (transViewStatus == 2) {
                            //代表滑动时同时存在二级标题和一级标题，处理一级标题的高度，使其不能阻碍二级标题的显示
                            if (transInfoView.getTop() > 0) {
                                tv_sticky_header_view.setTranslationY(dealtY);
                            } else {
                                tv_sticky_header_view.setTranslationY(0);
                            }
                        } else if (transViewStatus == 3) {
                            //不需要处理一级标题的高度，直接重置位置即可
                            tv_sticky_header_view.setTranslationY(0);
                        }
                    }
                }
            });
            if (null != LoginActivity.cList && LoginActivity.cList.size() > 0) {
                countryList.clear();
                firstLetter.clear();
                pinyinList.clear();
                // Takes the cached list by reference, so the sort below reorders
                // LoginActivity.cList itself.
                countryList = LoginActivity.cList;
                Collections.sort(countryList, pinyinComparator);
                for (CountryCodeInfo countryCodeInfo : countryList) {
                    // Every pinyin must be non-empty for substring(0, 1); an entry whose pinyin
                    // starts with "#" is grouped under a resource label.
                    if (TextUtils.equals("#", countryCodeInfo.getCountryPinyin().substring(0, 1))) {
                        firstLetter.add(getString(R.string.slide_use));
                    }else {
                        firstLetter.add(countryCodeInfo.getCountryPinyin().substring(0, 1));
                    }
                }

                for (String str : firstLetter) {
                    pinyinList.add(str);
                }

                adapter = new RegisterCountryCodeAdapter(this, countryList);
                adapter.setListener(this);
                rv_sticky.setAdapter(adapter);
                stopLoading();
            } else {
                CountryCodeListPresenter countryCodeListPresenter = new CountryCodeListPresenter(this);
                countryCodeListPresenter.getCountryCodeList();
            }
        } catch (Exception e) {
            // Any failure while building the list is only logged; the screen stays open.
            LogUtils.e("err=" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void countryCodeList(List<CountryCodeInfo> cList) {
        // An empty list leaves the screen unchanged, but loading is still stopped.
        if (cList.size() > 0) {
            countryList.clear();
            firstLetter.clear();
            pinyinList.clear();
            countryList = cList;
            Collections.sort(countryList, pinyinComparator);
            for (CountryCodeInfo countryCodeInfo : countryList) {
                if (TextUtils.equals("#", countryCodeInfo.getCountryPinyin().substring(0, 1))) {
                    firstLetter.add(getString(R.string.slide_use));
                }else {
                    firstLetter.add(countryCodeInfo.getCountryPinyin().substring(0, 1));
                }
            }
            for (String str : firstLetter) {
                pinyinList.add(str);
            }
            adapter = new RegisterCountryCodeAdapter(this, countryList);
            adapter.setListener(this);
            rv_sticky.setAdapter(adapter);
        }
        stopLoading();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errStatus) {
        // On a load error, the picker closes without setting a result.
        stopLoading();
        finish();
    }

    @Override
    public void itemClick(int position) {
        if (countryList.size() > 0) {
            Intent intent = new Intent();
            // CountryCodeInfo is stored as a Serializable extra, and the caller reads it back with
            // getSerializableExtra.
            intent.putExtra(COUNTRY_CODE, countryList.get(position));
            setResult(RESULT_CODE, intent);
            finish();
        }
    }

    public class PinyinComparator implements Comparator<CountryCodeInfo> {

        @Override
        public int compare(CountryCodeInfo o1, CountryCodeInfo o2) {
            // Plain String comparison by char value, so a "#" pinyin (code 35) sorts before any
            // letter.
            return o1.getCountryPinyin().compareTo(o2.getCountryPinyin());
        }
    }

    // 将中文转成拼音
    public String transfromPinYin(String str) {
        // Builds the pinyin by converting one char at a time with Pinyin.toPinyin and joining the
        // results.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            sb.append(Pinyin.toPinyin(str.charAt(i)));
        }
        return sb.toString();
    }

    @Override
    public void showTextView(String word, boolean disappear) {
        // 如果设置为不显示则隐藏
        if (disappear) {
            tv_float_view.setVisibility(View.GONE);
        } else {
            // 修改tvFloat内容并显示
            tv_float_view.setVisibility(View.VISIBLE);
            tv_float_view.setText(word);
        }
        // Falls back to position 0 when no row's first pinyin equals the word, so the list goes to
        // the top.
        int position = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).getFirstPinYin().equals(word)) {
                position = i;
                break;
            }
        }
        //recyclerView的滑动
        scroll2Position(position);

    }

    /**
     * Brings the item at the given position to the top of the list, choosing the method by where
     * it sits relative to the visible range.
     */
    private void scroll2Position(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // A target above or at the first visible row: scrollToPosition already places it at the
        // top.
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            rv_sticky.scrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = rv_sticky.getChildAt(position - firstItem).getTop();
            // Example: visible rows 10 to 18 and target 14 give child index 4; scrolling by that
            // child's top moves it to the top.
            rv_sticky.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            rv_sticky.scrollToPosition(position);
            //真实的效果是目标项已经到了屏幕的最后面，但是还没到顶罢了
        }
    }
}
