/*
 * ButterKnife view binder for Login_Activity: bind looks up each bound view by its id in the
 * source, casts it to the field's type and assigns it, and unbind clears the same four fields so
 * the activity stops holding its views.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.R;

public class Login_Activity$$ViewBinder<T extends Login_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the layout, so
    // a missing view fails at bind time.
    view = finder.findRequiredView(source, R.id.login_title, "field 'mLogin_title'");
    target.mLogin_title = finder.castView(view, R.id.login_title, "field 'mLogin_title'");
    view = finder.findRequiredView(source, R.id.Login_username, "field 'mLogin_username'");
    target.mLogin_username = finder.castView(view, R.id.Login_username, "field 'mLogin_username'");
    view = finder.findRequiredView(source, R.id.Login_password, "field 'mLogin_password'");
    target.mLogin_password = finder.castView(view, R.id.Login_password, "field 'mLogin_password'");
    view = finder.findRequiredView(source, R.id.Login_Btn, "field 'mLogin_Btn'");
    target.mLogin_Btn = finder.castView(view, R.id.Login_Btn, "field 'mLogin_Btn'");
  }

  @Override public void unbind(T target) {
    target.mLogin_title = null;
    target.mLogin_username = null;
    target.mLogin_password = null;
    target.mLogin_Btn = null;
  }
}
