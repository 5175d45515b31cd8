/*
 * Lets the user crop the image named by the "cropImagePath" intent extra, save the crop as a PNG
 * and upload it as the profile thumbnail. Save writes the file on a worker thread and reports
 * through the handler, so upload and UI work happen on the main thread. H_CROP_IS_OK starts
 * setMyProfileThumb, whose success sends H_UPLOAD_PIC_IS_OK; that posts an EditEvent with the
 * saved path and closes the screen. A failed write shows a toast, and a failed upload only hides
 * the progress bar, so the user can save again.
 */
package com.bravobex.mobile.android.crop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.service.user.UserAPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageUI extends BaseActivity {

    /**
     * Message codes for the handler; each what value selects one branch in handleMessage, so the
     * three must stay distinct.
     */
    private final int H_UPLOAD_PIC_IS_OK = 200;
    private final int H_UPLOAD_PIC_IS_FAIL = 201;
    private final int H_CROP_IS_OK = 202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("cropImagePath");
        setContentView(R.layout.fragment_cropimage4);
        // Must come after setContentView, because cropImage looks up cropImg, back and save in
        // that layout.
        cropImage(path);
    }

    /**
     * Loads the image into the crop view with 200, 200 passed to setDrawable. Back closes the
     * screen without saving; save hands the write to a worker thread.
     */
    private void cropImage(String path) {
        final CropImageView mCropImage = (CropImageView) findViewById(R.id.cropImg);
        mCropImage.setDrawable(BitmapDrawable.createFromPath(path), 200, 200);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Compressing and writing the PNG is file I/O, so it runs off the main thread;
                // only the result message goes back to it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Stays "" when cacheBitmap throws; cacheBitmap itself can also return null
                        // or "", and any of these reports the failure instead of uploading.
                        String path = "";
                        try {
                            path = cacheBitmap(mCropImage.getCropImage(), "thumb");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Message msg = new Message();
                        msg.what = path == null || path.equals("") ? H_UPLOAD_PIC_IS_FAIL : H_CROP_IS_OK;
                        msg.obj = path;
                        // sendMessage queues the result on the handler's thread, so the upload
                        // call or the toast runs on the main thread, not on this worker.
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    /**
     * Same flow as cropImage but with CropImageView4 and 300, 300 passed to setDrawable; it writes
     * the same thumb.png and sends the same messages.
     */
    private void cropImage4(String path) {
        final CropImageView4 mCropImage = (CropImageView4) findViewById(R.id.cropImg);
        mCropImage.setDrawable(BitmapDrawable.createFromPath(path), 300, 300);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String path = "";
                        try {
                            path = cacheBitmap(mCropImage.getCropImage(), "thumb");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Message msg = new Message();
                        msg.what = path == null || path.equals("") ? H_UPLOAD_PIC_IS_FAIL : H_CROP_IS_OK;
                        msg.obj = path;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into the user's thumb directory and returns its absolute path.
     *
     * @param mBitmap
     */
    private String cacheBitmap(Bitmap mBitmap, String bitName) throws IOException {
        String s = "";
        UserToken ut = BravobexApplication.getInstance().getUserToken();
        // Without a token there is no user id for the directory, so the empty string is returned,
        // which the save thread reports as a failure.
        if(ut == null){
            GlobalKit.error("cacheBitmap UserToken is null ！！！ ");
            return "";
        }
        // The user id and "/thumb" are appended directly to the storage path with no separator
        // added, so for user id 42 the directory ends in "42/thumb".
        String fileName = GlobalKit.getExternalStorageStatePath() + ut.getUserId() + "/thumb";
        // Creates the directory first, because createNewFile below needs the parent directory to
        // exist.
        isFileExists(fileName);
        // The caller always passes "thumb", so every save targets the same thumb.png for this
        // user.
        File f = new File(fileName + "/" + bitName + ".png");
        try {
            // Returns false without throwing when the file already exists; the FileOutputStream
            // below then truncates it, so a previous crop is overwritten.
            f.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
            // null counts as a failure in the save thread's check, just like the empty string.
            return null;
        }


        s = f.getAbsolutePath();
        //write the bytes in file
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality argument has no effect. If flush or close throws, the
        // IOException reaches the caller, which leaves its path empty and reports failure.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.flush();
        fOut.close();

        // uri and path only feed the debug log; the method returns the plain absolute path s.
        String uri = Uri.fromFile(f).toString();
        String path = Uri.decode(uri);
        GlobalKit.debug("path ---- >>>> " + path);

        return s;
    }

    /** 判断文件目录是否存在 ，不存在就创建
     * @param path
     */
    public void isFileExists(String path){
        File file = new File(path);
        if(!file.exists()){
            GlobalKit.debug(path + " <<<<<< ----- 文件路径不存在" );
            file.mkdirs();
        }

    }

    /**
     * Shows the progress bar, then uploads the saved file through UserAPI. On success it forwards
     * photoPath, the local file path rather than the server response, as H_UPLOAD_PIC_IS_OK. On
     * error it only logs and hides the bar, leaving the screen open for another try.
     */
    private void setMyProfileThumb(final String photoPath) {
        setProgressBarText("正在上传...");
        showProgressBar();
        UserAPI.setMyProfileThumb(
                photoPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GlobalKit.debug("setMyProfileThumb=" + response);
                        Message msg = new Message();
                        msg.what = H_UPLOAD_PIC_IS_OK;
                        msg.obj = photoPath;
                        handler.sendMessage(msg);
                        hindProgressBar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GlobalKit.volleyError(error);
                        hindProgressBar();
                    }
                }
        );

    }
    /**
     * Created during activity construction on the main thread, so its messages are handled there
     * even when the save worker thread sends them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case H_UPLOAD_PIC_IS_OK:
                    GlobalKit.debug("H_UPLOAD_PIC_IS_OK -- photoPaht=" + msg.obj);
                    // Subscribers receive the thumbnail edit type with the local file path; finish
                    // follows, so the screen closes only after a successful upload.
                    EventBus.getDefault().post(new EditEvent(EditEvent.EDIT_TYPE_USER_THUMB, (String) msg.obj));
                    finish();
                    break;
                // Sent when the crop could not be written; upload errors are handled in the error
                // listener.
                case H_UPLOAD_PIC_IS_FAIL:
                    Toast.makeText(CropImageUI.this, "头像保存失败", Toast.LENGTH_SHORT).show();

                    break;
                case H_CROP_IS_OK:
                    // The only call to setMyProfileThumb in this class, so an upload starts only
                    // after the crop has been written.
                    setMyProfileThumb((String) msg.obj);
                    break;
            }
        }
    };
}
