/*
 * Binds FaceActivity's annotated view fields and click handler, and can undo that binding. The
 * constructor finds each view by id in the source view, which defaults to the window's decor view.
 * It assigns each view to its activity field and routes clicks on both buttons to onViewClicked.
 * unbind reverses every field assignment and listener.
 */
package com.peldenix.ruipin.ui.face;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldenix.ruipin.R;

public class FaceActivity_ViewBinding implements Unbinder {
  private FaceActivity target;

  private View tvFaceStartView;
  private View tvFaceSmsView;

  public FaceActivity_ViewBinding(FaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceActivity_ViewBinding(final FaceActivity target, View source) {
    this.target = target;

    // A required lookup fails if the layout lacks the id; the description string names the field
    // in the error.
    target.imageSurface = Utils.findRequiredViewAsType(source, R.id.image_surface, "field 'imageSurface'", CircleSurfaceView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_face_start, "field 'tvFaceStart' and method 'onViewClicked'");
    target.tvFaceStart = Utils.castView(view, R.id.tv_face_start, "field 'tvFaceStart'", Button.class);
    tvFaceStartView = view;
    // Both buttons call the same onViewClicked, which picks the action from the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_face_sms, "field 'tvFaceSms' and method 'onViewClicked'");
    target.tvFaceSms = Utils.castView(view, R.id.tv_face_sms, "field 'tvFaceSms'", Button.class);
    tvFaceSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FaceActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageSurface = null;
    target.tvFaceStart = null;
    target.tvFaceSms = null;
    target.iv = null;

    // Listeners are removed through the saved views, because the activity fields were already
    // nulled above.
    tvFaceStartView.setOnClickListener(null);
    tvFaceStartView = null;
    tvFaceSmsView.setOnClickListener(null);
    tvFaceSmsView = null;
  }
}
