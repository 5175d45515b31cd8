/*
 * Buffers location fixes as TrackPoint rows through DBService and sends them to the server as CSV
 * files. Each saved point starts a checkDB thread. Once 150 or more rows are stored, or
 * putToServer forces it, the rows are read and deleted under the instance lock and written to a
 * timestamped .xr file in a per-user cache directory. startTrackCache then posts every file in
 * that directory through Volley. A file is deleted only when its reply parses to status 0, so
 * failed files are retried on later scans. init must run first, since it sets the context and the
 * entity name.
 */
package welrodor;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.dao.TrackPoint;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.part.PostUploadCSVRequest;
import com.bravobex.mobile.android.service.part.RequestParameters;
import com.bravobex.mobile.android.util.exception.AppException;
import com.csvreader.CsvWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import welrodor.bean.BDMessage;
import welrodor.manager.PutServerListener;

public class TrackCache {
    /**
     * The instance is created the first time HOLDER is initialized, which getInstance triggers.
     */
    public static class HOLDER {
        public static TrackCache instance = new TrackCache();
    }

    /**
     * Caller waiting on putToServer, set to null after its single callback so that a later scan
     * started by a new point does not call it again.
     */
    private PutServerListener listener;
    //默认保持数量
    private int DefaultCount = 150;
    /**
     * Endpoint that toService posts each cache file to as a CSV upload request.
     */
    private String ServerRootAddress = Config.SERVER + "/trace/v2/track/addpoints";
    /**
     * Header record written at the top of every cache file.
     */
    private String[] headerList = {TrackPoint.PROPERTY_LONGITUDE, TrackPoint.PROPERTY_LATITUDE, TrackPoint.PROPERTY_LOC_TIME, TrackPoint.PROPERTY_COORD_TYPE};
    /**
     * Set by init from the logged-in user's id and sent as entity_name, so it is null until init
     * runs.
     */
    private String mEntity_name;
    /**
     * Set by init and handed to AppException when an upload fails.
     */
    private Context mContext;
    private String mAk = Config.BD_Server_AK;
    private String mService_id = "" + Config.serviceId;
    //缓存文件存放路径
    private String filePath = GlobalKit.getExternalStorageStatePath();

    public TrackCache() {
    }

    /**
     * 得到实例
     *
     * @return
     */
    public static TrackCache getInstance() {
        // Every caller shares this one object, and with it the waiting listener and entity name.
        return HOLDER.instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.mContext = context;
        // Precondition: a user token must already be set, because getUserId is called on it
        // directly.
        mEntity_name = BravobexApplication.getInstance().getUserToken().getUserId();
        GlobalKit.debug("mEntity_name=" + mEntity_name);
        // Uploads any cache files left on disk from earlier runs straight away.
        startTrackCache();
    }

    /**
     * 往缓存里添加位置信息
     *
     * @param location
     */
    public void addLocaltion(BDLocation location) {
        // Stamps the point with the current time rather than the fix's own time, then saves it and
        // checks the threshold.
        TrackPoint tp = getTrackPoint(location);
        saveToDB(tp);
    }

    /**
     * 是缓存库里所有数据上传
     *
     * @param listener
     */
    public void putToServer(PutServerListener listener) {
        // Kept until startTrackCache forwards the next file reply to it, once.
        this.listener = listener;
        // Passing true builds a file from whatever rows exist, even fewer than DefaultCount, and
        // then runs the scan that answers the listener.
        checkDB(true);
    }

