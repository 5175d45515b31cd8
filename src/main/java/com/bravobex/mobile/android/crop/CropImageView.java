package com.bravobex.mobile.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop frame of the requested aspect; dragging moves the
 * frame over the image, and getCropImage returns the framed part at the requested size.
 */
public class CropImageView extends View {
    private Drawable drawable;
    private int cropWidth = 1;
    private int cropHeight = 1;
    private final Rect imageRect = new Rect();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        layoutRects();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects();
    }

    /**
     * Fits the image into the view, then puts the largest frame of the crop aspect that covers 80%
     * of the image in its middle.
     */
    private void layoutRects() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float scale = Math.min((float) w / drawable.getIntrinsicWidth(), (float) h / drawable.getIntrinsicHeight());
            int iw = Math.round(drawable.getIntrinsicWidth() * scale);
            int ih = Math.round(drawable.getIntrinsicHeight() * scale);
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        } else {
            imageRect.set(0, 0, w, h);
        }
        float fw = imageRect.width() * 0.8f;
        float fh = fw * cropHeight / cropWidth;
        if (fh > imageRect.height() * 0.8f) {
            fh = imageRect.height() * 0.8f;
            fw = fh * cropWidth / cropHeight;
        }
        frame.set(imageRect.exactCenterX() - fw / 2, imageRect.exactCenterY() - fh / 2,
                imageRect.exactCenterX() + fw / 2, imageRect.exactCenterY() + fh / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(imageRect);
            drawable.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
            float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * The framed part of the image scaled to the crop size (transparent where there is no image).
     */
    public Bitmap getCropImage() {
        Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        if (drawable == null || frame.isEmpty()) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(cropWidth / frame.width(), cropHeight / frame.height());
        canvas.translate(-frame.left, -frame.top);
        // A copy of the drawable, because this may run off the UI thread while the view draws.
        Drawable copy = drawable.getConstantState().newDrawable();
        copy.setBounds(imageRect);
        copy.draw(canvas);
        return bitmap;
    }
}
