/*
 * Draws a grey track, a red segment between two thumbs and two ringed circles, and moves one thumb
 * as the finger drags. updateThumbs maps progress to thumb left edges by scaling onto the track
 * length (view width minus one thumb), and moveThumb maps a touch back to progress. The thumbs
 * never cross: the left one is capped at the right one's progress and the right one floored at the
 * left one's. updateThumbs must run after any progress or size change, because onDraw and the
 * touch code read only the pixel edges.
 */
package com.privedex.didadifm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs on one track. Progress runs from 0 to MAX; values above 100 stand
 * for the "100+" end of the track. A new layout request (requestLayout) puts both thumbs back at
 * the two ends. The listener hears every change made by dragging.
 */
public class BidirectionalSeekBar extends View {

    public static final int MAX = 110;

    /**
     * Left edges, in pixels inside this view, of the left and the right thumb.
     */
    public int leftBitmapL;
    public int rightBitmapL;

    private int mLeftProgress = 0;
    private int mRightProgress = MAX;
    private int mThumbSize;
    /** 0 none, 1 the left thumb, 2 the right thumb. */
    private int mDragging = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener mListener;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int leftProgress, int rightProgress);
    }

    public BidirectionalSeekBar(Context context) {
        this(context, null);
    }

    public BidirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Thumb diameter is 24 dp rounded to pixels; it also sets the wanted height in onMeasure.
        mThumbSize = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        mLeftProgress = 0;
        mRightProgress = MAX;
        updateThumbs();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(mThumbSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbs();
    }

    private int getTrackLength() {
        // The track is how far a thumb's left edge can travel; the floor of 1 keeps the division
        // in moveThumb from dividing by zero before the view has a width.
        return Math.max(getWidth() - mThumbSize, 1);
    }

    private void updateThumbs() {
        // Example: width 400 px and thumb 48 px give a track of 352, so progress 55 puts a left
        // edge at 55 * 352 / 110 = 176.
        leftBitmapL = mLeftProgress * getTrackLength() / MAX;
        rightBitmapL = mRightProgress * getTrackLength() / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = mThumbSize / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float density = getResources().getDisplayMetrics().density;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setColor(Color.parseColor("#dddddd"));
        canvas.drawLine(radius, centerY, getWidth() - radius, centerY, mPaint);
        mPaint.setColor(Color.parseColor("#dd2726"));
        // The red segment joins the two thumb centres, so it marks the chosen range.
        canvas.drawLine(leftBitmapL + radius, centerY, rightBitmapL + radius, centerY, mPaint);

        drawThumb(canvas, leftBitmapL + radius, centerY, radius, density);
        drawThumb(canvas, rightBitmapL + radius, centerY, radius, density);
    }

    private void drawThumb(Canvas canvas, float cx, float cy, float radius, float density) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius - density, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.parseColor("#dd2726"));
        canvas.drawCircle(cx, cy, radius - density, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifting by half a thumb turns the finger position into a thumb left edge, the unit
        // leftBitmapL and rightBitmapL use.
        float x = event.getX() - mThumbSize / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - leftBitmapL);
                float toRight = Math.abs(x - rightBitmapL);
                // When the thumbs overlap the distances tie; a touch left of them takes the left
                // thumb and any other takes the right one, so either can be pulled apart.
                if (toLeft < toRight || (toLeft == toRight && x < leftBitmapL)) {
                    mDragging = 1;
                } else {
                    mDragging = 2;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag until the finger lifts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Returning true keeps every event of the gesture coming here.
        return true;
    }

    private void moveThumb(float x) {
        // Inverse of updateThumbs: an edge at 176 on a 352 track gives round(176 * 110 / 352) =
        // 55, then clamped to 0..MAX.
        int progress = Math.round(x * MAX / getTrackLength());
        progress = Math.max(0, Math.min(MAX, progress));
        int left = mLeftProgress;
        int right = mRightProgress;
        if (mDragging == 1) {
            left = Math.min(progress, right);
        } else if (mDragging == 2) {
            right = Math.max(progress, left);
        }
        // Redraw and the listener run only on a real change, so moves within one step stay silent.
        if (left != mLeftProgress || right != mRightProgress) {
            mLeftProgress = left;
            mRightProgress = right;
            updateThumbs();
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(mLeftProgress, mRightProgress);
            }
        }
    }
}