    /**
     * 往服务上发送文件
     *
     * @param file
     */
    private void putToServer(final File file, final PutServerListener listener) {
        Response.Listener<String> rl = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TrackCache", "putToServer=" + response);
                // A server reply; Volley errors pass null instead, and a failed file stays on disk
                // to be retried on the next scan.
                listener.callback(response);
            }
        };
        toService(file, rl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                AppException.getInstance().handleException(mContext, error);
                listener.callback(null);
            }
        });
    }

    /**
     * 执行上传
     *
     * @param file
     */
    private void toService(File file, Response.Listener<String> rl, Response.ErrorListener el) {
        RequestParameters parameters = new RequestParameters();
        // ak, service_id and entity_name are sent as form fields, and getFilesList attaches the
        // file found at file.getPath().
        parameters.add("ak", mAk);
        parameters.add("service_id", mService_id);
        parameters.add("entity_name", mEntity_name);
        String url = ServerRootAddress;
        PostUploadCSVRequest postUploadCSVRequest;
        postUploadCSVRequest = new PostUploadCSVRequest(url, parameters.getFilesList(file.getPath()), parameters, rl, el);
        // Queued on the application's shared Volley queue, which later calls rl with the reply or
        // el with the error.
        BravobexApplication.getInstance().getRequestQueue().add(postUploadCSVRequest);
    }

    /**
     * 将结构转成bean
     *
     * @param infoStr
     * @return
     */
    public static BDMessage getBDMessage(String infoStr) {
        GlobalKit.debug("返回消息："+infoStr);
        // Callers filter out null first; an empty string returns null without being parsed.
        if ("".equals(infoStr))
            return null;
        // Gson maps the reply into BDMessage, and startTrackCache treats a status of 0 as success.
        BDMessage bdm = GsonService.parseJson(infoStr, BDMessage.class);
        return bdm;
    }

    /**
     * 删除所有缓存文件
     */
    public void deleteAllFile() {
        // isExist also creates the directory when it is missing, so this can leave an empty cache
        // directory behind.
        if (isExist(getRootPath())) {
            File[] files = getFiles(getRootPath());
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
    }

    /**
     * 开始缓存
     */
    private void startTrackCache() {
        //开始上传到服务器
        GlobalKit.debug("开始检查环境");
        // Runs on its own thread so that listing files and queueing requests stay off the caller's
        // thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // If the directory is missing and cannot be created, no scan runs and a waiting
                // listener is not called.
                if (isExist(getRootPath())) {
                    File[] files = getFiles(getRootPath());
                    if (files.length > 0) {
                        // Every file is posted independently, so replies can come back in any
                        // order.
                        for (int i = 0; i < files.length; i++) {
                            final File file = files[i];
                            putToServer(file, new PutServerListener() {
                                @Override
                                public void callback(String infoStr) {
                                    if (infoStr != null) {
                                        BDMessage bdm = getBDMessage(infoStr);
                                        // Only a parsed status of 0 removes the file; any other
                                        // status, or no reply, keeps it for the next scan.
                                        if (bdm != null && bdm.getStatus() == 0) {
                                            deleteFile(file);
                                        }
                                    }
                                    // With several files, only the first reply to arrive reaches
                                    // the waiting caller, because later replies find listener
                                    // already null.
                                    if (listener != null)
                                        listener.callback(infoStr);
                                    listener = null;
                                }
                            });
                        }
                    } else if (listener != null) {
                        // Nothing left to send: every point is already on the server.
                        listener.callback("{\"status\":0}");
                        listener = null;
                    }
                }
            }
        });
        t.start();
    }

    /**
     * 保存数据到数据库，并查看是否达到上载条件
     *
     * @param tp
     */
    private synchronized void saveToDB(final TrackPoint tp) {
        // The insert holds the instance lock, the same lock checkDB takes to read and clear rows.
        DBService.getInstance().saveTrackPoint(tp);
        GlobalKit.debug("添加点成功");
        // Starts a check thread for every point. For example, the 150th stored row makes count
        // 150, and 150 >= 150 triggers a flush, while 149 rows do not.
        checkDB(false);
    }

    /**
     * 检查数据库存在数据是否达到上载条件
     *
     * @param isPut 是否直接执行创建上载文件
     */
    private void checkDB(final boolean isPut) {
        // Runs on its own thread for each added point, so two threads can count at once; only one
        // at a time reads and clears the rows.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int count = DBService.getInstance().getTPCount();
                GlobalKit.debug("当前条数：" + count);
                // count is read outside the lock, so it can be stale by the time the rows are
                // taken.
                if (isPut || (count >= DefaultCount)) {
                    GlobalKit.debug("达到上传条件，开始创建缓存文件，并上传");
                    List<TrackPoint> tps;
                    // Read and deleted under saveToDB's lock, so no point is saved in between and
                    // lost, and no two threads read the same rows; the List in tps is now the only
                    // copy.
                    synchronized (TrackCache.this) {
                        tps = loadAllTP();
                        DBService.getInstance().deleteAllTP();
                    }
                    GlobalKit.debug("tps个数：" + tps);
                    // An empty list, for example when another thread already took the rows, writes
                    // no file, but the scan below still runs and retries any pending files.
                    if (!tps.isEmpty())
                        createCacheFile(getRootPath(), tps);
                    // Runs after the file is written so that the scan includes it.
                    startTrackCache();
                }
            }
        });
        t.start();
    }

    /**
     * 加载保存在数据库的轨迹节点
     */
    private List<TrackPoint> loadAllTP() {
        return DBService.getInstance().loadAllTP();
    }

    /**
     * 将tps生成Csv文件
     *
     * @param path
     * @param tps
     * @return
     */
    private File createCacheFile(String path, List<TrackPoint> tps) {
        UserToken ut = BravobexApplication.getInstance().getUserToken();
        if (ut == null) {
            GlobalKit.error("cacheBitmap UserToken is null ！！！ ");
            return null;
        } else {
            // Named after the current millisecond, so a file created at millisecond 123456 is
            // called 123456.xr.
            String fileName = path + "/" + System.currentTimeMillis() + ".xr";
            File file = new File(fileName);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // CsvWriter fills the file that was just created.
            writerToCSV(fileName, tps);
            return file;
        }
    }

    /**
     * 保存到CSV文件
     */
    private void writerToCSV(String fileName, List<TrackPoint> tps) {
        CsvWriter writer = new CsvWriter(fileName);
        try {
            //写头文件
            writer.writeRecord(headerList);
            for (int i = 0; i < tps.size(); i++) {
                TrackPoint t = tps.get(i);
                // Column order has to match headerList: longitude, latitude, time, coordinate type.
                String[] strings={t.getLongitude() + "",t.getLatitude() + "",t.getLoc_time() + "",t.getCoord_type() + ""};
                writer.writeRecord(strings);
                GlobalKit.debug("数据："+strings);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    /**
     * 删除缓文件
     *
     * @return
     */
    private boolean deleteFile(File file) {
        // Returns false when the file is null, missing or cannot be deleted.
        boolean b = false;
        if (file != null && file.exists()) {
            GlobalKit.debug("删除缓存文件：" + file.getName());
            b = file.delete();
        }
        return b;
    }

    /**
     * 获取缓存文件list
     *
     * @param path
     * @return
     */
    private File[] getFiles(String path) {
        File rootFile = new File(path);
        File[] files = rootFile.listFiles();
        GlobalKit.debug("共有 " + files.length + " 个缓存文件：" + files);
        return files;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath
     * @return
     */
    private boolean isExist(String filePath) {
        // Returns true when the directory already exists or mkdirs creates it, so this check also
        // creates the directory.
        boolean b = true;
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {//如果文件夹不存在，则建立新文件夹
            GlobalKit.debug("缓存路径不存在，创建文件路径");
            b = dirFile.mkdirs();
        } else {
            GlobalKit.debug("缓存路径创建成功");
        }
        return b;
    }

    /**
     * @param location
     * @return
     */
    private TrackPoint getTrackPoint(BDLocation location) {
        TrackPoint tp = new TrackPoint();
        tp.setLongitude(location.getLongitude());
        tp.setLatitude(location.getLatitude());
        tp.setCoord_type(3);
        // Whole seconds, because integer division drops the remainder, for example 123456789 ms
        // becomes 123456.
        tp.setLoc_time(System.currentTimeMillis() / 1000);
        return tp;
    }

    /**
     * Builds the per-user cache directory, or returns an empty path when no user token is set.
     */
    private String getRootPath() {
        String filePath;
        UserToken ut = BravobexApplication.getInstance().getUserToken();
        if (ut == null) {
            GlobalKit.error("cacheBitmap UserToken is null ！！！ ");
            filePath = "";
        } else {
            // The user id is appended directly to the base path, so a base of "/sd/app/" with user
            // "42" gives "/sd/app/42/cache".
            filePath = this.filePath + ut.getUserId() + "/cache";
        }
        return filePath;
    }
}
