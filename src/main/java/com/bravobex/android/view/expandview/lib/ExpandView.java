/*
 * A drop-down selector: a ToggleButton header shows the current value, and tapping it opens a
 * PopupWindow list of all values anchored under the view. setValue installs a new adapter over the
 * array and then selects the first entry, or shows a no-data label when the array is empty. A row
 * tap and the header toggle both close the popup, and the dismiss listener resets the header and
 * arrow whichever path closed it. The values array and selected index are shared: select writes
 * them, and the adapter's getView reads them to place the check image.
 */
package com.bravobex.android.view.expandview.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.bravobex.android.view.expandview.R;

/**
 * Toggle header showing the selected value; tapping it pops up the list of values below it.
 * setValue selects the first value and reports it through onSelect.
 */
public class ExpandView extends FrameLayout {

    /**
     * onClick fires on every header tap, before the popup opens or closes. onSelect fires on each
     * selection, including the automatic first one in setValue, so the listener must be set before
     * setValue to see that one.
     */
    public interface OnExpandViewListener {
        void onClick(ExpandView view);

        void onSelect(String text, int position);
    }

    private final ToggleButton toggleButton;
    private final ImageView arrow;
    private final PopupWindow popupWindow;
    private final ListView listView;
    private OnExpandViewListener listener;
    /**
     * Never null after setValue; while empty, header taps do not open the popup.
     */
    private String[] values = new String[0];
    /**
     * Row index that getView marks with the check image; select is the only writer.
     */
    private int selected;

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_expand_view, this, true);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        arrow = (ImageView) findViewById(R.id.arrow);

        // Inflated with no root because the popup content is not attached to this view's
        // hierarchy.
        View popupView = inflater.inflate(R.layout.layout_view_distance, null);
        listView = (ListView) popupView.findViewById(R.id.listView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow on older platform versions only dismisses on outside touches when it has a
        // background, so a transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs after every dismissal (outside tap, row tap, or second header tap), so the
                // header and arrow never stay in the open state.
                toggleButton.setChecked(false);
                arrow.setImageResource(R.mipmap.mip_down_arrow);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                select(position);
            }
        });
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ExpandView.this);
                }
                // ToggleButton flips its checked state before the click listener runs, so checked
                // here means the user is opening the list.
                if (toggleButton.isChecked() && values.length > 0) {
                    // Matches the popup to this view's current width so the list lines up under
                    // the header.
                    popupWindow.setWidth(getWidth());
                    popupWindow.showAsDropDown(ExpandView.this);
                    arrow.setImageResource(R.mipmap.mip_up_arrow);
                } else {
                    popupWindow.dismiss();
                    // Needed for the empty case: the tap had already checked the header, but no
                    // popup is shown.
                    toggleButton.setChecked(false);
                }
            }
        });
    }

    public void setOnExpandViewListener(OnExpandViewListener listener) {
        this.listener = listener;
    }

    public void setValue(String[] values) {
        this.values = values == null ? new String[0] : values;
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.layout_choose_item, R.id.text, this.values) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // select calls invalidateViews, so rows are rebound and only the row at selected
                // shows the image.
                view.findViewById(R.id.img).setVisibility(position == selected ? VISIBLE : INVISIBLE);
                return view;
            }
        });
        if (this.values.length > 0) {
            // Goes through select, so onSelect reports position 0 to any listener already set.
            select(0);
        } else {
            setLabel(getContext().getString(R.string.no_data));
        }
    }

    /**
     * position must index into values; both callers pass a valid index (0 for a non-empty array,
     * or a clicked row).
     */
    private void select(int position) {
        selected = position;
        listView.invalidateViews();
        setLabel(values[position]);
        if (listener != null) {
            listener.onSelect(values[position], position);
        }
    }

    private void setLabel(String text) {
        // The on, off and current text are all set to the same string so toggling the checked
        // state does not change the label.
        toggleButton.setTextOn(text);
        toggleButton.setTextOff(text);
        toggleButton.setText(text);
    }
}
