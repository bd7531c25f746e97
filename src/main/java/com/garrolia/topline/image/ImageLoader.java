/*
 * Static helpers for images. Network loads go through Glide with the shared circle-crop
 * transformation. The setters, which hold no state, pick a wifi signal icon or show one of the
 * status views in a wifi row.
 */
package com.garrolia.topline.image;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garrolia.topline.R;
import com.quanevik.appshelf.utils.ViewUtils;

/**
 * 自定义的图片加载业务类
 *
 */

public class ImageLoader {

    public static void loadCircle(Activity activity, String url, ImageView imageView){
        Glide.with(activity)
                .load(url)
                .transform(new BitmapTransformation[]{CircleCropTransformation.CIRCLE})
                .into(imageView);
    }

    /**
     * errorRes goes only to error(), so it is shown when the load fails; nothing is set while the
     * load is in progress.
     */
    public static void loadCirclePlaceholder(Activity activity, String url, ImageView imageView, int errorRes){
        Glide.with(activity)
                .load(url)
                .error(errorRes)
                .transform(new BitmapTransformation[]{CircleCropTransformation.CIRCLE})
                .into(imageView);
    }

    public static void setImageRes(ImageView imageView, int resId){
        imageView.setImageResource(resId);
    }

    /**
     * Any non-empty capacity shows wifi_free whatever the signal. Otherwise the checks use
     * strictly greater than: 80 gives four bars, 60 three, 30 two, and 25 or less one, so a value
     * on a boundary takes the lower icon.
     */
    public static void setWifiSignal(ImageView imageView, int signal, String capacity){
        if (!TextUtils.isEmpty(capacity)){
            imageView.setImageResource(R.mipmap.wifi_free);
        }else {
            if(signal > 75){
                imageView.setImageResource(R.mipmap.wifi_signal_4);
            }else if (signal > 50){
                imageView.setImageResource(R.mipmap.wifi_signal_3);
            }else if (signal > 25){
                imageView.setImageResource(R.mipmap.wifi_signal_2);
            }else {
                imageView.setImageResource(R.mipmap.wifi_signal_1);
            }
        }

    }

    /**
     * Views are looked up by id inside parent, so parent must hold current, pb and lock. State 0
     * hides all three; 1 shows the lock; 2 shows the progress view; 3 shows current. Any other
     * value leaves the views as they were.
     */
    public static void setWifiState(RelativeLayout parent, int state){
        View currentView = parent.findViewById(R.id.current);
        View pbView = parent.findViewById(R.id.pb);
        View lockView = parent.findViewById(R.id.lock);

        switch (state) {
            case 0: {
                ViewUtils.hide(currentView);
                ViewUtils.hide(lockView);
                ViewUtils.hide(pbView);
                break;
            }
            case 1: {
                ViewUtils.hide(currentView);
                ViewUtils.hide(pbView);
                ViewUtils.show(lockView);
                break;
            }
            case 2: {
                ViewUtils.hide(currentView);
                ViewUtils.hide(lockView);
                ViewUtils.show(pbView);
                break;
            }
            case 3: {
                ViewUtils.show(currentView);
                ViewUtils.hide(pbView);
                ViewUtils.hide(lockView);
                break;
            }
        }
    }
}
