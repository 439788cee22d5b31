/*
 * Serves WEATHER commands: code 1 queries a forecast by woeid and code 6 queries weather by region
 * code, and each hands the asynchronous response to YahooWeatherHandler or RegionWeatherHandler.
 * Those handlers call the static reply methods. The reply methods send the data back as a WEATHER
 * command, code 2 or 7, with the key under tag 12 and the raw body under tag 13. They also record
 * an analytics event with result "1" or "0".
 */
package com.galnovik.sync.weather;

import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.CityDatabase;
import com.galnovik.mobile.sync.citydata.HttpUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

import java.util.HashMap;
import java.util.Map;

public final class WeatherTransaction extends Transaction {

    /**
     * Sends the region weather result for the given city code and records the event.
     */
    static void replyRegionWeather(WeatherTransaction transaction, int cityCode, String result, boolean isSuccess) {
        Logger.warn("Response region weather, code:" + cityCode + ", data:" + result);

        CmdPack pack = new CmdPack("WEATHER", (byte)7);
        // Tag 12 carries the int city code and tag 13 the body, which is empty on failure.
        pack.put((byte)12, cityCode);
        pack.put((byte)13, result);
        SyncManager.getDefault().request(pack);

        Map param = new HashMap();
        if (isSuccess) {
            param.put("result", "1");
        } else {
            param.put("result", "0");
        }
        // The event's cityName is looked up from the code, so this needs the transaction's
        // context; replyYahooWeather has no context and records the woeid itself instead.
        CityDatabase db = new CityDatabase(transaction.mContext);
        String cityName = db.getCityName(String.valueOf(cityCode));
        param.put("cityName", cityName);
        Collector.sharedInstance().recordEvent("weather", param);
    }
    
    /**
     * Sends the yahoo weather result for the given woeid and records the event.
     */
    static void replyYahooWeather(String woeid, String result, boolean isSuccess) {
        Logger.warn("Response yahoo weather, woeid:" + woeid + ", data:" + result);
        
        CmdPack pack = new CmdPack("WEATHER", (byte)2);
        pack.put((byte)12, woeid);
        pack.put((byte)13, result);
        SyncManager.getDefault().request(pack);
        
        Map param = new HashMap();
        if (isSuccess) {
            param.put("result", "1");
        } else {
            param.put("result", "0");
        }
        param.put("cityName", woeid);
        Collector.sharedInstance().recordEvent("yahoo_weather", param);
    }
    
    @Override
    public final void onReceiveFile(FilePack pack, boolean success) {        
    }
	
	@Override
    public final void onStart(CmdPack cmdPack) {
	    switch (cmdPack.getCode()) {
	    	case 1: { //获取yahoo天气
	    		try {
	                // A non-String tag 11 throws here, and the catch returns without any reply.
	                String woeid = (String)cmdPack.get((byte)11);
	                if (TextUtils.isEmpty("woeid")) {
                        return;
                    }
                    // An empty or missing woeid gets an immediate failure reply and no HTTP
                    // request.
                    if (TextUtils.isEmpty(woeid)) {
                        replyYahooWeather(woeid, "", false);
                        return;
                    } else {
                        String url = "https://query.yahooapis.com/v1/public/yql?format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&q=select%20item%20from%20weather.forecast%20where%20woeid%20%3D%20"; 
                        // The woeid is appended as-is, without URL encoding.
                        url = url + woeid;
                        Logger.debug("Yahoo weather url:" + url);
                        HttpUtils.get(url, new YahooWeatherHandler(this, woeid));
                    }
	            } catch (Exception e) {
	                return;
	            }
	            break;
	    	}
	    	case 6: { //获取城市天气
	    		int cityCode = -1;
	    		try {
	                // A missing or non-Integer tag 11 leaves -1, which is still sent as RegionCode
	                // "-1"; RegionWeatherHandler replies in either case.
	                cityCode = (Integer) cmdPack.get((byte) 11);
	            } catch (Exception e) {
	            }
	            Map param = new HashMap();
	            param.put("format", "json");
	            param.put("RegionCode", String.valueOf(cityCode));
	            String url = HttpUtils.buildUrl("http://weather.example/Rest/AppBiz/GetCityWeatherWithAqi", param);
	            HttpUtils.get(url, new RegionWeatherHandler(this, cityCode));
	            break;
	    	}
    	}
        
    }
}
