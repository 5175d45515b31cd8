/*
 * Abstract frame layout that owns four control buttons (replay, save, pasue, end) inside content
 * supplied by a subclass, and routes their clicks. Every constructor stores the context, asks the
 * subclass for its content through initView(), then looks up the buttons in that content and
 * attaches one shared click listener to them. On a click the base class first switches button
 * visibility for replay and pasue, then calls the subclass hook of the same name, then the
 * optional OnControlViewListener. Subclasses also receive KPI and timer updates through setKpiData
 * and setTimer.
 */
package com.bravobex.mobile.android.activity.sport;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.dao.Kpis;

/**
 * 可操作的控件
 */
abstract public class BaseControlView extends FrameLayout {

    /**
     * Package-private so the hosting fragment can call performClick on them; they stay null if
     * init() fails.
     */
    ImageButton replay, save, pasue, end;
    View controlView;
    OnControlViewListener viewListener;
    /**
     * Stored before initView() runs, because subclasses inflate their layout with it while this
     * constructor is still running.
     */
    Context context;

    public BaseControlView(Context context) {
        super(context);
        this.context = context;
        // initView() runs before the subclass constructor body and its field initializers, so a
        // subclass field set here must have no initializer, or that initializer would overwrite
        // the value once super() returns.
        controlView = initView();
        try {
            // A missing layout or button is only printed here, so the view is still built but some
            // of its buttons stay null.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        controlView = initView();
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        controlView = initView();
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        controlView = initView();
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The content must contain R.id.controlLayout; without it this throws before any button is
     * looked up.
     */
    private void init() throws Exception {
        LinearLayout controlLayout = ButterKnife.findById(controlView, R.id.controlLayout);
        if (controlLayout == null) {
            throw new Exception("layout_control_button_view \u5e03\u5c40\u6587\u4ef6 \u5fc5\u987b\u5f15\u5165\uff01");
        }

        replay = ButterKnife.findById(controlView, R.id.replay);
        save = ButterKnife.findById(controlView, R.id.save);
        pasue = ButterKnife.findById(controlView, R.id.pasue);
        end = ButterKnife.findById(controlView, R.id.end);

        replay.setOnClickListener(listener);
        save.setOnClickListener(listener);
        pasue.setOnClickListener(listener);
        end.setOnClickListener(listener);

    }

    /**
     * The field initializer runs before the constructor body, so this listener already exists when
     * init() registers it on the buttons.
     */
    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.end:
                    // 结束
                    endClick(v);
                    break;
                case R.id.save:
                    // 保存
                    saveClick(v);
                    break;
                case R.id.replay:
                    // 重放
                    replayClick(v);
                    break;
                case R.id.pasue:
                    // 暂停
                    pasueClick(v);
                    break;

            }
        }
    };

    /**
     * The buttons are switched first, then the subclass hook runs, then the outside listener, so
     * both of them see the new button state.
     */
    private void replayClick(View view) {
        // 重放
        starting();
        replay(view);
        if (viewListener != null) {
            viewListener.replay(view);
        }
    }

    /**
     * Save and end change no visibility; what happens next is left to the hook and the listener.
     */
    private void saveClick(View view) {
        // 保存
        save(view);
        if (viewListener != null) {
            viewListener.save(view);
        }
    }

    private void pasueClick(View view) {
        // 停顿
        pasueing();
        pasue(view);
        if (viewListener != null) {
            viewListener.pasue(view);
        }
    }

    private void endClick(View view) {
        end(view);
        if (viewListener != null) {
            viewListener.end(view);
        }
    }

    //开始
    private void starting() {
        // Running state: pause is the only visible button.
        replay.setVisibility(GONE);
        save.setVisibility(GONE);
        end.setVisibility(GONE);
        pasue.setVisibility(VISIBLE);
    }

    //暂停
    private void pasueing() {
        // Paused state: replay, save and end come back and pause is hidden.
        replay.setVisibility(VISIBLE);
        save.setVisibility(VISIBLE);
        end.setVisibility(VISIBLE);
        pasue.setVisibility(GONE);
    }

    // 初始化View
    abstract public View initView();

    abstract public void replay(View view);

    abstract public void save(View view);

    abstract public void pasue(View view);

    abstract public void end(View view);

    // 添加 监听
    public void setOnControlViewListener(OnControlViewListener listener) {
        this.viewListener = listener;
    }


    abstract public void setKpiData(Kpis kpis);


    abstract public void setTimer(String timer);

    /**
     * The host implements this to react after the view has handled a click; when no listener has
     * been set, the call is skipped.
     */
    public interface OnControlViewListener {
        void replay(View view);

        void save(View view);

        void pasue(View view);

        void end(View view);

    }
}
