/*
 * Two helpers for requests. encodeUrl turns a RequestParameters map into a UTF-8 form-encoded
 * query string in the map's order. UploadImageUtils shrinks an image file in place before upload:
 * it reads only the image size first, picks a power-of-two sample factor, then rewrites the file.
 */
package com.bravobex.mobile.android.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.service.part.RequestParameters;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Utility {

    /**
     * k1=v1&k2=v2，值按 UTF-8 编码
     */
    public static String encodeUrl(RequestParameters parameters) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : parameters.getParams().entrySet()) {
                // The ampersand goes only between pairs, so an empty map gives an empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding, so key "a b" with value "x&y" becomes a+b=x%26y.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static class UploadImageUtils {
        private static final int MAX_SIDE = 1280;

        /**
         * 图片长边超过 MAX_SIDE 时就地缩小后再上传
         */
        public static void revitionPostImageSize(String path) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating any pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sample = 1;
            // Doubles sample until the long side divided by it fits in MAX_SIDE. For 4000x3000:
            // 4000 > 1280, 2000 > 1280, 1000 fits, so sample is 4. An unreadable file reports
            // sizes of zero or less and leaves sample at 1.
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // Images already within the limit are left untouched.
            if (sample == 1) {
                return;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return;
            }
            // PNG files stay PNG. Every other extension is written as JPEG at quality 85, over the
            // original path.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                bitmap.compress(format, 85, out);
            } catch (IOException e) {
                GlobalKit.error("revitionPostImageSize: " + e);
            } finally {
                // Frees the bitmap whether or not the write succeeded.
                bitmap.recycle();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
