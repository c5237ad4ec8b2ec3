/*
 * Connects the network fragment's widget fields to the views of an inflated layout and lets them
 * go again. bind looks up each required view by resource id and casts it to the field's type, so
 * it must run after inflation and before any field is read. unbind clears the same twelve fields,
 * so the target keeps no view references once the layout is gone.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.R;

/**
 * {@link Compus_Net_Fragment} 的视图绑定
 */
public class Compus_Net_Fragment$$ViewBinder<T extends Compus_Net_Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills all twelve fields from source through the finder, in the same order they appear in
   * unbind; the quoted description names the field in the error raised when an id is missing.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local view is reused for every lookup; each findRequiredView result is cast immediately,
    // so a layout element of the wrong type fails here rather than later in the fragment.
    View view;
    view = finder.findRequiredView(source, R.id.Net_number, "field 'mNet_number'");
    target.mNet_number = finder.castView(view, R.id.Net_number, "field 'mNet_number'");
    view = finder.findRequiredView(source, R.id.Net_state, "field 'mNet_state'");
    target.mNet_state = finder.castView(view, R.id.Net_state, "field 'mNet_state'");
    view = finder.findRequiredView(source, R.id.Net_balance, "field 'mNet_balance'");
    target.mNet_balance = finder.castView(view, R.id.Net_balance, "field 'mNet_balance'");
    view = finder.findRequiredView(source, R.id.Net_flow, "field 'mNet_flow'");
    target.mNet_flow = finder.castView(view, R.id.Net_flow, "field 'mNet_flow'");
    view = finder.findRequiredView(source, R.id.Net_day, "field 'mNet_day'");
    target.mNet_day = finder.castView(view, R.id.Net_day, "field 'mNet_day'");
    view = finder.findRequiredView(source, R.id.Net_Offline, "field 'mNet_Offline'");
    target.mNet_Offline = finder.castView(view, R.id.Net_Offline, "field 'mNet_Offline'");
    view = finder.findRequiredView(source, R.id.Net_modify, "field 'mNet_modify'");
    target.mNet_modify = finder.castView(view, R.id.Net_modify, "field 'mNet_modify'");
    view = finder.findRequiredView(source, R.id.Net_Stop, "field 'mNet_Stop'");
    target.mNet_Stop = finder.castView(view, R.id.Net_Stop, "field 'mNet_Stop'");
    view = finder.findRequiredView(source, R.id.Net_reply, "field 'mNet_reply'");
    target.mNet_reply = finder.castView(view, R.id.Net_reply, "field 'mNet_reply'");
    view = finder.findRequiredView(source, R.id.Net_repair, "field 'mNet_repair'");
    target.mNet_repair = finder.castView(view, R.id.Net_repair, "field 'mNet_repair'");
    view = finder.findRequiredView(source, R.id.Compus_net_swich, "field 'mCompus_net_swich'");
    target.mCompus_net_swich = finder.castView(view, R.id.Compus_net_swich, "field 'mCompus_net_swich'");
    view = finder.findRequiredView(source, R.id.Compus_net_Freshen, "field 'mCompus_net_Freshen'");
    target.mCompus_net_Freshen = finder.castView(view, R.id.Compus_net_Freshen, "field 'mCompus_net_Freshen'");
  }

  /**
   * Must mirror bind: every field assigned there is nulled here, so a new binding needs a matching
   * null assignment or the target keeps a view after teardown.
   */
  @Override
  public void unbind(T target) {
    target.mNet_number = null;
    target.mNet_state = null;
    target.mNet_balance = null;
    target.mNet_flow = null;
    target.mNet_day = null;
    target.mNet_Offline = null;
    target.mNet_modify = null;
    target.mNet_Stop = null;
    target.mNet_reply = null;
    target.mNet_repair = null;
    target.mCompus_net_swich = null;
    target.mCompus_net_Freshen = null;

  }
}
