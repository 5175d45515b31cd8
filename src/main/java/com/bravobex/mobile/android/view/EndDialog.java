/*
 * Full-width confirmation dialog anchored to the bottom, with confirm, cancel and end-and-save
 * actions. The constructor inflates the layout, binds its views and attaches click handlers, then
 * sizes and positions the window. Each click is forwarded to the registered OnDialogClickListener,
 * or dropped if none is set. show runs preShow before the base show.
 */
package com.bravobex.mobile.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

/**
 * 功能描述 : 结束操作确认对话框
 */
public class EndDialog extends BaseDialog {

    @Bind(R.id.sure)
    TextView sure;
    @Bind(R.id.cancle)
    TextView cancle;

    @Bind(R.id.end_save)
    TextView end_save;

    /**
     * The handlers read this at click time, so it can be set any time after construction.
     */
    private OnDialogClickListener litener;

    public void setOnDialogClickListener(OnDialogClickListener litener){
        this.litener = litener;
    }


    public EndDialog(Context context) {
        super(context);
        // setContView inflates with mContext, so it must follow super(context).
        setContView(R.layout.layout_realtime_dialog);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
    }

    private View initView(View v){
        // Must run before the listeners are attached, since it fills sure, cancle and end_save
        // through the generated binder.
        ButterKnife.bind(this,v);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(litener != null){
                    litener.onCancel(v);
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(litener != null){
                    litener.onConfirm(v);
                }
            }
        });

        end_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(litener != null){
                    litener.onEndSave(v);
                }
            }
        });

        return v ;
    }

    private void setContView(int layoutId){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied here.
        View contView = inflater.inflate(layoutId, null);
        setContentView( initView(contView));

    }

    @Override
    public void show() {
        preShow();
        super.show();
    }

    public interface OnDialogClickListener{
        void onConfirm(View v);
        void onCancel(View v);
        void onEndSave(View v);
    }


}
