/*
 * Builds HTTP requests for the user, race, trail and maintenance endpoints under Config.SERVER
 * plus "/bravobex", and adds each one to the application's shared request queue. Most methods
 * follow one path: create a fresh RequestParameters, add only the arguments that pass a null,
 * empty or range check, build the URL, wrap both in a MyStringRequest (or a PostUploadRequest for
 * images), and queue it. No method returns a value or waits for the network. Each result reaches
 * the caller later, only through the supplied responseListener or errorListener. No state is kept
 * between calls, so the methods can be called in any order and from any caller holding the
 * listeners.
 */
package com.bravobex.mobile.android.service.user;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.service.BaseAPI;
import com.bravobex.mobile.android.service.MyStringRequest;
import com.bravobex.mobile.android.service.Utility;
import com.bravobex.mobile.android.service.Utility.UploadImageUtils;
import com.bravobex.mobile.android.service.part.PostUploadRequest;
import com.bravobex.mobile.android.service.part.RequestParameters;

public class UserAPI extends BaseAPI {
	private static final String SERVER_URL_PRIX = Config.SERVER + "/bravobex";

	/**
	 * The parameter set stays empty here. It is still run through Utility.encodeUrl and handed to
	 * the request, in the same shape as the GET methods that do add values.
	 */
	public static void getUserProfile(Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		String url = Config.SERVER + "/bravobex/get_user_profile.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * The only payload is the file list that RequestParameters builds from photoPath; no other
	 * field is sent with the image.
	 */
	public static void setMyProfileThumb(String photoPath,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		// Runs on the file before getFilesList reads the path, so the upload carries the file as
		// this call leaves it. Swapping these two steps would change what is sent.
		UploadImageUtils.revitionPostImageSize(photoPath);
		String url = Config.SERVER + "/bravobex/set_user_profile_thumb.json";
		PostUploadRequest uploadRequest = new PostUploadRequest(url,
				parameters.getFilesList(photoPath), responseListener,
				errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(uploadRequest);
	}

	/**
	 * Each of the nine fields is added only when it is neither null nor "". Passing null or ""
	 * therefore leaves that field out rather than sending a blank value. For example, nickName
	 * "runner1" with every other argument null yields a parameter set holding only nick_name.
	 */
	public static void putProfileToServer(String nickName, String province,
			String city, String area, String address, String ec_name,
			String ec_relation, String ec_phone1, String ec_phone2,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (nickName != null && !nickName.equals(""))
			parameters.add("nick_name", nickName);
		if (province != null && !province.equals(""))
			parameters.add("province", province);
		if (city != null && !city.equals(""))
			parameters.add("city", city);
		if (area != null && !area.equals(""))
			parameters.add("area", area);
		if (address != null && !address.equals(""))
			parameters.add("address", address);
		if (ec_name != null && !ec_name.equals(""))
			parameters.add("ec_name", ec_name);
		if (ec_relation != null && !ec_relation.equals(""))
			parameters.add("ec_relation", ec_relation);
		if (ec_phone1 != null && !ec_phone1.equals(""))
			parameters.add("ec_phone1", ec_phone1);
		if (ec_phone2 != null && !ec_phone2.equals(""))
			parameters.add("ec_phone2", ec_phone2);
		// The values reach the server through this query string; the same parameter set is also
		// handed to MyStringRequest below.
		String url = Config.SERVER + "/bravobex/set_user_profile.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Uses POST and appends no query string, so phone, pwd and sms_code travel only through the
	 * parameters given to MyStringRequest. Any of the three that is null or "" is left out.
	 */
	public static void findPwdToServer(String phone, String pwd,
			String smsCode, Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (phone != null && !phone.equals(""))
			parameters.add("phone", phone);
		if (pwd != null && !pwd.equals(""))
			parameters.add("pwd", pwd);
		if (smsCode != null && !smsCode.equals(""))
			parameters.add("sms_code", smsCode);
		String url = Config.SERVER + "/bravobex/find_pwd.json";
		MyStringRequest sr = new MyStringRequest(Method.POST, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Sends the same three fields as findPwdToServer under the same rules; only the endpoint
	 * differs.
	 */
	public static void bindPhone(String phone, String pwd, String smsCode,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (phone != null && !phone.equals(""))
			parameters.add("phone", phone);
		if (pwd != null && !pwd.equals(""))
			parameters.add("pwd", pwd);
		if (smsCode != null && !smsCode.equals(""))
			parameters.add("sms_code", smsCode);
		String url = Config.SERVER + "/bravobex/bind_phone.json";
		MyStringRequest sr = new MyStringRequest(Method.POST, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Either password that is null or "" is dropped. A call with an empty oldPwd therefore sends
	 * new_pwd alone.
	 */
	public static void setUserPwd(String oldPwd, String newPwd,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (oldPwd != null && !oldPwd.equals(""))
			parameters.add("old_pwd", oldPwd);
		if (newPwd != null && !newPwd.equals(""))
			parameters.add("new_pwd", newPwd);
		String url = Config.SERVER + "/bravobex/set_user_pwd.json";
		MyStringRequest sr = new MyStringRequest(Method.POST, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Follows the same steps as setMyProfileThumb, differing only in the endpoint; setUserAuthImg2
	 * below differs in the same way.
	 */
	public static void setUserAuthImg1(String photoPath,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		UploadImageUtils.revitionPostImageSize(photoPath);
		String url = Config.SERVER + "/bravobex/set_user_auth_img1.json";
		PostUploadRequest uploadRequest = new PostUploadRequest(url,
				parameters.getFilesList(photoPath), responseListener,
				errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(uploadRequest);
	}

	public static void setUserAuthImg2(String photoPath,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		UploadImageUtils.revitionPostImageSize(photoPath);
		String url = Config.SERVER + "/bravobex/set_user_auth_img2.json";
		PostUploadRequest uploadRequest = new PostUploadRequest(url,
				parameters.getFilesList(photoPath), responseListener,
				errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(uploadRequest);
	}

	/**
	 * Unlike the other GET methods, no "?" or encoded parameters are appended, so the request goes
	 * to the bare endpoint.
	 */
	public static void putUserAuth(Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		String url = Config.SERVER + "/bravobex/put_user_auth.json";
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Negative integers mean "leave out": state, page or count below zero is omitted, while zero
	 * is still sent. For example, requestCompetDatas(-1, 0, 20, ...) sends only page=0 and
	 * count=20.
	 */
	public static void requestCompetDatas(int state, int page, int count,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (state >= 0)
			parameters.add("state", state);
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_match_stations.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Combines the string rule (skip null or "") for station_id with the negative-means-omit rule
	 * for page and count.
	 */
	public static void requestStationRacesDatas(String station_id, int page,
			int count, Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (station_id != null && !station_id.equals(""))
			parameters.add("station_id", station_id);
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_station_races.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Same shape as requestStationRacesDatas, keyed by race_id instead of station_id.
	 */
	public static void getRaceUserRanks(String race_id, int page, int count,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (race_id != null && !race_id.equals(""))
			parameters.add("race_id", race_id);
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_race_user_ranks.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Both ids are optional on this side. If both are null or "", the request carries no
	 * parameters at all.
	 */
	public static void getRaceUserKpi(String race_id, String user_id,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (race_id != null && !race_id.equals(""))
			parameters.add("race_id", race_id);
		if (user_id != null && !user_id.equals(""))
			parameters.add("user_id", user_id);
		String url = Config.SERVER + "/bravobex/get_race_user_kpis.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * userIds is sent as one string under user_ids, so any joining of several ids must be done
	 * before the call.
	 */
	public static void getRaceUserLocations(String race_id, String userIds,
			int topN, Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (race_id != null && !race_id.equals(""))
			parameters.add("race_id", race_id);
		if (userIds != null && !userIds.equals(""))
			parameters.add("user_ids", userIds);
		// This is the one count here that must be strictly positive: topN of 0 is omitted just
		// like a negative value. With (raceId, "", 0) only race_id is sent.
		if (topN > 0)
			parameters.add("topn", topN);
		String url = Config.SERVER + "/bravobex/get_race_user_locations.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Takes a single user_id where getRaceUserLocations takes user_ids and topn; the rest of the
	 * steps are the same.
	 */
	public static void getRaceUserLocation(String race_id, String user_id,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (race_id != null && !race_id.equals(""))
			parameters.add("race_id", race_id);
		if (user_id != null && !user_id.equals(""))
			parameters.add("user_id", user_id);
		String url = Config.SERVER + "/bravobex/get_race_user_location.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Paging only: page and count follow the negative-means-omit rule. With (-1, -1) the request
	 * goes out with no parameters.
	 */
	public static void getUserMatchStations(int page, int count,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_user_match_stations.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Same paging rules as getUserMatchStations, at a different endpoint.
	 */
	public static void getUserRaceOrders(int page, int count,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_user_race_orders.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Adds an optional station_id to the paging pair; a null or "" id leaves only page and count.
	 */
	public static void getUserStationRaces(String station_id, int page,
			int count, Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (station_id != null && !station_id.equals(""))
			parameters.add("station_id", station_id);
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_user_station_races.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Same paging rules as getUserMatchStations; getUserTrails below repeats them at its own
	 * endpoint.
	 */
	public static void getUserAwards(int page, int count,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_user_awards.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	public static void getUserTrails(int page, int count,
			Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/get_user_trails.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * Takes no arguments, so the query comes only from encoding an empty parameter set.
	 */
	public static void getUserTrailStat(Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		String url = Config.SERVER + "/bravobex/get_user_trail_stat.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * The numeric fields use ">= 0", so a distance or time_used of 0 is still sent and only
	 * negatives drop out. startTime and endTime are checked only for null, so "" is still added.
	 * entity, by contrast, also skips "". Example: type 1, distance -1, speed 3.5, time_used -1,
	 * altitude -1, both times null, entity "" gives only type=1 and speed=3.5.
	 */
	public static void saveUserTrail(String entity, int type, double distance,
			double speed, float time_used, float altitude, String startTime,
			String endTime, Listener<String> responseListener,
			ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		if (type >= 0)
			parameters.add("type", type);
		if (distance >= 0)
			parameters.add("distance", distance);
		if (speed >= 0)
			parameters.add("speed", speed);
		if (time_used >= 0)
			parameters.add("time_used", time_used);
		if (altitude >= 0)
			parameters.add("altitude", altitude);
		if (startTime != null)
			parameters.add("start_time", startTime);
		if (endTime != null)
			parameters.add("end_time", endTime);
		// The constant is on the left of equals, which avoids calling equals on a null entity. The
		// null check before it already covers that case.
		if (entity != null && !"".equals(entity))
			parameters.add("entity", entity);
		String url = Config.SERVER + "/bravobex/save_user_trail.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	public static void heartSkip(Listener<String> responseListener,
                                 ErrorListener errorListener) {
        RequestParameters parameters = new RequestParameters();
        // The access token is concatenated raw into the URL rather than passed through encodeUrl.
        // getUserToken() must return an object at this point: a null result makes getAccessToken()
        // throw a NullPointerException before anything is queued.
        String url = Config.SERVER + "/bravobex/echo?Android---Token="+BravobexApplication.getInstance().getUserToken().getAccessToken();
        MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters, responseListener, errorListener);
        BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	public static void updata(Listener<String> responseListener,
                                 ErrorListener errorListener) {
        RequestParameters parameters = new RequestParameters();
        // Both query values are fixed in the URL and the parameter set stays empty, so callers
        // cannot change them.
        String url = Config.SERVER + "/bravobex/get_newest_version.json?os_id=2&type_id=1";
        MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters, responseListener, errorListener);
        BravobexApplication.getInstance().getRequestQueue().add(sr);
	}

	/**
	 * 排行榜搜索
	 * @param race_id
	 * @param bib
	 * @param page
	 * @param count
	 * @param responseListener
	 * @param errorListener
	 */
	public static void getRaceSearch(String race_id, String bib,
			int page, int count, Listener<String> responseListener,
			ErrorListener errorListener) {
		// Uses the same filters as getRaceUserRanks plus an optional bib. A null or "" bib leaves
		// it out, and the request then carries only race_id, page and count.
		RequestParameters parameters = new RequestParameters();
		if (race_id != null && !race_id.equals(""))
			parameters.add("race_id", race_id);
		if (bib != null && !bib.equals(""))
			parameters.add("bib", bib);

		if (page >= 0)
			parameters.add("page", page);
		if (count >= 0)
			parameters.add("count", count);
		String url = Config.SERVER + "/bravobex/search_race_user_ranks.json?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}
	/**
	 * 查询搜索检查点
	 * 
	 * */
	public static void getRaceUserCpKpis(String race_id,String user_id,
			Listener<String> responseListener, ErrorListener errorListener){
		 // Same shape as getRaceUserKpi: each id is skipped when null or "". Only the endpoint
		 // differs.
		 RequestParameters parameters=new RequestParameters();
		if (race_id!= null && !race_id.equals(""))
			parameters.add("race_id", race_id);
		if (user_id!= null && !user_id.equals(""))
			parameters.add("user_id", user_id);
		String url=Config.SERVER + "/bravobex/get_race_user_cp_kpis.json?" +Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url,
				parameters, responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
		
	}

	public static void debugApi(String content, Listener<String> responseListener, ErrorListener errorListener) {
		RequestParameters parameters = new RequestParameters();
		// The tag is added unconditionally, so even a call with null content sends a parameter.
		// Its value is the fixed prefix followed by whatever GlobalKit.getIMIE() returns.
		parameters.add("tag", "Android ----> " + GlobalKit.getIMIE());
		// Null or "" content is dropped, leaving the tag as the only parameter sent.
		if (content != null && !content.equals(""))
				parameters.add("content", content);
		String url = Config.SERVER + "/bravobex/debug?"
				+ Utility.encodeUrl(parameters);
		MyStringRequest sr = new MyStringRequest(Method.GET, url, parameters,
				responseListener, errorListener);
		BravobexApplication.getInstance().getRequestQueue().add(sr);
	}
}
