/*
 * Turns each accepted location fix into running totals of distance, altitude gain, current speed
 * and pace, returned as a Kpis record. From the second fix on, the distance to the previous fix is
 * added to the totals. A pace sample is written to the database on the first such fix, and again
 * each time 100 m have built up since the last sample; pace is then recomputed from all stored
 * samples. State lives in a single shared instance until reset.
 */
package com.bravobex.mobile.android.track;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.bean.dao.Kpis;
import com.bravobex.mobile.android.bean.dao.PaceSpeed;
import com.bravobex.mobile.android.service.DBService;

import java.util.List;

public class KpiCalculateManager {
	public static class HOLDER {
		public static KpiCalculateManager instance = new KpiCalculateManager();
	}

	public static KpiCalculateManager getInstance() {
		return HOLDER.instance;
	}

	private double totalDistance = 0;
	private double paceDis = 0;
	private double heights = 0;
	private double useTime = 0;
	private double pace_speed = 0;
	private double speed = 0;
	/**
	 * PACE_SAMPLE_DISTANCE is the metres between pace samples. PACE_UNIT_DISTANCE is the metres per
	 * pace unit, so pace is given in seconds per kilometre.
	 */
	public static int PACE_SAMPLE_DISTANCE = 100;
	public static int PACE_UNIT_DISTANCE = 1000;
	/**
	 * True until the first pace sample, with distance 0, is saved; reset sets it back.
	 */
	private boolean isFirst = true;
	public BDLocation lastBDLocation;
	private Kpis lastKpis = null;

	public KpiCalculateManager() {

	}

	/**
	 * 根据当前的经纬度，高度。速度等计算 实时 相关指标值
	 * 
	 * @param cuLocation
	 * @return
	 */
	public Kpis calculateKpis(BDLocation cuLocation) {
		Kpis kpis = new Kpis();
		kpis.setUserId(BravobexApplication.getInstance().getUserToken()
				.getUserId());
		// The first fix after reset only becomes lastBDLocation, so it adds no distance or height.
		if (lastBDLocation != null) {
			calculateAltitude(cuLocation);
			calculateDistance(cuLocation);
			if (isFirst) {
				PaceSpeed ps = new PaceSpeed();
				ps.setLatitude(cuLocation.getLatitude());
				ps.setLongitude(cuLocation.getLongitude());
				ps.setTime(System.currentTimeMillis());
				ps.setDistance(0);
				DBService.getInstance().savePaceSpeed(ps);
				// 写入本地
				isFirst = false;
			} else {
				// paceDis counts the path length since the last sample, but the saved distance is
				// the straight line from the latest stored sample to this fix. paceDis goes back
				// to 0 only when a sample is written.
				if (paceDis >= PACE_SAMPLE_DISTANCE) {
					double mPsDistance = 0;
					// 获取最近一条计时和计步的数据
					PaceSpeed psTop = DBService.getInstance()
							.getTopPaceSpeed();
					if (psTop != null) {
						LatLng startLoc = new LatLng(psTop.getLatitude(),
								psTop.getLongitude());
						LatLng secondPoint = new LatLng(
								cuLocation.getLatitude(),
								cuLocation.getLongitude());
						mPsDistance = DistanceUtil.getDistance(startLoc,
								secondPoint);
					}

					PaceSpeed ps = new PaceSpeed();
					ps.setLatitude(cuLocation.getLatitude());
					ps.setLongitude(cuLocation.getLongitude());
					ps.setTime(System.currentTimeMillis());
					ps.setDistance(mPsDistance);
					paceDis = 0;
					DBService.getInstance().savePaceSpeed(ps);
					calculatepaceSpeed(cuLocation);
				}
			}
		}

		// Speed comes straight from the fix rather than from the totals.
		speed = cuLocation.getSpeed();

		kpis.setK_altitude(heights);
		kpis.setK_distance(totalDistance);
		kpis.setK_paceSpeed(pace_speed);
		kpis.setK_speed(speed);
		lastBDLocation = cuLocation;
		lastKpis = kpis;
		return kpis;
	}
	
	public Kpis getLastKpis() {
		return lastKpis;
	}

	/**
	 * 累计海拔爬升高度
	 * 
	 * @param cuLocation
	 */
	private void calculateAltitude(BDLocation cuLocation) {
		double last_altitude = lastBDLocation.getAltitude();
		double cu_altitude = cuLocation.getAltitude();
		// Only rises count: climbing 20 m and then descending 20 m adds 20 m.
		if (cu_altitude > last_altitude) {
			heights += (cu_altitude - last_altitude);
		}
	}

