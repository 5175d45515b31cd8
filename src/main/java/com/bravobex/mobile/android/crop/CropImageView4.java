package com.bravobex.mobile.android.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view used by CropImageUI.cropImage4; same behaviour as CropImageView.
 */
public class CropImageView4 extends CropImageView {

    public CropImageView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
