/*
 * Crops an image to a centred circle for Glide. The largest centred square is cut from the source
 * and painted through a clamped bitmap shader as an anti-aliased circle onto a square ARGB_8888
 * bitmap, taken from Glide's pool or newly made. The size comes from the source's shorter side;
 * transform ignores outWidth and outHeight.
 */
package com.garrolia.topline.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.quanevik.appshelf.components.ContextHolder;

/**
 * 图片圆帽处理
 *
 */
public class CircleCropTransformation extends BitmapTransformation {

    /**
     * Shared instance, built with ContextHolder's context when the class loads.
     */
    public static final CircleCropTransformation CIRCLE=new CircleCropTransformation(ContextHolder.getContext());

    /**
     * Private, so CIRCLE is the only instance.
     */
    private CircleCropTransformation(Context context) {
        super(context);
    }

    public static Bitmap circleCrop(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) return null;

        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();
        final int diameter = Math.min(width, height);
        // For a 300x200 source, the diameter is 200 and the square starts at x = 50, y = 0.
        final Bitmap inBitmap = Bitmap.createBitmap(toTransform, (width - diameter) / 2,
                (height - diameter) / 2, diameter, diameter);

        Bitmap outBitmap = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // With a diameter of 200, the circle is centred at (100, 100) with radius 100, touching
        // all four edges.
        final float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);
        return outBitmap;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so it must stay stable and differ from other
        // transformations' ids.
        return "CircleBitmapTransfer.com.bumptech.glide.load.resource.bitmap";
    }
}
