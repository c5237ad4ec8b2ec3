/*
 * Binds Find_Fragment's five LinearLayout fields to the views with the same ids in an inflated
 * layout, and clears them again. bind finds each id and casts the view to the field's type, and
 * unbind sets the same five fields back to null so the fragment drops the views.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.R;

public class Find_Fragment$$ViewBinder<T extends Find_Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView gets the field description as its last argument, so an id missing from the
   * layout is reported with the field's name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gaikuang, "field 'gaikuang'");
    target.gaikuang = finder.castView(view, R.id.gaikuang, "field 'gaikuang'");
    view = finder.findRequiredView(source, R.id.banche, "field 'banche'");
    target.banche = finder.castView(view, R.id.banche, "field 'banche'");
    view = finder.findRequiredView(source, R.id.huangye, "field 'huangye'");
    target.huangye = finder.castView(view, R.id.huangye, "field 'huangye'");
    view = finder.findRequiredView(source, R.id.xueyuan, "field 'xueyuan'");
    target.xueyuan = finder.castView(view, R.id.xueyuan, "field 'xueyuan'");
    view = finder.findRequiredView(source, R.id.quanjing, "field 'quanjing'");
    target.quanjing = finder.castView(view, R.id.quanjing, "field 'quanjing'");
  }

  @Override public void unbind(T target) {
    target.gaikuang = null;
    target.banche = null;
    target.huangye = null;
    target.xueyuan = null;
    target.quanjing = null;
  }
}
