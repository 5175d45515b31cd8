/*
 * Full-screen countdown overlay showing 3, 2, 1 in large white centered text, then fading out and
 * hiding itself. init builds the TextView and a touch listener that swallows touches, then
 * initAnimation prepares one shared AnimationSet and a separate fade for the whole view.
 * startAnimation resets count and runs the set. Each repeat of the scale animation lowers count
 * and updates the text, and its end notifies the listener and starts the fade, whose end sets the
 * view GONE. stopAnimation cancels the set.
 */
package com.bravobex.mobile.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 功能描述 : 倒计时
 */
public class CountDownTimerView extends FrameLayout {

    /**
     * Number on screen, reset to 3 on start and lowered on each repeat of the scale animation.
     */
    private int count = 3;
    private TextView textView;
    public CountDownTimerView(Context context) {
        super(context);
        init(context);
    }
    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        textView = new TextView(context);
        // The single-argument setTextSize is in sp units.
        textView.setTextSize(100);
        textView.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT
                , LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView,layoutParams);

        //拦截触摸事件，不让其它控件捕获到
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initAnimation();
    }



    public void startAnimation(){
        if(set != null){
            // set is built in init, so in practice this branch always runs.
            count = 3 ;
            textView.setAnimation(set);
            set.startNow();
        }

        // Set after starting, so 3 is visible while the 300 ms start offset elapses.
        textView.setText(count + "");
    }


    public void stopAnimation(){
        if(set != null){
            set.cancel();
        }
    }

    AnimationSet set ;
    Animation goneAnimation;
    private void initAnimation(){
        // Shrinks from five times the size down to normal, pivoting on the text's center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(5,1,5,1
                ,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1100);//设置动画持续时间
        // Two repeats give three runs in all, one per number shown.
        scaleAnimation.setRepeatCount(2);
        scaleAnimation.setStartOffset(300);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(1100);//设置动画持续时间
        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setStartOffset(300);

        // true makes the children share the set's interpolator.
        set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);

        // Holds the last frame, with the text faded out, until the whole view's fade begins.
        set.setFillAfter(true);

        // The listener sits on the scale animation rather than the set, so its start, repeat and
        // end callbacks follow the individual runs.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(mOnAnimationListener != null){
                    mOnAnimationListener.onStart(textView);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mOnAnimationListener != null){
                    mOnAnimationListener.onStop(textView);
                }
                //完成开始隐藏
                startGone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Fires twice across the three runs: 3 becomes 2, then 1.
                count--;
                textView.setText(count + "");
            }
        });

        goneAnimation = new AlphaAnimation(1,0);
        goneAnimation.setDuration(500);//设置动画持续时间
        goneAnimation.setStartOffset(100);
        goneAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    private void startGone(){
        // Animates the whole FrameLayout, not only the text: a 500 ms fade after a 100 ms delay.
        setAnimation(goneAnimation);
        goneAnimation.startNow();
    }



    OnAnimationListener mOnAnimationListener ;

    public void setOnAnimationListener(OnAnimationListener listener) {
        mOnAnimationListener = listener;
    }

    /**
     * Both callbacks receive the countdown TextView, not the frame.
     */
    public interface OnAnimationListener{
        void onStart(View v);
        void onStop(View v);
    }
}
