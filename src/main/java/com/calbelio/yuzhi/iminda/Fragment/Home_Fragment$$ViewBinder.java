/*
 * Looks up the home screen's tab strip, page view and profile image by id in the source view and
 * assigns them to a Home_Fragment's fields. Each lookup uses findRequiredView, which is told the
 * target field's name in case the id is missing. castView then gives each view its field's type.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.R;

public class Home_Fragment$$ViewBinder<T extends Home_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_tabLayout, "field 'mHome_tabLayout'");
    target.mHome_tabLayout = finder.castView(view, R.id.home_tabLayout, "field 'mHome_tabLayout'");
    view = finder.findRequiredView(source, R.id.home_viewpager, "field 'mHome_viewPager'");
    target.mHome_viewPager = finder.castView(view, R.id.home_viewpager, "field 'mHome_viewPager'");
    view = finder.findRequiredView(source, R.id.home_me, "field 'home_me'");
    target.home_me = finder.castView(view, R.id.home_me, "field 'home_me'");
  }

  /**
   * Nulls the same three fields that bind set, so the fragment stops holding those views.
   */
  @Override public void unbind(T target) {
    target.mHome_tabLayout = null;
    target.mHome_viewPager = null;
    target.home_me = null;
  }
}
