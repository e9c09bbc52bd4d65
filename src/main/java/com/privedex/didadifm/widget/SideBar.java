/*
 * Shows a vertical letter index and reports the letter under the finger. onDraw splits the view's
 * height into one equal row per entry of LETTERS and draws the chosen row red and bold.
 * onTouchEvent maps the touch's y to the same rows, stores the row in mChoose, and then calls the
 * listener, fills the text dialog and redraws. mChoose is the only state the two share: -1 means
 * no row is chosen, and lifting or cancelling the touch resets it to -1.
 */
package com.privedex.didadifm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the right of a list: A to Z and "#" drawn top to bottom. Touching or
 * sliding over a letter reports it to the listener and shows it in the TextView given by
 * setTextView while the finger is down.
 */
public class SideBar extends View {

    /**
     * 27 entries; their order is the top-to-bottom drawing order, and a row index from
     * onTouchEvent is used directly as an index into this array.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means nothing is chosen, so the first row touched always differs from it and gets
     * reported.
     */
    private int mChoose = -1;
    /**
     * One Paint serves every letter, so its colour and bold flag are set again for each letter
     * before drawing.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets an equal slice of the height; with a height of 540 px, each slice is
        // 540 / 27 = 20 px.
        float singleHeight = (float) getHeight() / LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        // The text fills 80% of a slice but is capped at 14dp; with 20 px slices at density 2 the
        // size is min(16, 28) = 16 px.
        mPaint.setTextSize(Math.min(singleHeight * 0.8f, 14 * density));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#dd2726") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            // ascent is negative, so subtracting half of (descent + ascent) lowers the baseline
            // until the glyphs sit centred on the slice's middle.
            float y = singleHeight * i + singleHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same proportion that onDraw uses. With a height of 540, y = 270 gives 0.5 × 27 =
        // 13.5, which truncates to 13, "N". A y past the bottom gives 27 or more, which is
        // filtered out below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next touch on the same letter be reported again.
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
            default:
                // DOWN and MOVE land here; the listener fires only when the finger enters a
                // different row, not on every move within one.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events of the gesture
        // coming to this view.
        return true;
    }
}
