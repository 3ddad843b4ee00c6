/*
 * Draws a camera viewfinder overlay: a background drawable is rendered at the view's measured
 * size, a centred outline shape is erased from it, and a centred cutout image is added on top. The
 * mask and outline drawables are chosen by layout attributes in the constructor and turned into
 * bitmaps once. The composite is rebuilt on every onMeasure and then simply drawn in onDraw, so
 * onDraw needs a measure to have run first. The composite and the outline height are exposed to
 * callers that line content up with the hole.
 */
package com.galrevik.stories.cameraX;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.api.model.ImageUtils;

import androidx.core.content.ContextCompat;

import app.res2.ResDrawable;
import app.res2.QuestAdapter;

public class ViewFinder extends View {

    /**
     * Background drawable, rasterised again at the measured size on each measure.
     */
    private Drawable mDrawable;
    private Paint mPaint;
    /**
     * Bitmap of the attribute-chosen mask drawable at its intrinsic size; combineBitmaps adds it
     * over the hole.
     */
    private Bitmap mCutoutBitmap;
    /**
     * Holds the finished composite produced by onMeasure, despite the name; it is null until the
     * first measure.
     */
    private Bitmap mMaskBitmap;
    /**
     * Bitmap of the outline drawable at its intrinsic size; its alpha decides which background
     * pixels are erased.
     */
    private Bitmap mOutlineBitmap;

    public ViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
    }

    /**
     * Builds a new ARGB bitmap the size of the first argument and copies that argument in. It then
     * erases the outline's shape from the centre and adds the mask bitmap, also centred; the
     * inputs are not changed.
     */
    private Bitmap combineBitmaps(Bitmap drawable, Bitmap maskBitmap, Bitmap outlineBitmap) {
        Bitmap bitmapResult = Bitmap.
                createBitmap(
                        drawable.getWidth(),
                        drawable.getHeight(),
                        Bitmap.Config.ARGB_8888
                );

        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();

        canvas.drawBitmap(drawable, 0, 0, paint);

        paint.setAntiAlias(true);

        // Each draw is translated between save and restore, so the second centring offset starts
        // from the origin instead of adding to the first. For a 1080x1920 background and a 600x400
        // outline the offset is (240, 760).
        canvas.save();

        // Cut the outline shape out of the centre of the background
        canvas.translate(drawable.getWidth() / 2f - outlineBitmap.getWidth() / 2f, drawable.getHeight() / 2f - outlineBitmap.getHeight() / 2f);
        // DST_OUT keeps the background only where the outline is transparent, so opaque outline
        // pixels become holes.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(outlineBitmap, 0, 0, paint);

        canvas.restore();

        canvas.save();
        canvas.translate(drawable.getWidth() / 2f - maskBitmap.getWidth() / 2f, drawable.getHeight() / 2f - maskBitmap.getHeight() / 2f);

        // ADD sums source and destination channels, so the mask shows as drawn inside the hole and
        // saturates where background remains.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);

        canvas.restore();

        return bitmapResult;
    }

    private void loadAttributes(Context context, AttributeSet attrs) {

        // Falls back to the default drawables when the layout does not set these attributes; the
        // array is recycled even if reading throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, QuestAdapter.viewFinder);

        int maskId;
        int outlineId;

        try {
            maskId = ta.getResourceId(QuestAdapter.viewFinderMask, ResDrawable.viewFinderMask);
            outlineId = ta.getResourceId(QuestAdapter.viewFinderOutline, ResDrawable.viewFinderOutline);

        } finally {
            ta.recycle();
        }

        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        // Unlike the mask and outline, the background comes from a fixed resource, not from an
        // attribute.
        mDrawable = ContextCompat.getDrawable(context, ResDrawable.viewFinderBackground);

        Drawable mask = ContextCompat.getDrawable(context, maskId);
        Drawable outline = ContextCompat.getDrawable(context, outlineId);

        // A missing drawable fails construction here, before any bitmap work is attempted.
        if (mask == null || outline == null) {
            throw new IllegalArgumentException("Invalid mask or outline");
        }

        mCutoutBitmap = ImageUtils.drawableToBitmap(
                mask,
                mask.getIntrinsicWidth(),
                mask.getIntrinsicHeight()
        );

        mOutlineBitmap = ImageUtils.drawableToBitmap(
                outline,
                outline.getIntrinsicWidth(),
                outline.getIntrinsicHeight()
        );
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the wanted size by it (wanted 300 with AT_MOST
     * 200 gives 200), and UNSPECIFIED keeps the wanted size.
     */
    private int resolveDimension(int defSize, int measureSpec) {
        int measureSpecMode = MeasureSpec.getMode(measureSpec);
        int measureSpecSize = MeasureSpec.getSize(measureSpec);

        if (measureSpecMode == MeasureSpec.EXACTLY) {
            return measureSpecSize;
        } else if (measureSpecMode == MeasureSpec.AT_MOST) {
            return Math.min(defSize, measureSpecSize);
        } else {
            return defSize;
        }
    }

    public final Bitmap getMaskBitmap() {
        return mMaskBitmap;
    }

    /**
     * Returns the outline bitmap's pixel height, not a value derived from the view's padding.
     */
    public final int getMaskPadding() {
        return mOutlineBitmap.getHeight();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Draws the composite built in onMeasure at the origin, with filtering and dithering from
        // mPaint.
        canvas.drawBitmap(
                mMaskBitmap,
                0, 0,
                mPaint
        );

        super.onDraw(canvas);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is the suggested minimum plus padding, which is what wrap_content
        // resolves to.
        int minWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int minHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();

        int w = resolveDimension(minWidth, widthMeasureSpec);
        int h = resolveDimension(minHeight, heightMeasureSpec);

        setMeasuredDimension(w, h);

        // The background is rendered at the measured size (at least one pixel each way) and then
        // composited, so new bitmaps are allocated on every measure.
        Bitmap contentBitmap = ImageUtils.drawableToBitmap(
                mDrawable,
                Math.max(1, getMeasuredWidth()),
                Math.max(1, getMeasuredHeight())
        );

        mMaskBitmap = combineBitmaps(
                contentBitmap,
                mCutoutBitmap,
                mOutlineBitmap
        );
    }
}
