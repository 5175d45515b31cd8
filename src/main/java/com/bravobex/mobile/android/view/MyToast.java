package com.bravobex.mobile.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravobex.mobile.android.R;

/**
 * <p>
 * 带状态图标的提示框
 * </p>
 * @see android.widget.Toast
 */
public class MyToast extends Toast {

    /**
     * The Constant TYPE_SUCCEED.=1 操作成功
     */
    public static final int TYPE_SUCCEED = 1;
    /**
     * The Constant TYPE_WARN.=2 警告
     */
    public static final int TYPE_WARN = 2;
    /**
     * The Constant TYPE_ERROR.=3错误
     */
    public static final int TYPE_ERROR = 3;
    /**
     * The Constant LENGTH_SHORT.显示时长=2000ms
     */
    public static final int  LENGTH_SHORT  = 2000;
    public static final int  LENGTH_LONG  = 3000;
    static MyToast result;
    private static int xOffset = 0;
    private static int yOffset = 0;
    private View rootView;
    /**
     * <p>
     * 加载提示框布局
     * </p>
     * @param context
     *            上下文环境
     */
    public MyToast(Context context) {
        super(context);
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_default_toast_layout, null);
        super.setView(rootView);
    }

    /**
     * <p>
     * 获取共用的提示框并设置图片和文本
     * </p>
     * @param context
     *            上下文环境
     * @param text
     *            文本信息
     */
    public static MyToast makeText(Context context, int type, String text, int duration) {
        // One shared instance serves every call, so the context passed first is the one kept for
        // its lifetime; later contexts are ignored.
        if (result == null) {
            result = new MyToast(context);
        }
        try {
            View view = result.getView();
            // 设置消息框中消息的图片和文本
            setStateImage(view, type);
            TextView message = (TextView) view.findViewById(R.id.default_toast_text);
            message.setText(text);

            // Writes the same text a second time through setText, which looks up the same text
            // view in rootView; the call above only covers the view returned by getView.
            result.setText(text);
            result.setGravity(Gravity.CENTER, xOffset, yOffset);
            // Duration is always forced to Toast.LENGTH_SHORT here; the duration argument and this
            // class's LENGTH_SHORT and LENGTH_LONG constants are not consulted.
            result.setDuration(Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <p>
     * 设置文本消息
     * </p>
     * @param s
     */
    public void setText(String s) {

        TextView tv = (TextView) rootView.findViewById(R.id.default_toast_text);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }

    /**
     * <p>
     * 终止上一个提示
     * </p>
     */
    public static void cancelToast() {
        // Cancels only the shared instance; toasts built directly through the constructor are not
        // tracked.
        if (result != null) {
            result.cancel();
        }
    }

    /**
     * <p>
     * 设置提示全屏居中的偏移量
     * </p>
     * @param x
     *            偏移量
     * @param y
     *            偏移量
     */
    public void setPosition(int x, int y) {
        // Only positive values are stored, so an offset can't be reset to zero or moved negative.
        // The offsets are static, so they apply to every toast and take effect on the next
        // makeText.
        if (x > 0)
            xOffset = x;
        if (y > 0)
            yOffset = y;
    }

    /**
     * <p>
     * 设置消息控件显示的图片
     * </p>
     * @param v
     *            消息控件的view
     * @param which
     *            成功或者失败图片
     */
    private static void setStateImage(View v, int which) {
        // 获取消息框中显示消息的控件
        ImageView tips = (ImageView) v.findViewById(R.id.state_imageView);
        // A type other than 1, 2 or 3 leaves the icon from the previous call in place, because the
        // view is reused.
        if (which == TYPE_SUCCEED) {
            tips.setBackgroundResource(R.mipmap.toast_success);
        }
        if (which == TYPE_WARN) {
            tips.setBackgroundResource(R.mipmap.toast_warn);
        }
        if (which == TYPE_ERROR) {
            tips.setBackgroundResource(R.mipmap.toast_error);
        }
    }

}
