/*
 * Fills seven fields of a UserInfoActivity (six TextViews and the round head image) from its
 * layout and wires nine clickable views to the activity's handler methods. The constructor does
 * every lookup in order and keeps each clicked view in a field. Later, unbind clears the
 * activity's fields and removes each listener. Every view must exist with the expected type;
 * otherwise the lookup fails while the binding is being built.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the text fields and head image of a UserInfoActivity and the click handler of each
 * row.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private UserInfoActivity target;

  /**
   * Each of these fields keeps one clicked view, so unbind can remove its listener without looking
   * the view up again.
   */
  private View viewCirUserHead;

  private View viewBtnUpLoadUserPic;

  private View viewTvUserInfoChangeName;

  private View viewRlLayoutUserInfoMail;

  private View viewRlLayoutUserInfoPhone;

  private View viewRlLayoutUserInfoAddress;

  private View viewRlUserInfoIdentifyOwner;

  private View viewRlUserInfoIdentifySkil;

  private View viewRlUserInfoIdentifyUser;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binds against the decor view, so this must run after setContentView; before that the
    // required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description strings name the field or method that is bound, and they appear in the error
    // raised when a view is missing, which shows which member failed.
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameView'", TextView.class);
    target.userPhoneView = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'userPhoneView'", TextView.class);
    target.userAddressView = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'userAddressView'", TextView.class);
    target.userMailView = Utils.findRequiredViewAsType(source, R.id.tv_user_mail, "field 'userMailView'", TextView.class);
    target.userSkillView = Utils.findRequiredViewAsType(source, R.id.tv_user_skill, "field 'userSkillView'", TextView.class);
    target.userIdentifyView = Utils.findRequiredViewAsType(source, R.id.tv_user_identify, "field 'userIdentifyView'", TextView.class);
    // A single lookup serves both the cirUserHead field and the upLoadPic click, so the same view
    // object is cast and then stored.
    view = Utils.findRequiredView(source, R.id.cir_user_head, "field 'cirUserHead' and method 'upLoadPic'");
    target.cirUserHead = Utils.castView(view, R.id.cir_user_head, "field 'cirUserHead'", CircleImageView.class);
    viewCirUserHead = view;
    // DebouncingOnClickListener drops any further click, on this or any other such listener, until
    // the main thread has finished the click already handled, so a quick double tap calls
    // upLoadPic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upLoadPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_up_load_user_pic, "method 'upLoadPicBtn'");
    viewBtnUpLoadUserPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upLoadPicBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info_change_name, "method 'changeName'");
    viewTvUserInfoChangeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout_user_info_mail, "method 'changeMail'");
    viewRlLayoutUserInfoMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout_user_info_phone, "method 'changePhone'");
    viewRlLayoutUserInfoPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout_user_info_address, "method 'changeAddress'");
    viewRlLayoutUserInfoAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAddress();
      }
    });
    // The three identify rows each call their own method; the spellings identifySkil and
    // rl_user_info_identify_skil must match the activity and the layout exactly.
    view = Utils.findRequiredView(source, R.id.rl_user_info_identify_owner, "method 'identifyHouseOwner'");
    viewRlUserInfoIdentifyOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.identifyHouseOwner();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_identify_skil, "method 'identifySkil'");
    viewRlUserInfoIdentifySkil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.identifySkil();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_identify_user, "method 'identifyUser'");
    viewRlUserInfoIdentifyUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.identifyUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Throwing on a repeat call keeps the listener removal below from running twice, since those
    // View fields are already null after the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameView = null;
    target.userPhoneView = null;
    target.userAddressView = null;
    target.userMailView = null;
    target.userSkillView = null;
    target.userIdentifyView = null;
    // Nulling the activity's fields drops its references to the old layout, so any activity code
    // that runs after unbind must check these fields for null.
    target.cirUserHead = null;

    // Removing each listener drops the anonymous listener's hold on target, so the views no longer
    // reference the activity.
    viewCirUserHead.setOnClickListener(null);
    viewCirUserHead = null;
    viewBtnUpLoadUserPic.setOnClickListener(null);
    viewBtnUpLoadUserPic = null;
    viewTvUserInfoChangeName.setOnClickListener(null);
    viewTvUserInfoChangeName = null;
    viewRlLayoutUserInfoMail.setOnClickListener(null);
    viewRlLayoutUserInfoMail = null;
    viewRlLayoutUserInfoPhone.setOnClickListener(null);
    viewRlLayoutUserInfoPhone = null;
    viewRlLayoutUserInfoAddress.setOnClickListener(null);
    viewRlLayoutUserInfoAddress = null;
    viewRlUserInfoIdentifyOwner.setOnClickListener(null);
    viewRlUserInfoIdentifyOwner = null;
    viewRlUserInfoIdentifySkil.setOnClickListener(null);
    viewRlUserInfoIdentifySkil = null;
    viewRlUserInfoIdentifyUser.setOnClickListener(null);
    viewRlUserInfoIdentifyUser = null;
  }
}
