/*
 * Builds a top bar entirely in code: a "<" text on the left, a single-line title centred on the
 * bar, and a 48dp image button on the right that starts GONE. Both constructors end in initView,
 * which creates the three children and adds them with RelativeLayout rules. Tapping the left text
 * finishes the hosting activity. Tapping the right image calls whatever OnRightClickListener is
 * set at the moment of the tap. The public setters only change the children that initView created,
 * so they rely on construction having finished.
 */
package com.privedex.didadifm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The bar at the top of a screen: a back button on the left that finishes the activity, a
 * centred title, and an image button on the right that is hidden until showRight.
 */
public class TitleBar extends RelativeLayout {

    private TextView mLeftTv;
    private TextView mTitleTv;
    private ImageView mRightIv;
    private OnRightClickListener mOnRightClickListener;

    public interface OnRightClickListener {
        void onRightClick();
    }

    public TitleBar(Context context) {
        // Passes null attrs so that construction in code also goes through initView.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        // 12dp, used whole for horizontal padding and halved for the left text's vertical padding.
        int padding = dip2px(12);
        setMinimumHeight(dip2px(48));
        // super() has already applied any background given in XML; white is used only when none
        // was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftTv = new TextView(context);
        mLeftTv.setText("<");
        mLeftTv.setTextColor(Color.parseColor("#333333"));
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mLeftTv.setGravity(Gravity.CENTER);
        mLeftTv.setPadding(padding, padding / 2, padding, padding / 2);
        mLeftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the tap does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftTv, leftParams);

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.parseColor("#333333"));
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not on the space between the side views, so the title stays in
        // the middle whether or not the side views are shown.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, titleParams);

        mRightIv = new ImageView(context);
        mRightIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightIv.setPadding(padding, padding, padding, padding);
        // Hidden until showRight; setting an image alone does not show it.
        mRightIv.setVisibility(GONE);
        mRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after construction
                // still works.
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClick();
                }
            }
        });
        // A fixed 48dp square, the same as the bar's minimum height.
        LayoutParams rightParams = new LayoutParams(dip2px(48), dip2px(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightIv, rightParams);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void hideLeft() {
        mLeftTv.setVisibility(GONE);
    }

    public void showRight() {
        mRightIv.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        mRightIv.setImageResource(resId);
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        mOnRightClickListener = listener;
    }

    private int dip2px(float dp) {
        // Adding 0.5 rounds instead of truncating: 12dp at density 1.33 is 15.96 + 0.5 = 16.46,
        // giving 16 px where plain truncation would give 15.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
