/*
 * Binds the user page: the login state drives the avatar and name text, and tapped rows open
 * screens or call into a ShareHelper presenter. The constructor maps eleven slots, creates five
 * numbered click callbacks that all route to _internalCallbackOnClick(), and marks a full rebind.
 * executeBindings() registers UserManager.loginState as local field 0, so a change re-marks bit
 * 0x1 through onFieldChange(). It also rebuilds rowFifth's ClickHandler whenever a presenter is
 * set. setPresenter() must be called for the profile and share rows to act; until then those taps
 * do nothing.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;
import com.garrolia.topline.components.settings.SettingsHandler;
import com.garrolia.topline.components.mine.handler.ShareHelper;
import com.garrolia.topline.utils.UserManager;

public class FragmentUserBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Only the red dot and the hint text are found by id, at slots 9 and 10. The other nine slots
   * hold views whose tags are cleared in the constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final ImageView icon;
  public final TextView statusText;
  public final ImageView redDot;
  public final TextView hintText;
  private final LinearLayout rowFirst;
  private final LinearLayout rowSecond;
  private final LinearLayout rowFourth;
  private final LinearLayout rowFifth;
  private final LinearLayout rowSixth;
  private final LinearLayout rowSeventh;
  private final LinearLayout rowEighth;
  private final View.OnClickListener clickListener4;
  private final View.OnClickListener clickListener5;
  private final View.OnClickListener clickListener2;
  private final View.OnClickListener clickListener3;
  private final View.OnClickListener clickListener1;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.iv_red, 9);
    sViewsWithIds.put(R.id.textView3, 10);
  }
  public FragmentUserBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 reserves one observable slot, the one that updateRegistration(0, ...) uses for the
    // login state.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.icon = (ImageView) bindings[2];
    this.icon.setTag(null);
    this.redDot = (ImageView) bindings[9];
    this.rowFirst = (LinearLayout) bindings[0];
    this.rowFirst.setTag(null);
    this.rowSecond = (LinearLayout) bindings[1];
    this.rowSecond.setTag(null);
    this.rowFourth = (LinearLayout) bindings[4];
    this.rowFourth.setTag(null);
    this.rowFifth = (LinearLayout) bindings[5];
    this.rowFifth.setTag(null);
    this.rowSixth = (LinearLayout) bindings[6];
    this.rowSixth.setTag(null);
    this.rowSeventh = (LinearLayout) bindings[7];
    this.rowSeventh.setTag(null);
    this.rowEighth = (LinearLayout) bindings[8];
    this.rowEighth.setTag(null);
    this.hintText = (TextView) bindings[10];
    this.statusText = (TextView) bindings[3];
    this.statusText.setTag(null);
    setRootTag(root);
    // listeners
    clickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
    // Each callback carries its source id, and _internalCallbackOnClick() switches on it. Per the
    // assignments in executeBindings(), 1 is rowSecond, 2 is rowFourth, 3 is rowSixth, 4 is
    // rowSeventh and 5 is rowEighth.
    clickListener5 = new android.databinding.generated.callback.OnClickListener(this, 5);
    clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
    clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
    clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
    // invalidate target and listeners after bindings
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the full-rebind bit. The 0x5 and 0x6 masks in executeBindings() both include it, so
      // every binding runs once.
      mDirtyFlags = 4;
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
        // Local field 0 is the login state registered in executeBindings(). A change reported on
        // field 0 marks bit 0x1.
        return onLoggedInChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 marks bit 0x1 and returns true, which reports the change as needing a rebind.
   * Any other id leaves the flags unchanged and returns false.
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
    // dirty bits: 0x1 login state, 0x2 presenter, 0x4 full rebind
    boolean loginStateAndroidDatabindingsObservableFieldBooleanGet = false;
    com.garrolia.topline.databinding.FragmentUserBinding.ClickHandler presenterJavaLangObjectNullClickHandlerToVarpresenterInFragmentUser = null;
    final ShareHelper presenter = this.presenter;

    // Bit 0x1 or a full rebind re-reads the login state, and re-registering field 0 keeps the
    // listener on the object UserManager.loginState currently holds. A null observable leaves the
    // flag false.
    if ((dirtyFlags & 0x5L) != 0) {
        final ObservableBoolean loginState = UserManager.loginState;
        updateRegistration(0, loginState);
        if (loginState != null) {
            // read loginState.get()
            loginStateAndroidDatabindingsObservableFieldBooleanGet = loginState.get();
        }
    }
    // On a new presenter or a full rebind, one ClickHandler is created lazily and then reused.
    // withPresenter() returns null for a null presenter, and a null presenter also skips this
    // block, so in either case rowFifth gets a null listener below.
    if ((dirtyFlags & 0x6L) != 0 && presenter != null) {
        FragmentUserBinding.ClickHandler handler;
        if (clickHandler == null) {
            handler = new FragmentUserBinding.ClickHandler();
            clickHandler = handler;
        } else {
            handler = clickHandler;
        }
        presenterJavaLangObjectNullClickHandlerToVarpresenterInFragmentUser = handler.withPresenter(presenter);
    }

    if ((dirtyFlags & 0x5L) != 0) {
      UserManager.loadUserIcon(this.icon, loginStateAndroidDatabindingsObservableFieldBooleanGet);
      UserManager.showUserName(this.statusText, loginStateAndroidDatabindingsObservableFieldBooleanGet);
    }
    // These callbacks are final fields, so they are attached only on a full rebind, such as the
    // first one queued by the constructor.
    if ((dirtyFlags & 0x4L) != 0) {
      this.rowSecond.setOnClickListener(clickListener1);
      this.rowFourth.setOnClickListener(clickListener2);
      this.rowSixth.setOnClickListener(clickListener3);
      this.rowSeventh.setOnClickListener(clickListener4);
      this.rowEighth.setOnClickListener(clickListener5);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.rowFifth.setOnClickListener(presenterJavaLangObjectNullClickHandlerToVarpresenterInFragmentUser);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // Cases 2 to 5 call static SettingsHandler methods with the tapped view and need no presenter.
    // Case 1 reads the presenter at click time and does nothing while it is null.
    switch(sourceId) {
      case 3: {

        SettingsHandler.openAbout(callbackArg_0);
        break;
      }
      case 2: {

        SettingsHandler.openFeedback(callbackArg_0);
        break;
      }
      case 5: {

        SettingsHandler.openSettings(callbackArg_0);
        break;
      }
      case 4: {

        SettingsHandler.openMessages(callbackArg_0);
        break;
      }
      case 1: {
        ShareHelper presenter = this.presenter;
        // presenter != null
        if (presenter != null) {
            presenter.openProfile(callbackArg_0);
        }
        break;
      }
    }
  }
  /**
   * Marks 0x2 so the next executeBindings() rebuilds rowFifth's listener. rowSecond's callback
   * reads this field at click time.
   */
  public void setPresenter(ShareHelper presenter) {
    this.presenter = presenter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public static FragmentUserBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_user_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentUserBinding(bindingComponent, view);
  }
  private ShareHelper presenter;
  private FragmentUserBinding.ClickHandler clickHandler;
  /**
   * A single instance is kept in clickHandler and re-pointed by withPresenter(). onClick()
   * dereferences the presenter, and executeBindings() attaches this handler only after
   * withPresenter() received a non-null presenter.
   */
  public static class ClickHandler implements View.OnClickListener {
    private ShareHelper presenter;
    public ClickHandler withPresenter(ShareHelper presenter) {
      this.presenter = presenter;
      return ((presenter) == (null)) ? (null) : (this);
    }
    @Override
    public void onClick(android.view.View arg0) {

      this.presenter.share(arg0);
    }
  }
}