	/**
	 * 计算跑步或骑行的距离
	 * 
	 * @param cuLocation
	 */
	private void calculateDistance(BDLocation cuLocation) {
		LatLng startLoc = new LatLng(lastBDLocation.getLatitude(),
				lastBDLocation.getLongitude());
		LatLng secondPoint = new LatLng(cuLocation.getLatitude(),
				cuLocation.getLongitude());
		double mDistance = DistanceUtil.getDistance(startLoc, secondPoint);
		totalDistance += mDistance;
		paceDis += mDistance;
	}

	/**
	 * 计算配速
	 */
	private void calculatepaceSpeed(BDLocation cuLocation) {
		double totalDis = 0;
		List<PaceSpeed> pss = DBService.getInstance().queryPaces();
		int size = pss.size();
		for (int i = 0; i < size; i++) {
			PaceSpeed ps = pss.get(i);
			totalDis += ps.getDistance();
		}
		// When all samples add up to less than 1000 m, pace is scaled up from the whole span. For
		// example, distances 0, 105 and 110 over 62 s give 1000 × 62 / 215 ≈ 288 s per km.
		if (totalDis >= PACE_UNIT_DISTANCE) {
			pace_speed = calculateAccuratePaceSpeed(pss);
		} else {
			pace_speed = calculatePaceStepTime(pss);
		}
	}

	/**
	 * 计算步速
	 * 
	 * @param pss
	 * @return
	 */
 	private double calculatePaceStepTime(List<PaceSpeed> pss) {
		double totalDis = 0;
		int size = pss.size();
		for (int i = 0; i < size; i++) {
			PaceSpeed ps = pss.get(i);
			totalDis += ps.getDistance();
		}

		long times = (pss.get(size - 1).getTime() - pss.get(0).getTime()) / 1000;
		GlobalKit.debug("calculatepaceSpeed;pss.get(size - 1).getTime="
				+ pss.get(size - 1).getTime() + "  ;"
				+ "pss.get(0).getTime=" + pss.get(0).getTime());
		double stepTime = ((double) PACE_UNIT_DISTANCE * times / totalDis);
		GlobalKit.debug("calculatePaceStepTime;totleDis=" + totalDis
				+ ";times=" + times);
		return stepTime;
	}

	private double calculateAccuratePaceSpeed(List<PaceSpeed> pss) {
		double totalDis = 0;
		int size = pss.size();
		// When the samples after the first add up to less than 1000 m, the pace spans them all.
		long times = (pss.get(size - 1).getTime() - pss.get(0).getTime()) / 1000;
		// A sample's distance is what was run since the sample before it, so the first one
		// belongs before the time span and is left out.
		for (int i = 1; i < size; i++) {
			PaceSpeed ps = pss.get(i);
			totalDis += ps.getDistance();
			// Example: distances 0, 400, 400 and 300 at 0, 120, 250 and 340 s reach 1100 m at the
			// last sample, giving 1000 × 340 / 1100 ≈ 309 s per km. Any overshoot past 1000 m
			// stays in totalDis.
			if (totalDis >= PACE_UNIT_DISTANCE) {
				// Time and distance both stop at the first sample reaching 1000 m.
				times = (ps.getTime() - pss.get(0).getTime()) / 1000;
				GlobalKit.debug("calculatepaceSpeed; p.getTime=" + ps.getTime()
						+ "  ;" + "pss.get(0).getTime=" + pss.get(0).getTime());
				break;
			}
		}
		GlobalKit.debug("calculatePaceStepTime;totleDis=" + totalDis
				+ ";times=" + times);
		return ((double) PACE_UNIT_DISTANCE * times / totalDis);
	}

	/**
	 * lastKpis and the pace samples already stored in the database are left as they are.
	 */
	public void reset() {
		lastBDLocation = null;
		totalDistance = 0;
		paceDis = 0;
		heights = 0;
		useTime = 0;
		pace_speed = 0;
		speed = 0;
		isFirst = true;
	}
	
	public double averageSpeed(double speed) {
		// Scales by 3600 / 1000 = 3.6, so 5 gives 18; this turns metres per second into kilometres
		// per hour.
		double sd =speed * 3600/1000;
		return sd;
	}
	
	public double averagePaceSpeed(double speed) {
		// Scales by 60 / 1000 = 0.06, so 5 gives 0.3.
		double sd =speed * 60/1000;
		return sd;
	}


}
