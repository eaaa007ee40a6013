/*
 * Connects MainActivity's view fields to the views with matching ids under a root view, and sends
 * clicks on ten of those views to target.onViewClicked. The constructor looks up each view and
 * assigns it straight into the activity's field. For every clickable view it also keeps a private
 * reference, so unbind can later remove that view's listener. unbind nulls every field it filled
 * in the activity, clears the ten listeners and drops those references. Because the first call
 * clears target, a second call throws.
 */
package com.peldenix.ruipin.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.logger.LoggerRecyclerView;

/**
 * Implements butterknife's Unbinder, so callers get one object that releases all of these
 * bindings.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null from then on marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * One reference for each view that gets a click listener, kept only so unbind can detach it. The
   * ten fields match the ten listener blocks in the constructor.
   */
  private View networkBottomView;
  private View plugBottomView;
  private View cameraBottomView;
  private View wholeBottomView;
  private View videoSwitch2View;
  private View videoSwitch3View;
  private View videoSwitch4View;
  private View videoSwitch5View;
  private View rtmSendView;
  private View affirmResultView;

  /**
   * Searches from the window's decor view, so ids are found anywhere in the activity's content.
   * The activity must already have set its content view, otherwise the required lookups throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root can be any view that holds the layout. target is final so the anonymous listeners can
   * capture it.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Finds the view by id and checks it against the given class. The quoted text only names the
    // field in the error raised when the view is missing or has another type.
    target.code1 = Utils.findRequiredViewAsType(source, R.id.code1, "field 'code1'", TextView.class);
    target.code2 = Utils.findRequiredViewAsType(source, R.id.code2, "field 'code2'", TextView.class);
    target.code3 = Utils.findRequiredViewAsType(source, R.id.code3, "field 'code3'", TextView.class);
    target.code4 = Utils.findRequiredViewAsType(source, R.id.code4, "field 'code4'", TextView.class);
    target.code5 = Utils.findRequiredViewAsType(source, R.id.code5, "field 'code5'", TextView.class);
    target.code6 = Utils.findRequiredViewAsType(source, R.id.code6, "field 'code6'", TextView.class);
    target.etTextMain = Utils.findRequiredViewAsType(source, R.id.et_text_main, "field 'etTextMain'", EditText.class);
    // Reused as scratch for each clickable view: lookup, cast into the activity field, store in a
    // private field, then attach the listener.
    View view;
    // The untyped lookup comes first because the same View object serves both the typed field and
    // the listener. The description names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.iv_network_bottom, "field 'ivNetworkBottom' and method 'onViewClicked'");
    target.ivNetworkBottom = Utils.castView(view, R.id.iv_network_bottom, "field 'ivNetworkBottom'", ImageView.class);
    networkBottomView = view;
    // DebouncingOnClickListener ignores clicks that follow one another in quick succession, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All ten listeners call the same onViewClicked with the clicked view, so the activity
        // tells them apart by the view's id.
        target.onViewClicked(clicked);
      }
    });
    // Same four steps as the network view; plugBottomView keeps the reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_plug_bottom, "field 'ivPlugBottom' and method 'onViewClicked'");
    target.ivPlugBottom = Utils.castView(view, R.id.iv_plug_bottom, "field 'ivPlugBottom'", ImageView.class);
    plugBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Third of the four bottom-bar icons wired the same way.
    view = Utils.findRequiredView(source, R.id.iv_camera_bottom, "field 'ivCameraBottom' and method 'onViewClicked'");
    target.ivCameraBottom = Utils.castView(view, R.id.iv_camera_bottom, "field 'ivCameraBottom'", ImageView.class);
    cameraBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last bottom-bar icon; wholeBottomView is the fourth stored reference.
    view = Utils.findRequiredView(source, R.id.iv_whole_bottom, "field 'ivWholeBottom' and method 'onViewClicked'");
    target.ivWholeBottom = Utils.castView(view, R.id.iv_whole_bottom, "field 'ivWholeBottom'", ImageView.class);
    wholeBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound without a listener are not kept in private fields, because unbind only has to
    // null them in the activity.
    target.constraintLayout1 = Utils.findRequiredViewAsType(source, R.id.constraint_layout1, "field 'constraintLayout1'", ConstraintLayout.class);
    target.frameLayout1 = Utils.findRequiredViewAsType(source, R.id.frameLayout1, "field 'frameLayout1'", FrameLayout.class);
    // Slot 1 has a video view, mute icon, name and network icon but no switch button. Slots 2 to 5
    // each add a clickable switch.
    target.ivVideo1 = Utils.findRequiredViewAsType(source, R.id.iv_video1, "field 'ivVideo1'", ImageView.class);
    target.iv_mute_video = Utils.findRequiredViewAsType(source, R.id.iv_mute_video, "field 'iv_mute_video'", ImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.ivNetwork1 = Utils.findRequiredViewAsType(source, R.id.iv_network1, "field 'ivNetwork1'", ImageView.class);
    target.frameLayout2 = Utils.findRequiredViewAsType(source, R.id.frameLayout2, "field 'frameLayout2'", FrameLayout.class);
    // Switch button of slot 2. Slots 3 to 5 repeat this block with their own ids.
    view = Utils.findRequiredView(source, R.id.iv_video_switch2, "field 'ivVideoSwitch2' and method 'onViewClicked'");
    target.ivVideoSwitch2 = Utils.castView(view, R.id.iv_video_switch2, "field 'ivVideoSwitch2'", ImageView.class);
    videoSwitch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivVideo2 = Utils.findRequiredViewAsType(source, R.id.iv_video2, "field 'ivVideo2'", ImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.ivNetwork2 = Utils.findRequiredViewAsType(source, R.id.iv_network2, "field 'ivNetwork2'", ImageView.class);
    target.constraintLayout2 = Utils.findRequiredViewAsType(source, R.id.constraint_layout2, "field 'constraintLayout2'", ConstraintLayout.class);
    target.frameLayout3 = Utils.findRequiredViewAsType(source, R.id.frameLayout3, "field 'frameLayout3'", FrameLayout.class);
    // Slot 3 switch; videoSwitch3View keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_video_switch3, "field 'ivVideoSwitch3' and method 'onViewClicked'");
    target.ivVideoSwitch3 = Utils.castView(view, R.id.iv_video_switch3, "field 'ivVideoSwitch3'", ImageView.class);
    videoSwitch3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivVideo3 = Utils.findRequiredViewAsType(source, R.id.iv_video3, "field 'ivVideo3'", ImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.ivNetwork3 = Utils.findRequiredViewAsType(source, R.id.iv_network3, "field 'ivNetwork3'", ImageView.class);
    target.constraintLayout3 = Utils.findRequiredViewAsType(source, R.id.constraint_layout3, "field 'constraintLayout3'", ConstraintLayout.class);
    target.frameLayout4 = Utils.findRequiredViewAsType(source, R.id.frameLayout4, "field 'frameLayout4'", FrameLayout.class);
    // Slot 4 switch, bound like slots 2 and 3.
    view = Utils.findRequiredView(source, R.id.iv_video_switch4, "field 'ivVideoSwitch4' and method 'onViewClicked'");
    target.ivVideoSwitch4 = Utils.castView(view, R.id.iv_video_switch4, "field 'ivVideoSwitch4'", ImageView.class);
    videoSwitch4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivVideo4 = Utils.findRequiredViewAsType(source, R.id.iv_video4, "field 'ivVideo4'", ImageView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tvName4'", TextView.class);
    target.ivNetwork4 = Utils.findRequiredViewAsType(source, R.id.iv_network4, "field 'ivNetwork4'", ImageView.class);
    target.constraintLayout4 = Utils.findRequiredViewAsType(source, R.id.constraint_layout4, "field 'constraintLayout4'", ConstraintLayout.class);
    target.frameLayout5 = Utils.findRequiredViewAsType(source, R.id.frameLayout5, "field 'frameLayout5'", FrameLayout.class);
    // Slot 5 switch, the last of the four switch listeners.
    view = Utils.findRequiredView(source, R.id.iv_video_switch5, "field 'ivVideoSwitch5' and method 'onViewClicked'");
    target.ivVideoSwitch5 = Utils.castView(view, R.id.iv_video_switch5, "field 'ivVideoSwitch5'", ImageView.class);
    videoSwitch5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivVideo5 = Utils.findRequiredViewAsType(source, R.id.iv_video5, "field 'ivVideo5'", ImageView.class);
    target.tvName5 = Utils.findRequiredViewAsType(source, R.id.tv_name5, "field 'tvName5'", TextView.class);
    target.ivNetwork5 = Utils.findRequiredViewAsType(source, R.id.iv_network5, "field 'ivNetwork5'", ImageView.class);
    target.constraintLayout5 = Utils.findRequiredViewAsType(source, R.id.constraint_layout5, "field 'constraintLayout5'", ConstraintLayout.class);
    // The checked cast requires the project's LoggerRecyclerView type under this id, so a layout
    // with another view type here throws during binding.
    target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.log_recycler_view, "field 'logRecyclerView'", LoggerRecyclerView.class);
    target.linearLayoutBottom = Utils.findRequiredViewAsType(source, R.id.linear_layout_bottom, "field 'linearLayoutBottom'", LinearLayout.class);
    // A TextView that also takes clicks, so it follows the listener steps with a TextView cast.
    view = Utils.findRequiredView(source, R.id.tv_rtm_send, "field 'tvRtmSend' and method 'onViewClicked'");
    target.tvRtmSend = Utils.castView(view, R.id.tv_rtm_send, "field 'tvRtmSend'", TextView.class);
    rtmSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBeing = Utils.findRequiredViewAsType(source, R.id.tv_being, "field 'tvBeing'", TextView.class);
    target.ivBeing = Utils.findRequiredViewAsType(source, R.id.iv_being, "field 'ivBeing'", ImageView.class);
    // Tenth and last clickable view; affirmResultView is the final reference unbind clears.
    view = Utils.findRequiredView(source, R.id.tv_affirm_result, "field 'tvAffirmResult' and method 'onViewClicked'");
    target.tvAffirmResult = Utils.castView(view, R.id.tv_affirm_result, "field 'tvAffirmResult'", TextView.class);
    affirmResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining fields are display-only; unbind nulls them but has no listener to remove.
    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.tv_timer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
    target.iv_toast = Utils.findRequiredViewAsType(source, R.id.iv_toast, "field 'iv_toast'", ImageView.class);
    target.tvMuteText1 = Utils.findRequiredViewAsType(source, R.id.tv_mute_text1, "field 'tvMuteText1'", TextView.class);
    target.tvMuteText2 = Utils.findRequiredViewAsType(source, R.id.tv_mute_text2, "field 'tvMuteText2'", TextView.class);
    target.tvMuteText3 = Utils.findRequiredViewAsType(source, R.id.tv_mute_text3, "field 'tvMuteText3'", TextView.class);
    target.tvMuteText4 = Utils.findRequiredViewAsType(source, R.id.tv_mute_text4, "field 'tvMuteText4'", TextView.class);
    target.tvMuteText5 = Utils.findRequiredViewAsType(source, R.id.tv_mute_text5, "field 'tvMuteText5'", TextView.class);
    // Last lookup. If any required id above were missing, the constructor would have thrown before
    // this line, leaving the activity only partly bound.
    target.cons = Utils.findRequiredViewAsType(source, R.id.cons, "field 'cons'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared at once and the activity's fields still nulled
    // below.
    MainActivity target = this.target;
    // A repeated unbind call throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, in the same order, so the activity holds no
    // views after unbind.
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.code5 = null;
    target.code6 = null;
    target.etTextMain = null;
    target.ivNetworkBottom = null;
    target.ivPlugBottom = null;
    target.ivCameraBottom = null;
    target.ivWholeBottom = null;
    target.constraintLayout1 = null;
    target.frameLayout1 = null;
    target.ivVideo1 = null;
    target.iv_mute_video = null;
    target.tvName1 = null;
    target.ivNetwork1 = null;
    target.frameLayout2 = null;
    target.ivVideoSwitch2 = null;
    target.ivVideo2 = null;
    target.tvName2 = null;
    target.ivNetwork2 = null;
    target.constraintLayout2 = null;
    target.frameLayout3 = null;
    target.ivVideoSwitch3 = null;
    target.ivVideo3 = null;
    target.tvName3 = null;
    target.ivNetwork3 = null;
    target.constraintLayout3 = null;
    target.frameLayout4 = null;
    target.ivVideoSwitch4 = null;
    target.ivVideo4 = null;
    target.tvName4 = null;
    target.ivNetwork4 = null;
    target.constraintLayout4 = null;
    target.frameLayout5 = null;
    target.ivVideoSwitch5 = null;
    target.ivVideo5 = null;
    target.tvName5 = null;
    target.ivNetwork5 = null;
    target.constraintLayout5 = null;
    target.logRecyclerView = null;
    target.linearLayoutBottom = null;
    target.tvRtmSend = null;
    target.tvBeing = null;
    target.ivBeing = null;
    target.tvAffirmResult = null;
    target.tv_top_title = null;
    target.tv_timer = null;
    target.tv_toast = null;
    target.iv_toast = null;
    target.tvMuteText1 = null;
    target.tvMuteText2 = null;
    target.tvMuteText3 = null;
    target.tvMuteText4 = null;
    target.tvMuteText5 = null;
    target.cons = null;

    // Listeners are removed through the kept references because the activity's own fields are
    // already null here. Removing them also drops each anonymous listener's captured target.
    networkBottomView.setOnClickListener(null);
    networkBottomView = null;
    plugBottomView.setOnClickListener(null);
    plugBottomView = null;
    cameraBottomView.setOnClickListener(null);
    cameraBottomView = null;
    wholeBottomView.setOnClickListener(null);
    wholeBottomView = null;
    videoSwitch2View.setOnClickListener(null);
    videoSwitch2View = null;
    videoSwitch3View.setOnClickListener(null);
    videoSwitch3View = null;
    videoSwitch4View.setOnClickListener(null);
    videoSwitch4View = null;
    videoSwitch5View.setOnClickListener(null);
    videoSwitch5View = null;
    rtmSendView.setOnClickListener(null);
    rtmSendView = null;
    affirmResultView.setOnClickListener(null);
    affirmResultView = null;
  }
}
