/*
 * Shows a bottom-anchored, full-width sheet offering to take a photo, pick an existing one, or
 * cancel, and forwards the choice to a listener set by the caller. The constructor builds the
 * window and wires all three buttons to this dialog's single click handler. When a photo option is
 * chosen with a listener present, the handler logs an analytics event and then calls the listener.
 * Every click, including cancel or a click with no listener, dismisses the dialog.
 */
package com.garrolia.topline.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrolia.topline.R;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.ContextHolder;

public class PhotoChoiceDialog extends Dialog implements View.OnClickListener {
    private PhotoSelectListener listener;

    public PhotoChoiceDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_camera);
        setCancelable(false);
        // Zero decor padding plus a width equal to the screen width makes the sheet span edge to
        // edge at the bottom.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(layoutParams);
        View takePhoto = findViewById(R.id.takePhoto);
        View selectPhoto = findViewById(R.id.selectPhoto);
        View cancel = findViewById(R.id.cancel);
        takePhoto.setOnClickListener(this);
        selectPhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    /**
     * May be called at any time before a click; without a listener, the photo buttons only close
     * the dialog.
     */
    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.takePhoto:
                if(listener != null){
                    // The event is logged only when a listener exists, so clicks without a
                    // listener are not counted.
                    MobclickAgent.onEvent(ContextHolder.getContext(),EventIds.personalInformationHeadWindowTakephoto);
                    listener.onTakePhoto(view);
                }
                break;
            case R.id.selectPhoto:
                if(listener != null){
                    MobclickAgent.onEvent(ContextHolder.getContext(),EventIds.personalInformationHeadWindowSelect);
                    listener.onSelectPhoto(view);
                }
                break;
        }
        // Reached for every button, so cancel needs no case of its own.
        dismiss();
    }

    public interface PhotoSelectListener{
        void onTakePhoto(View view);
        void onSelectPhoto(View view);
    }
}
