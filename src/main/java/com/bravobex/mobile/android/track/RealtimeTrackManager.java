/*
 * Draws race tracks and live positions on a Baidu map, using state inherited from BaseTrackManager
 * (client, mBaiduMap, msUpdate, polyline, pageIndex). queryRaceTrack pages through processed
 * history tracks, and the result comes back through an OnTrackListener. showRaceTrack turns that
 * result into a polyline and a map view fitted to it. updateUserLocation keeps one marker per user
 * id and redraws. Each redraw clears the map, then re-adds the saved polyline and markers and
 * applies any pending msUpdate once. showRealtimeTrack appends live points and centres on them at
 * zoom 18.
 */
package com.bravobex.mobile.android.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.match.X_Location;
import com.bravobex.mobile.android.bean.user.X_UserLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealtimeTrackManager extends BaseTrackManager {

    /**
     * Grows by one point per accepted showRealtimeTrack(LatLng) call; nothing in this class
     * removes points from it.
     */
    private List<LatLng> realTimePointList = new ArrayList<LatLng>();
    /**
     * Keyed by user id and created on the first update. An existing entry is moved in place, so a
     * user keeps the icon chosen when first seen, even if isSelf later differs.
     */
    private Map<String, MarkerOptions> topNUser;//排名靠前的用户标记

    public RealtimeTrackManager(Context mContext, LBSTraceClient client, BaiduMap mBaiduMap) {
        super(mContext, client, mBaiduMap);
    }

    /**
     * 查询赛道轨迹（历史轨迹）
     * @param entityName
     * @param startTime
     * @param endTime
     * @param isLoadMore
     * @param trackListener
     */
    public void queryRaceTrack(String entityName, int startTime, int endTime, boolean isLoadMore, OnTrackListener trackListener) {
        // pageIndex is state shared across calls. Load-more advances it by one (for example 1 to
        // 2), and any fresh query resets it first.
        if (isLoadMore) {
            pageIndex++;
        } else {
            //如果是新的查询,重置pageIndex
            resetRequestIndex();
        }
        queryHistoryTrack(entityName, startTime, endTime, Default_PageSize, pageIndex, trackListener);
    }

    /**
     * 查询历史轨迹（赛道）
     * @param entityName
     * @param startTime
     * @param endTime
     * @param pageSize
     * @param pageIndex
     * @param trackListener
     */
    private void queryHistoryTrack(String entityName, int startTime, int endTime, int pageSize, int pageIndex, OnTrackListener trackListener) {
        int simpleReturn = 0;
        // 是否处理轨迹数据
        int isProcessed = 1;
        // Times are Unix seconds, and 0 means unset. A zero start becomes now minus 43200 seconds
        // (12 hours), and a zero end becomes now.
        if (startTime == 0) {//如果没设置开始时间之,默认设置12小时前的轨迹数据;
            startTime = (int) (System.currentTimeMillis() / 1000 - 12 * 60 * 60);
        }
        if (endTime == 0) {//如果没设置结束时间,则默认设置当前时间的轨迹数据;
            endTime = (int) (System.currentTimeMillis() / 1000);
        }
        // Nothing is returned here: points arrive asynchronously through trackListener.
        client.queryProcessedHistoryTrack(Config.serviceId, entityName,
                simpleReturn, isProcessed, startTime, endTime, pageSize, pageIndex, trackListener);
    }


    /**
     * 显示赛道历史轨迹
     * @param historyTrackData
     */
    public void showRaceTrack(HistoryTrackData historyTrackData) {
        GlobalKit.debug("showRaceTrack;historyTrackData="+historyTrackData);
        List<LatLng> latLngList = new ArrayList<LatLng>();
        // Only status 0 is drawn. Null data or any other status leaves the map untouched. A null
        // point list becomes an empty list, which shows the empty-track toast.
        if (historyTrackData != null && historyTrackData.getStatus() == 0) {
            if (historyTrackData.getListPoints() != null) {
                latLngList.addAll(historyTrackData.getListPoints());
            }
            drawRaceTrack(latLngList,historyTrackData.distance);
        }
    }

    /**
     * 更新用户队在地图中的位置
     * @param location
     * @param isSelf
     */
    public void updateUserLocation(X_UserLocation location,boolean isSelf) {
        // The returned marker is ignored, because it is stored in topNUser. A location without
        // coordinates still causes a full redraw with unchanged markers.
        getMarkerOptions(location,isSelf);
        addRealtimeMark();
    }

    /**
     * 获取mark对象
     * @param location
     * @param isSelf
     * @return
     */
    private MarkerOptions getMarkerOptions(X_UserLocation location,boolean isSelf) {
        MarkerOptions mark = null;
        X_Location loc =location.getLocation();
        String userId = location.getUserId();
        if (loc != null) {
            LatLng latLng = new LatLng(loc.getLatitude(),loc.getLongitude());
            if(topNUser == null){
                topNUser = new HashMap<>();
            }
            if(topNUser.containsKey(userId)){
                //如果已经存在这个用户
                mark  = topNUser.get(userId);
                mark.position(latLng);
            }else{
                //否则新建一个mark
                View view  = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mark,null);
                ImageView thumbView = ButterKnife.findById(view,R.id.thumb);
                if(isSelf) {
                    thumbView.setBackgroundResource(R.mipmap.ico_myself);
                }else {
                    thumbView.setBackgroundResource(R.mipmap.ico_others);
                }

                BitmapDescriptor realtimeBitmap = BitmapDescriptorFactory.fromView(view);
                 mark = new MarkerOptions()
                        .position(latLng)
                        .icon(realtimeBitmap).zIndex(9).anchor(0.5f, 0.5f).draggable(true);
                topNUser.put(userId,mark);
            }
        }
        return mark;
    }

    private void  addRealtimeMark() {
        // clear() removes every overlay, so the polyline and all user markers must be re-added on
        // each call.
        mBaiduMap.clear();
        // The pending camera move is used once and then nulled, so a later user update does not
        // pull the view back to the track bounds.
        if( msUpdate != null) {
            mBaiduMap.setMapStatus(msUpdate);
            msUpdate = null;
        }
        if (polyline != null ){
            mBaiduMap.addOverlay(polyline);
        }
        // The track polyline is still drawn when there are no user markers.
        if (topNUser == null || topNUser.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, MarkerOptions>> aSet = topNUser.entrySet();
        Iterator<Map.Entry<String, MarkerOptions>> iter = aSet.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, MarkerOptions> entry = iter.next();
            MarkerOptions marker = entry.getValue();
            addUserMarker(marker);
        }
    }

    /**
     *  添加用户标记到地图
     */
    private void addUserMarker( MarkerOptions  marker) {
        if(marker != null) {
            mBaiduMap.addOverlay(marker);
        }
    }

    /**
     * 绘制赛道轨迹
     */
    private void drawRaceTrack(List<LatLng> points,double distance) {
        if(points == null || points.size() == 0) {
            // The listener's thread may have no looper: the toast shows from the main thread.
            showToast("当前赛道数据为空！");
            resetMarker();
            return;
        }
        // A single-point track passes the empty check but draws nothing and shows no toast.
        if (points.size() > 1) {
            //设置地图中显示的范围
            LatLng llC = points.get(0);
            LatLng llD = points.get(points.size() - 1);
            LatLngBounds bounds = new LatLngBounds.Builder().include(llC)
                    .include(llD).build();
            msUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
            polyline = new PolylineOptions().width(PolylineWidth).color(TRACE_COLOR).points(points);
            addRealtimeMark();
            // The distance is truncated to whole metres, for example 1234.9 shows as 1234.
            showToast("当前赛道里程为 : "+(int) distance+"米");
        }
    }


    /**
     * 接收新的实时位置轨迹
     *
     * @param location
     */
    public void showRealtimeTrack(LatLng location) {
        GlobalKit.debug("QueryHistoryTrack -- showRealtimeTrack ; location=" + location);
        double latitude = location.latitude;
        double longitude = location.longitude;
        // A coordinate within 0.000001 of (0, 0) counts as no fix: it is neither stored nor drawn.
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            Toast.makeText(mContext, "当前查询无轨迹点", Toast.LENGTH_SHORT).show();
        } else {
            LatLng latLng = new LatLng(latitude, longitude);
            // The point is added before drawing, so the polyline built below already includes it.
            realTimePointList.add(latLng);
            drawRealtimePoint(latLng);
        }
    }

    /**
     * 显示实时轨迹
     *
     * @param realTimePointList
     */
    public void showRealtimeTrack(List<LatLng> realTimePointList) {
        // The argument shadows the field, so this list is drawn but not stored in
        // realTimePointList.
        drawRealtimePoint(realTimePointList);
    }

    /**
     * 绘制实时点
     *
     * @param point
     */
    private void drawRealtimePoint(LatLng point) {
        GlobalKit.debug("drawRealtimePoint;point="+point);
        mBaiduMap.clear();
        // Centres on the newest point at zoom 18. Only msUpdate is set here; nothing in this
        // method applies it to the map.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
        msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        getRealTimeMarker(point);
        // The polyline is rebuilt only for 2 to 50000 points. With one point, for example, the
        // previous polyline is kept as it was.
        if (realTimePointList.size() >= 2 && realTimePointList.size() <= 50000) {
            polyline = new PolylineOptions().width(PolylineWidth).color(TRACE_COLOR).points(realTimePointList);
        }
        addMarker();
    }

    /**
     * 绘制实时轨迹
     *
     * @param realTimePointList
     */
    private void drawRealtimePoint(List<LatLng> realTimePointList) {
        mBaiduMap.clear();
        // Centres on the list's first point, unlike the single-point version, which centres on the
        // newest.
        if (!realTimePointList.isEmpty()) {
            LatLng llC = realTimePointList.get(0);
            MapStatus mMapStatus = new MapStatus.Builder().target(llC).zoom(18).build();
            msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            getRealTimeMarker(realTimePointList.get(0));
        }
        if (realTimePointList.size() >= 2 && realTimePointList.size() <= 50000) {
            polyline = new PolylineOptions().width(PolylineWidth).color(TRACE_COLOR).points(realTimePointList);
        }
        addMarker();
    }

    /**
     * Each call inflates a new view and bitmap, always with the self icon, and overwrites the
     * inherited realtimeBitmap and startMarker.
     */
    private MarkerOptions getRealTimeMarker(LatLng point) {
        View view  = LayoutInflater.from(mContext).inflate(R.layout.layout_user_mark,null);
        ImageView thumbView = ButterKnife.findById(view,R.id.thumb);
        thumbView.setBackgroundResource(R.mipmap.ico_myself);
        realtimeBitmap = BitmapDescriptorFactory.fromView(view);
        startMarker = new MarkerOptions()
                .position(point)
                .icon(realtimeBitmap).zIndex(9).anchor(0.5f, 0.5f).draggable(true);
        return startMarker;
    }

}
