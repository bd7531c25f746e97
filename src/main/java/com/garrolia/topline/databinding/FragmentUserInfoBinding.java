/*
 * Binds the user-info page: the birthday text follows the bound UserInfo, the name text follows
 * the login state, and four rows forward taps to a UserInfoActionHandler presenter. The
 * constructor maps nine slots, creates four click callbacks that route to
 * _internalCallbackOnClick(), and marks a full rebind with bit 0x10. executeBindings() registers
 * UserManager.loginState as local field 0, so its changes set bit 0x1 through onFieldChange(). The
 * presenter and picker are read when a tap happens rather than during binding, so setting them
 * changes no view.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.library.entries.UserInfo;
import com.garrolia.topline.R;
import com.garrolia.topline.components.mine.handler.UserInfoActionHandler;
import com.garrolia.topline.utils.UserManager;

public class FragmentUserInfoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private UserInfo userInfo;
  private com.example.liangmutian.mypicker.DatePickerDialog.OnDateSelectedListener picker;
  private UserInfoActionHandler presenter;
  public final TextView label;
  public final ImageView header;
  public final TextView valueText;
  private final LinearLayout rowOne;
  private final LinearLayout rowTwo;
  private final LinearLayout rowThree;
  private final LinearLayout rowFour;
  private final LinearLayout rowFive;
  private final LinearLayout rowSix;
  private final View.OnClickListener clickListener4;
  private final View.OnClickListener clickListener3;
  private final View.OnClickListener clickListener2;
  private final View.OnClickListener clickListener1;

  private long mDirtyFlags = -1L;

  static {
    // Only the header image, at slot 8, is found by id. Slots 0 to 7 are the views whose tags are
    // cleared in the constructor.
    sViewsWithIds.put(R.id.header, 8);
  }
  public FragmentUserInfoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.label = (TextView) bindings[6];
    this.label.setTag(null);
    this.header = (ImageView) bindings[8];
    this.rowOne = (LinearLayout) bindings[0];
    this.rowOne.setTag(null);
    this.rowTwo = (LinearLayout) bindings[1];
    this.rowTwo.setTag(null);
    this.rowThree = (LinearLayout) bindings[2];
    this.rowThree.setTag(null);
    this.rowFour = (LinearLayout) bindings[3];
    this.rowFour.setTag(null);
    this.rowFive = (LinearLayout) bindings[5];
    this.rowFive.setTag(null);
    this.rowSix = (LinearLayout) bindings[7];
    this.rowSix.setTag(null);
    this.valueText = (TextView) bindings[4];
    this.valueText.setTag(null);
    setRootTag(root);
    // listeners
    clickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
    clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
    clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
    clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
    // invalidate target and listeners after bindings
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is the full-rebind bit. The masks 0x11 and 0x12 in executeBindings() both contain it,
      // so the first pass fills both texts and attaches all four row listeners.
      mDirtyFlags = 16;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLoggedInChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Returns true and marks the login bit 0x1 only for fieldId 0; other ids are ignored.
   */
  private boolean onLoggedInChanged(ObservableBoolean loggedIn, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 1;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // dirty bits: 0x1 login state, 0x2 user info, 0x4 picker, 0x8 presenter, 0x10 full rebind
    boolean loginStateAndroidDatabindingsObservableFieldBooleanGet = false;
    java.lang.String userInfoBirthday = null;
    com.garrolia.library.entries.UserInfo userInfo1 = userInfo;
    com.example.liangmutian.mypicker.DatePickerDialog.OnDateSelectedListener picker1 = picker;
    UserInfoActionHandler presenter1 = presenter;


    // This block runs after setUserInfo() or a full rebind. A null userInfo leaves the birthday
    // null, so the label is given null text.
    if ((dirtyFlags & 0x12L) != 0) {


        if(userInfo1!= null) {
            // read userInfo.birthday
            userInfoBirthday = userInfo1.birthday;
        }
    }
    // Re-registering field 0 on each pass keeps the change listener on whatever object
    // UserManager.loginState holds at that moment.
    if ((dirtyFlags & 0x11L) != 0) {
        final ObservableBoolean loginState = UserManager.loginState;
        updateRegistration(0, loginState);
        if (loginState != null) {
            // read loginState.get()
            loginStateAndroidDatabindingsObservableFieldBooleanGet = loginState.get();
        }
    }
    if ((dirtyFlags & 0x12L) != 0) {
      TextViewBindingAdapter.setText(this.label, userInfoBirthday);
    }
    // Row two maps to callback 1, row four to 2, row five to 3 and row six to 4. Rows one and
    // three get no listener here.
    if ((dirtyFlags & 0x10L) != 0) {
      this.rowTwo.setOnClickListener(clickListener1);
      this.rowFour.setOnClickListener(clickListener2);
      this.rowFive.setOnClickListener(clickListener3);
      this.rowSix.setOnClickListener(clickListener4);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      UserManager.showUserName(this.valueText, loginStateAndroidDatabindingsObservableFieldBooleanGet);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // userInfo
    com.garrolia.library.entries.UserInfo userInfo1 = userInfo;
    // userInfo != null
    boolean userInfo1JavaLangObjectNull = false;
    // presenter
    UserInfoActionHandler presenter1 = presenter;
    // userInfo.bindingType
    int userInfo1BindingType = 0;
    // presenter != null
    boolean presenter1JavaLangObjectNull = false;
    // picker
    com.example.liangmutian.mypicker.DatePickerDialog.OnDateSelectedListener picker1 = picker;

    // Each case uses the fields captured at the top of this method, so a tap sees the presenter,
    // userInfo and picker current at click time. A null presenter makes every case do nothing.
    switch(sourceId) {
      case 1: {

                    // presenter != null
        presenter1JavaLangObjectNull = (presenter1) != (null);

        if ((presenter1JavaLangObjectNull)) {

            presenter1.showSelectDialog(callbackArg_0);
        }
        break;
      }
      case 2: {

                    // presenter != null
        presenter1JavaLangObjectNull = (presenter1) != (null);

        if ((presenter1JavaLangObjectNull)) {

            presenter1.openEditNickname(callbackArg_0);
        }
        break;
      }
      // Case 3 needs both the presenter and userInfo. It passes the current birthday and the
      // picker, which is still null if setPicker() was never called.
      case 3: {

                    // presenter != null
        presenter1JavaLangObjectNull = (presenter1) != (null);

        if ((presenter1JavaLangObjectNull)) {

                        // userInfo != null
            userInfo1JavaLangObjectNull = (userInfo1) != (null);

            if ((userInfo1JavaLangObjectNull)) {

            presenter1.showPicker(callbackArg_0, userInfo1.birthday, picker1);
        }
        }
        break;
      }
      // Case 4 likewise calls openBindAccount() only when userInfo is non-null and passes its
      // bindingType, so the 0 default is never passed.
      case 4: {

                    // presenter != null
        presenter1JavaLangObjectNull = (presenter1) != (null);

        if ((presenter1JavaLangObjectNull)) {

                        // userInfo != null
            userInfo1JavaLangObjectNull = (userInfo1) != (null);

            if ((userInfo1JavaLangObjectNull)) {



                // userInfo.bindingType
                userInfo1BindingType = userInfo1.bindingType;

            presenter1.openBindAccount(callbackArg_0, userInfo1BindingType);
        }
        }
        break;
      }
    }
  }
  /**
   * Sets bit 0x4, which matches no mask in executeBindings(), so the picker only matters when
   * callback 3 reads it at tap time.
   */
  public void setPicker(com.example.liangmutian.mypicker.DatePickerDialog.OnDateSelectedListener picker) {
    this.picker = picker;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  /**
   * Sets bit 0x2, which is in mask 0x12, so the next pass re-reads the birthday. Callbacks 3 and 4
   * also read this same object at tap time.
   */
  public void setUserInfo(com.garrolia.library.entries.UserInfo userInfo) {
    this.userInfo = userInfo;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  /**
   * Sets bit 0x8, which no mask in executeBindings() tests. The new presenter takes effect at the
   * next tap, because the callbacks read this field directly.
   */
  public void setPresenter(UserInfoActionHandler presenter) {
    this.presenter = presenter;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public static FragmentUserInfoBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_user_info_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentUserInfoBinding(bindingComponent, view);
  }
}
