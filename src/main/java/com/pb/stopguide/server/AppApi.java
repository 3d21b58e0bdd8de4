/*
 * Builds GET requests for a parking service and a map service and queues them on the shared
 * VolleyNetCall. Each public method calls onPreRequest, collects query pairs, turns them into a
 * URL through getUrl, getUrl2 or getUrlAddress, and passes it to a private builder.
 * buildObjRequest, buildListRequest and updateObjRequest accept a reply only when its IsOk field
 * is 1 and otherwise report Msg, while the other builders parse any non-null body. Every builder
 * parses the reply's full top-level object with fastjson. VolleyNetCall.init must have run before
 * any call here.
 */
package com.pb.stopguide.server;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pb.stopguide.demol.Distance;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.demol.ParkInfoVoJson;
import com.pb.stopguide.demol.ParkNearSearchVo;
import com.pb.stopguide.demol.SZAddressResult;
import com.pb.stopguide.demol.StopPlaceVoJson;
import com.pb.stopguide.demol.UpdateInfo;
import com.pb.stopguide.demol.UserInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppApi {

    /**
     * Base for every parking endpoint, read from the stopguide.url system property with a built-in
     * default. getUrl joins it directly to the endpoint name with no separator, so an override
     * must end with a slash.
     */
    private final static String URL = System.getProperty("stopguide.url", "http://203.0.113.10:8081/park/mobile/");
    /**
     * Passed as the tag to buildListRequest for park lists; getStopList passes StopList instead.
     */
    private final static String PARK_LIST = "ParkList";
    /**
     * Sent as the size parameter by every paged list call, so each page asks for ten rows.
     */
    private final static String PAGE_SIZE = "10";
    /**
     * SERACH_URL and SZADDRESS_URL read the same stopguide.mapurl property and share one default,
     * so setting that property moves keyword search and reverse geocoding together.
     */
    private final static String SERACH_URL = System.getProperty("stopguide.mapurl", "http://v10.service.map512.cn/");
    private final static String SZADDRESS_URL = System.getProperty("stopguide.mapurl", "http://v10.service.map512.cn/");
    /**
     * 提交评价
     * 
     * @param userCode
     * @param obj
     * @param pname
     * @param hw
     * @param sv
     * @param comment
     * @param onNetListener
     */
    public static void submitEval(String userCode, String obj, String pname, int hw, int sv, String comment,IOnNetListener<String> onNetListener) {
        // Called synchronously before the request is built, so a listener such as OnNetListener
        // shows its dialog before any reply can arrive and dismiss it.
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        nameValuePairs.add(new BasicNameValuePair("obj", obj));
        nameValuePairs.add(new BasicNameValuePair("pname", pname));
        // The two integer ratings go out as plain decimal text, e.g. hw 4 and sv 5 give hw=4&sv=5.
        nameValuePairs.add(new BasicNameValuePair("hw", hw+""));
        nameValuePairs.add(new BasicNameValuePair("sv", sv+""));
        nameValuePairs.add(new BasicNameValuePair("comment", comment));
        // buildObjRequest delivers the reply only when its IsOk field is 1; otherwise the listener
        // gets the server's Msg text.
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("upeval.ashx", nameValuePairs), null, onNetListener, String.class));
    }
    /*
     * 获取两点间距
     */
    public static void getDistance(double x1,double y1,double x2,double y2,IOnNetListener<Distance> onNetListener){
    	  onNetListener.onPreRequest();
          List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
          // type is fixed at 2; the two points go out as x1,y1 and x2,y2 in the order given.
          nameValuePairs.add(new BasicNameValuePair("type", "2"));
          nameValuePairs.add(new BasicNameValuePair("x1", String.valueOf(x1)));
          nameValuePairs.add(new BasicNameValuePair("y1", String.valueOf(y1)));
          nameValuePairs.add(new BasicNameValuePair("x2", String.valueOf(x2)));
          nameValuePairs.add(new BasicNameValuePair("y2", String.valueOf(y2)));
          // getDistanceCurr parses any non-null reply into Distance without looking at IsOk,
          // unlike the object and list builders.
          VolleyNetCall.getInstance().add(
                  getDistanceCurr(getUrl("getdistance.ashx", nameValuePairs), null,onNetListener , Distance.class));
    }
    
    /*
     * 逆地址检索
     */
    public static void getAddress(double lng,double lat,IOnNetListener<SZAddressResult> onNetListener){
    	   onNetListener.onPreRequest();
           List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
           // The method takes lng before lat but the query lists lat first; projection is sent
           // with the same fixed value on every call.
           nameValuePairs.add(new BasicNameValuePair("projection", "1001"));
           nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
           nameValuePairs.add(new BasicNameValuePair("lng", String.valueOf(lng)));
           VolleyNetCall.getInstance().add(
                   szAddress(getUrlAddress("webservice/geocoder", nameValuePairs), null,onNetListener , SZAddressResult.class));
    }
    /**
     * 获取两点间距
     * 
     * @param url
     * @param jsonRequest
     * @param onNetListener
     * @param classType
     * @return
     */
    private static <T> JsonObjectRequest getDistanceCurr(String url, JSONObject jsonRequest, final IOnNetListener<T> onNetListener,
            final Class<T> classType) {
       
    	// With jsonRequest null, Volley's JsonObjectRequest uses GET, so all data travels in the
    	// query string the caller built. Volley by default delivers both callbacks on the main
    	// thread.
    	JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null reply is reported with a fixed failure message; the separate non-null
                    // check below keeps that case away from the parser.
                    if (response == null) {
                        onNetListener.onError("服务访问失败");
                    }
                    if (response != null) {
                    	  // fastjson maps the whole top-level object onto classType, so field
                    	  // names in the reply must match the class's properties.
                    	  onNetListener.onResponse(JSON.parseObject(response.toString(), classType));
                    }
                } catch (Exception e) {
                	
                    // Parse failures, and any exception thrown by the listener's own onResponse,
                    // land here; the message passed on may be null.
                    onNetListener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports transport and HTTP-status failures here; the error's message can
                // be null, so listeners should not rely on having text.
                onNetListener.onError(error.getMessage());
            }
        });
        return request;
    	
    }
    
    /**
     * 停车场附近列表
     * 
     * @param lat
     * @param lon
     * @param dis
     * @param type
     * @param level
     * @param onNetListener
     */
    public static void getParkNear(double lat, double lon, double dis, String type, int level, IOnNetListener<ParkInfoVoJson> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // n is always sent with an empty value, so the query carries n= ahead of the other pairs.
        nameValuePairs.add(new BasicNameValuePair("n", ""));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        // dis goes through Double.toString, so a distance of 500 arrives as 500.0.
        nameValuePairs.add(new BasicNameValuePair("dis", String.valueOf(dis)));
        nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        nameValuePairs.add(new BasicNameValuePair("lon", String.valueOf(lon)));
        // The same point is sent twice, as lat/lon and again as y/x, so the server can read either
        // naming.
        nameValuePairs.add(new BasicNameValuePair("y", String.valueOf(lat)));
        nameValuePairs.add(new BasicNameValuePair("x", String.valueOf(lon)));
        nameValuePairs.add(new BasicNameValuePair("level", String.valueOf(level)));
        VolleyNetCall.getInstance().add(
                buildListRequest(getUrl("getparknear.ashx", nameValuePairs), PARK_LIST, null, onNetListener, ParkInfoVoJson.class));
    }

    /*
     * 关键字周边搜索
     */
    public static void getParkNearSearch(String geocode,String projection, String keyword, IOnNetListener<ParkNearSearchVo> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // geocode and projection arrive already formatted as text from the caller; they are only
        // URL-encoded here.
        nameValuePairs.add(new BasicNameValuePair("geocode", geocode));
        nameValuePairs.add(new BasicNameValuePair("projection", projection));
        nameValuePairs.add(new BasicNameValuePair("keyword", keyword));
        VolleyNetCall.getInstance().add(
        		searchNearListRequest(getUrl2("webservice/search", nameValuePairs), null, onNetListener, ParkNearSearchVo.class));
    }
    
    /**
     * 获取停车场详情
     * 
     * @param code
     * @param userCode
     * @param onNetListener
     */
    public static void getParkInfo(String code, String userCode, IOnNetListener<ParkInfoVo> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("code", code));
        // The user code travels with the park code under the same user parameter name that the
        // favourite calls use.
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("getparkinfo.ashx", nameValuePairs), null, onNetListener, ParkInfoVo.class));
    }

    /**
     * 获取收藏列表
     * 
     * @param page
     * @param userCode
     * @param onNetListener
     */
    public static void getParkFav(int page, String userCode, String lat, String lon,String x,String y, IOnNetListener<ParkInfoVoJson> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // size comes from PAGE_SIZE and page is sent exactly as given, so the caller decides
        // whether counting starts at 0 or 1.
        nameValuePairs.add(new BasicNameValuePair("size", PAGE_SIZE));
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        // type is fixed at 2 here; the position strings are sent both as lat/lon and as x/y
        // without parsing.
        nameValuePairs.add(new BasicNameValuePair("type", "2"));
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        nameValuePairs.add(new BasicNameValuePair("lat", lat));
        nameValuePairs.add(new BasicNameValuePair("lon", lon));
        nameValuePairs.add(new BasicNameValuePair("x", x));
        nameValuePairs.add(new BasicNameValuePair("y", y));
        VolleyNetCall.getInstance().add(
                saveBuildListRequest(getUrl("getparkfav.ashx", nameValuePairs), null, onNetListener, ParkInfoVoJson.class));
    }

    /**
     * 获取停车场列表
     * 
     * @param page
     * @param key
     * @param x
     * @param y
     * @param lat
     * @param lon
     * @param type
     * @param onNetListener
     */
    public static void getParkList(int page, String key, String x, String y, String lat, String lon, String type,
            IOnNetListener<ParkInfoVoJson> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("size", PAGE_SIZE));
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        // key, the coordinates and type pass through unchanged and are only URL-encoded, e.g. key
        // a b becomes key=a+b.
        nameValuePairs.add(new BasicNameValuePair("key", key));
        nameValuePairs.add(new BasicNameValuePair("x", x));
        nameValuePairs.add(new BasicNameValuePair("y", y));
        nameValuePairs.add(new BasicNameValuePair("lat", lat));
        nameValuePairs.add(new BasicNameValuePair("lon", lon));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        VolleyNetCall.getInstance().add(
                buildListRequest(getUrl("getparklist.ashx", nameValuePairs), PARK_LIST, null, onNetListener, ParkInfoVoJson.class));
    }

    /**
     * 用户登录
     * 
     * @param account 所属账号
     * @param password 密码
     * @param onNetListener
     */
    public static void userLogin(String account, String password, IOnNetListener<UserInfoVo> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // name and word carry the account and password; a successful reply is parsed into
        // UserInfoVo.
        nameValuePairs.add(new BasicNameValuePair("name", account));
        nameValuePairs.add(new BasicNameValuePair("word", password));
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("userlogin.ashx", nameValuePairs), null, onNetListener, UserInfoVo.class));
    }

    /**
     * 用户注册
     * 
     * @param account
     * @param password
     * @param onNetListener
     */
    public static void userRegister(String account, String password, IOnNetListener<String> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("name", account));
        nameValuePairs.add(new BasicNameValuePair("word", password));
        // Same parameters as userLogin sent to the register endpoint, with a successful reply
        // parsed as String.
        VolleyNetCall.getInstance()
                .add(buildObjRequest(getUrl("userregister.ashx", nameValuePairs), null, onNetListener, String.class));
    }

    /**
     * 添加收藏
     * 
     * @param userCode
     * @param parkCode
     * @param onNetListener
     */
    public static void favAdd(String userCode, String parkCode, IOnNetListener<String> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // type 1 is sent on add; favCance sends only user and obj.
        nameValuePairs.add(new BasicNameValuePair("type", "1"));
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        nameValuePairs.add(new BasicNameValuePair("obj", parkCode));
        VolleyNetCall.getInstance()
                .add(buildObjRequest(getUrl("favadd.ashx", nameValuePairs), null, onNetListener, String.class));
    }

    /**
     * 取消收藏
     * 
     * @param userCode
     * @param parkCode
     * @param onNetListener
     */
    public static void favCance(String userCode, String parkCode, IOnNetListener<String> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        nameValuePairs.add(new BasicNameValuePair("obj", parkCode));
        // Succeeds only on IsOk 1, like favAdd.
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("favcancel.ashx", nameValuePairs), null, onNetListener, String.class));
    }

    /**
     * 获取停车历史记录
     * 
     * @param page
     * @param userCode
     * @param onNetListener
     */
    public static void getStopList(int page, String userCode, IOnNetListener<StopPlaceVoJson> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        // Same paging rule as getParkFav, with the pairs in user, page, size order.
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        nameValuePairs.add(new BasicNameValuePair("size", PAGE_SIZE));
        VolleyNetCall.getInstance().add(
                buildListRequest(getUrl("getstoplist.ashx", nameValuePairs), "StopList", null, onNetListener,
                        StopPlaceVoJson.class));
    }

    /**
     * 停车位置记录
     * 
     * @param userCode
     * @param x
     * @param y
     * @param place
     * @param onNetListener
     */
    public static void stopRecod(String userCode, double x, double y, String place, IOnNetListener<String> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        // Parameter x is sent as lat and y as lon, so callers pass latitude in x.
        nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(x)));
        nameValuePairs.add(new BasicNameValuePair("lon", String.valueOf(y)));
        nameValuePairs.add(new BasicNameValuePair("place", place));
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("stoprecord.ashx", nameValuePairs), null, onNetListener, String.class));
    }

    /**
     * 停车场纠错
     * 
     * @param userCode
     * @param parkCode
     * @param errorInfo
     * @param onNetListener
     */
    public static void errorUp(String userCode, String parkCode, String errorInfo, IOnNetListener<String> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // type is fixed at 1; obj carries the park code and info the free-text report.
        nameValuePairs.add(new BasicNameValuePair("type", "1"));
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        nameValuePairs.add(new BasicNameValuePair("obj", parkCode));
        nameValuePairs.add(new BasicNameValuePair("info", errorInfo));
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("errorup.ashx", nameValuePairs), null, onNetListener, String.class));
    }

    /**
     * 停车场上传
     * 
     * @param userCode
     * @param lat
     * @param lon
     * @param info
     * @param onNetListener
     */
    public static void parkAdd(String userCode, double lat, double lon, String info, IOnNetListener<String> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Coordinates go through Double.toString, e.g. 31.3 becomes lat=31.3.
        nameValuePairs.add(new BasicNameValuePair("type", "1"));
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        nameValuePairs.add(new BasicNameValuePair("lon", String.valueOf(lon)));
        nameValuePairs.add(new BasicNameValuePair("info", info));
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("parkup.ashx", nameValuePairs), null, onNetListener, String.class));
    }

    /**
     * 软件建议
     * 
     * @param userCode
     * @param info
     * @param onNetListener
     */
    public static void softBack(String userCode, String info, IOnNetListener<String> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // type 1 again, with user and the suggestion text sent as info.
        nameValuePairs.add(new BasicNameValuePair("type", "1"));
        nameValuePairs.add(new BasicNameValuePair("user", userCode));
        nameValuePairs.add(new BasicNameValuePair("info", info));
        VolleyNetCall.getInstance().add(
                buildObjRequest(getUrl("softback.ashx", nameValuePairs), null, onNetListener, String.class));
    }

    /**
     * 版本检查
     * 
     * @param versionCode
     * @param onNetListener
     */
    public static void softCheck(String versionCode, IOnNetListener<UpdateInfo> onNetListener) {
        onNetListener.onPreRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("type", "1"));
        // versionCode is sent as text exactly as the caller gives it.
        nameValuePairs.add(new BasicNameValuePair("versioncode", versionCode));
        VolleyNetCall.getInstance().add(
                updateObjRequest(getUrl("softcheck.ashx", nameValuePairs), null, onNetListener, UpdateInfo.class));
    }

    /**
     * Builds a GET request whose reply counts as success only when IsOk is 1, in which case the
     * whole reply is parsed into classType.
     */
    private static <T> JsonObjectRequest updateObjRequest(String url, JSONObject jsonRequest,
            final IOnNetListener<T> onNetListener, final Class<T> classType) {
        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response == null) {
                        onNetListener.onError("服务访问失败");
                    }
                    // getInt throws when IsOk is missing or not numeric, which the catch turns
                    // into onError; a string "1" still counts because org.json coerces it.
                    if (response != null && response.getInt("IsOk") == 1) {
                        onNetListener.onResponse(JSON.parseObject(response.toString(), classType));
                    } else {
                        // A reply with IsOk other than 1 is reported through its Msg field; a
                        // missing Msg throws and reaches the catch instead.
                        onNetListener.onError(response.getString("Msg"));
                    }
                } catch (Exception e) {
                    onNetListener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNetListener.onError(error.getMessage());
            }
        });
        return request;
    }

    /**
     * Shared builder for single-object calls: success needs IsOk equal to 1, and the full reply,
     * not one inner field, is parsed into classType.
     */
    private static <T> JsonObjectRequest buildObjRequest(String url, JSONObject jsonRequest,
            final IOnNetListener<T> onNetListener, final Class<T> classType) {
        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response == null) {
                        onNetListener.onError("服务访问失败");
                    }
                    // Example: {"IsOk":1,...} goes to onResponse, while {"IsOk":0,"Msg":"x"} goes
                    // to onError with x.
                    if (response != null && response.getInt("IsOk") == 1) {
                        onNetListener.onResponse(JSON.parseObject(response.toString(), classType));
                    } else {
                        onNetListener.onError(response.getString("Msg"));
                    }
                } catch (Exception e) {
                    onNetListener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNetListener.onError(error.getMessage());
            }
        });
        return request;
    }

    /**
     * List builder used by getParkNear, getParkList and getStopList, judged by the same IsOk and
     * Msg rule as buildObjRequest.
     */
    private static <T> JsonObjectRequest buildListRequest(String url, String tag, JSONObject jsonRequest,
            final IOnNetListener<T> onNetListener, final Class<T> classType) {
        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response == null) {
                        onNetListener.onError("服务访问失败");
                    }

                    // On IsOk 1 the whole reply, including its list field, is parsed into
                    // classType in one step.
                    if (response.getInt("IsOk") == 1) {
                        onNetListener.onResponse(JSON.parseObject(response.toString(), classType));
                    } else {
                        onNetListener.onError(response.getString("Msg"));
                    }
                } catch (Exception e) {
                    onNetListener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNetListener.onError(error.getMessage());
            }
        });
        return request;
    }
    
    /**
     * Used only by getParkFav; hands any non-null reply to the parser regardless of IsOk.
     */
    private static <T> JsonObjectRequest saveBuildListRequest(String url, JSONObject jsonRequest,
            final IOnNetListener<T> onNetListener, final Class<T> classType) {
        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response == null) {
                        onNetListener.onError("服务访问失败");
                    }
                    if (response != null) {
                        onNetListener.onResponse(JSON.parseObject(response.toString(), classType));
                    }
                } catch (Exception e) {
                    onNetListener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNetListener.onError(error.getMessage());
            }
        });
        return request;
    }
    
    /**
     * Used by getParkNearSearch against the map service; any non-null body is parsed, with no IsOk
     * rule applied.
     */
    private static <T> JsonObjectRequest searchNearListRequest(String url, JSONObject jsonRequest,
            final IOnNetListener<T> onNetListener, final Class<T> classType) {
        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response == null) {
                        onNetListener.onError("服务访问失败");
                    }
                    if (response != null) {
                        onNetListener.onResponse(JSON.parseObject(response.toString(), classType));
                    }
                } catch (Exception e) {
                    onNetListener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNetListener.onError(error.getMessage());
            }
        });
        return request;
    }
    /*
     * 行政逆地址
     */
    private static <T> JsonObjectRequest szAddress(String url, JSONObject jsonRequest,
            final IOnNetListener<T> onNetListener, final Class<T> classType) {
        // Same handling as searchNearListRequest; only getAddress uses it.
        JsonObjectRequest request = new JsonObjectRequest(url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response == null) {
                        onNetListener.onError("服务访问失败");
                    }
                    if (response != null) {
                        onNetListener.onResponse(JSON.parseObject(response.toString(), classType));
                    }
                } catch (Exception e) {
                    onNetListener.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNetListener.onError(error.getMessage());
            }
        });
        return request;
    }

    /**
     * Joins URL, the endpoint name and the encoded pairs in list order, e.g. code=A1 and user=u 1
     * for getparkinfo.ashx give URL followed by getparkinfo.ashx?code=A1&user=u+1.
     */
    private static String getUrl(String tag, List<NameValuePair> nameValuePairs) {
        // Percent-encodes names and values as UTF-8, turns spaces into + and joins the pairs with
        // &.
        String query = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        return String.format("%s%s?%s", URL, tag, query);
    }
    
    /**
     * Same join as getUrl but over SERACH_URL, for keyword search.
     */
    private static String getUrl2(String tag, List<NameValuePair> nameValuePairs) {
        String query = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        return String.format("%s%s?%s", SERACH_URL, tag, query);
    }
    
    /**
     * Same join over SZADDRESS_URL; because it shares SERACH_URL's property and default, both
     * builders resolve to one base.
     */
    private static String getUrlAddress(String tag, List<NameValuePair> nameValuePairs) {
        String query = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        return String.format("%s%s?%s", SZADDRESS_URL, tag, query);
    }
}
