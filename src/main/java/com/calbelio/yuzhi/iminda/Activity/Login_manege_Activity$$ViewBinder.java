/*
 * Connects nineteen view fields of Login_manege_Activity to views in an inflated layout, and
 * releases them later. bind looks up each id under the given source through the ButterKnife
 * Finder, casts the found view to the field's declared type and stores it on the target. unbind
 * sets the same nineteen fields back to null. The fields hold views only between bind and unbind,
 * so bind must run after the layout has been set as content view.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.R;

/**
 * The generic bound T lets this binder also fill subclasses of the activity, because every
 * assignment goes through fields that T inherits.
 */
public class Login_manege_Activity$$ViewBinder<T extends Login_manege_Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object whose view tree is searched. The quoted strings only label the field in
     * the error raised for a missing or mistyped view, so a layout that lacks any of these ids
     * fails here rather than later through a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.Edu_system_layout, "field 'mEdu_system_layout'");
        target.mEdu_system_layout = finder.castView(view, R.id.Edu_system_layout, "field 'mEdu_system_layout'");
        view = finder.findRequiredView(source, R.id.City_wifi_layout, "field 'mCity_wifi_layout'");
        target.mCity_wifi_layout = finder.castView(view, R.id.City_wifi_layout, "field 'mCity_wifi_layout'");
        view = finder.findRequiredView(source, R.id.Mail_system_layout, "field 'mMail_system_layout'");
        target.mMail_system_layout = finder.castView(view, R.id.Mail_system_layout, "field 'mMail_system_layout'");
        view = finder.findRequiredView(source, R.id.Library_system_layout, "field 'mLibrary_system_layout'");
        target.mLibrary_system_layout = finder.castView(view, R.id.Library_system_layout, "field 'mLibrary_system_layout'");
        view = finder.findRequiredView(source, R.id.Edu_system_bar_layout, "field 'mEdu_system_bar_layout'");
        target.mEdu_system_bar_layout = finder.castView(view, R.id.Edu_system_bar_layout, "field 'mEdu_system_bar_layout'");
        view = finder.findRequiredView(source, R.id.City_wifi_bar_layout, "field 'mCity_wifi_bar_layout'");
        target.mCity_wifi_bar_layout = finder.castView(view, R.id.City_wifi_bar_layout, "field 'mCity_wifi_bar_layout'");
        view = finder.findRequiredView(source, R.id.Mail_system_bar_layout, "field 'mMail_system_bar_layout'");
        target.mMail_system_bar_layout = finder.castView(view, R.id.Mail_system_bar_layout, "field 'mMail_system_bar_layout'");
        view = finder.findRequiredView(source, R.id.Library_system_bar_layout, "field 'mLibrary_system_bar_layout'");
        target.mLibrary_system_bar_layout = finder.castView(view, R.id.Library_system_bar_layout, "field 'mLibrary_system_bar_layout'");
        view = finder.findRequiredView(source, R.id.Edu_system_tv, "field 'mEdu_system_tv'");
        target.mEdu_system_tv = finder.castView(view, R.id.Edu_system_tv, "field 'mEdu_system_tv'");
        view = finder.findRequiredView(source, R.id.City_wifi_tv, "field 'mCity_wifi_tv'");
        target.mCity_wifi_tv = finder.castView(view, R.id.City_wifi_tv, "field 'mCity_wifi_tv'");
        view = finder.findRequiredView(source, R.id.Mail_system_tv, "field 'mMail_system_tv'");
        target.mMail_system_tv = finder.castView(view, R.id.Mail_system_tv, "field 'mMail_system_tv'");
        view = finder.findRequiredView(source, R.id.Library_system_tv, "field 'mLibrary_system_tv'");
        target.mLibrary_system_tv = finder.castView(view, R.id.Library_system_tv, "field 'mLibrary_system_tv'");
        view = finder.findRequiredView(source, R.id.Edu_system_btn, "field 'mEdu_system_btn'");
        target.mEdu_system_btn = finder.castView(view, R.id.Edu_system_btn, "field 'mEdu_system_btn'");
        view = finder.findRequiredView(source, R.id.City_wifi_btn, "field 'mCity_wifi_btn'");
        target.mCity_wifi_btn = finder.castView(view, R.id.City_wifi_btn, "field 'mCity_wifi_btn'");
        view = finder.findRequiredView(source, R.id.Mail_system_btn, "field 'mMail_system_btn'");
        target.mMail_system_btn = finder.castView(view, R.id.Mail_system_btn, "field 'mMail_system_btn'");
        view = finder.findRequiredView(source, R.id.Library_system_btn, "field 'mLibrary_system_btn'");
        target.mLibrary_system_btn = finder.castView(view, R.id.Library_system_btn, "field 'mLibrary_system_btn'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // The field named text receives the title_textview view. The label string names the field,
        // not the id, so keep both in step if either one is renamed.
        view = finder.findRequiredView(source, R.id.title_textview, "field 'text'");
        target.text = finder.castView(view, R.id.title_textview, "field 'text'");
        view = finder.findRequiredView(source, R.id.back_textview, "field 'back_textview'");
        target.back_textview = finder.castView(view, R.id.back_textview, "field 'back_textview'");
    }

    /**
     * Clears the same set of fields that bind filled, so the target no longer refers to the view
     * tree. Any use of these fields after unbinding throws NullPointerException.
     */
    @Override public void unbind(T target) {
        target.mEdu_system_layout = null;
        target.mCity_wifi_layout = null;
        target.mMail_system_layout = null;
        target.mLibrary_system_layout = null;
        target.mEdu_system_bar_layout = null;
        target.mCity_wifi_bar_layout = null;
        target.mMail_system_bar_layout = null;
        target.mLibrary_system_bar_layout = null;
        target.mEdu_system_tv = null;
        target.mCity_wifi_tv = null;
        target.mMail_system_tv = null;
        target.mLibrary_system_tv = null;
        target.mEdu_system_btn = null;
        target.mCity_wifi_btn = null;
        target.mMail_system_btn = null;
        target.mLibrary_system_btn = null;
        target.back = null;
        target.text = null;
        target.back_textview = null;
    }
}
