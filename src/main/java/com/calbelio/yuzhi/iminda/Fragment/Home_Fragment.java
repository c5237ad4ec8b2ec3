/*
 * Builds the home screen: a scrollable tab strip over a pager of five news-list fragments, plus a
 * collapsible column panel listing the same five sections. onCreateView inflates both layouts,
 * binds the annotated views, wires the click listeners and then fills the pager, in that order,
 * because the listeners and the adapter need the bound views. Tapping the arrow or a column entry
 * calls toggleContent, which animates the panel's height between zero and its measured height
 * while rotating the arrow. The isopen flag records which way the next toggle goes, and the
 * profile image asks a hosting MainActivity to open its sliding menu.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Adapter.Home_viewpage_adapter;
import com.calbelio.yuzhi.iminda.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class Home_Fragment extends Fragment {
    private View view;
    /**
     * Column panel content, inflated on its own and added into the contact container by initview,
     * so its text views are looked up on it rather than on the main layout.
     */
    private View widget_contentview;
    private TextView widget_content_text1;
    private TextView widget_content_text2;
    private TextView widget_content_text3;
    private TextView widget_content_text4;
    private TextView widget_content_text5;
    private static final String TAG = "Home_Fragment";

    @Bind(R.id.home_tabLayout)
    TabLayout mHome_tabLayout;
    @Bind(R.id.home_viewpager)
    ViewPager mHome_viewPager;
    @Bind(R.id.home_me)
    ImageView home_me;
    private LinearLayout contact;
    /**
     * True while the column panel is expanded; flipped at the end of every toggleContent call,
     * with or without animation.
     */
    private boolean isopen = false;
    private boolean isvisable = false;
    private ImageView imageView;
    Home_viewpage_adapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);
        widget_contentview = inflater.inflate(R.layout.widget_content, container, false);
        // Binding must come before initview, which sets a listener on home_me and needs that field
        // filled.
        ButterKnife.bind(this, view);
        initview();//初始化view
        ViewPagerSwitchConent();
        return view;
    }

    //初始化view 监听开关tablayout
    private void initview() {
        widget_content_text1 = (TextView) widget_contentview.findViewById(R.id.widget_content_text1);
        widget_content_text2 = (TextView) widget_contentview.findViewById(R.id.widget_content_text2);
        widget_content_text3 = (TextView) widget_contentview.findViewById(R.id.widget_content_text3);
        widget_content_text4 = (TextView) widget_contentview.findViewById(R.id.widget_content_text4);
        widget_content_text5 = (TextView) widget_contentview.findViewById(R.id.widget_content_text5);

        home_me.setOnClickListener(mylistener);
        widget_content_text1.setOnClickListener(mylistener);
        widget_content_text2.setOnClickListener(mylistener);
        widget_content_text3.setOnClickListener(mylistener);
        widget_content_text4.setOnClickListener(mylistener);
        widget_content_text5.setOnClickListener(mylistener);

        contact = (LinearLayout) view.findViewById(R.id.columns_contact);
        // The panel content lives inside contact; toggleContent collapses or expands contact by
        // changing its layout height.
        contact.addView(widget_contentview);
        imageView = (ImageView) view.findViewById(R.id.button_more_columns);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContent(true);
            }
        });
    }

    //切换viwpagertab
    private void toggleContent(boolean animation) {
        // Measuring with 0 specs (unspecified) gives the content's natural height whatever the
        // current layout height is, so a panel collapsed to height 0 still yields its full target
        // height.
        contact.measure(0, 0);
        int mHiddenViewMeasuredHeight = contact.getMeasuredHeight();
        if (isopen) {        //关闭
            if (animation) {//使用动画
                // Closing animates from the full height down to 0 while the arrow turns from -180
                // back to 0 degrees, both over 400 ms.
                ValueAnimator animator = ValueAnimator.ofInt(mHiddenViewMeasuredHeight, 0);
                animator.setDuration(400);
                animator.addUpdateListener(animationListener);
                animator.start();
                ObjectAnimator.ofFloat(imageView, "rotation", -180f, 0f).setDuration(400).start();
                // The tab strip comes back only once the panel has finished collapsing.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mHome_tabLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                //不使用动画
                ViewGroup.LayoutParams parms = contact.getLayoutParams();
                // Without animation the panel jumps straight to collapsed and the arrow to 0
                // degrees.
                parms.height = 0;
                contact.setLayoutParams(parms);
                imageView.setRotation(0);
            }

        } else {
            if (animation) {//使用动画
                // Opening grows the panel from 0 to the measured height, e.g. from 0 to 300 px if
                // the content measures 300. The tab strip is hidden at once, and INVISIBLE keeps
                // its space in the layout.
                ValueAnimator animator = ValueAnimator.ofInt(0, mHiddenViewMeasuredHeight);
                animator.setDuration(400);
                animator.addUpdateListener(animationListener);
                animator.start();
                ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f).setDuration(400).start();
                mHome_tabLayout.setVisibility(View.INVISIBLE);
            } else {   //不使用动画
                ViewGroup.LayoutParams parms = contact.getLayoutParams();
                parms.height = mHiddenViewMeasuredHeight;
                contact.setLayoutParams(parms);
                imageView.setRotation(180);
            }
        }
        // The flag flips right after the animators start, so a tap during a running animation
        // already starts the reverse one.
        isopen = !isopen;
    }

    /**
     * 栏目面板高度变化的动画
     */
    private ValueAnimator.AnimatorUpdateListener animationListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated int straight into the panel's layout height, and
            // setLayoutParams triggers the relayout that shows it.
            int value = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams parms = contact.getLayoutParams();
            parms.height = value;
            contact.setLayoutParams(parms);
        }
    };


    //tab 点击监听
    private View.OnClickListener mylistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.home_me:
                    OpenMenu();
                    break;


                // Each column entry toggles the panel, then jumps without smooth scrolling to the
                // page at the same position, 0 to 4, in the list built by ViewPagerSwitchConent.
                case R.id.widget_content_text1:
                    toggleContent(true);
                    mHome_viewPager.setCurrentItem(0,false);
                    break;
                case R.id.widget_content_text2:
                    toggleContent(true);
                    mHome_viewPager.setCurrentItem(1,false);
                    break;
                case R.id.widget_content_text3:
                    toggleContent(true);
                    mHome_viewPager.setCurrentItem(2,false);
                    break;
                case R.id.widget_content_text4:
                    toggleContent(true);
                    mHome_viewPager.setCurrentItem(3,false);
                    break;
                case R.id.widget_content_text5:
                    toggleContent(true);
                    mHome_viewPager.setCurrentItem(4,false);
                    break;

                default:
                    break;
            }

        }
    };


    /**
     * 改变窗口背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window, from 1 (opaque) down to 0 (fully
        // transparent). It reads the activity, so it must run while the fragment is attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 切换fragment
     */
    public void ViewPagerSwitchConent() {
        // The fragments, the titles and the panel's column entries share one order, so index 2 is
        // Home_AcademyTrends_Fragment with the third title.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new Home_MajorNews_Fragment());
        fragments.add(new Home_News_Fragment());
        fragments.add(new Home_AcademyTrends_Fragment());
        fragments.add(new Home_Inform_Fragment());
        fragments.add(new Home_CompusFile_Fragment());
        String[] title = {"民大要闻", "新闻纵横", "院系动态", "通知公告", "校发文件"};
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new Home_viewpage_adapter(getChildFragmentManager(), fragments, title);
        mHome_viewPager.setAdapter(adapter);  //设置适配器
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps tab and
        // page selection in step.
        mHome_tabLayout.setupWithViewPager(mHome_viewPager);  //viewpager绑定tablayout
        // Scrollable mode lets the five tabs keep their natural width instead of being squeezed to
        // fit the screen.
        mHome_tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);    //可滚动的
    }

    /**
     * 打开侧滑菜单
     */
    private void OpenMenu() {
        // Does nothing when the fragment is detached or the host is some other activity.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                MainActivity fca = (MainActivity) getActivity();
                fca.OpenSlidingMenu();
            }
        }
    }


}
