/*
 * Handles the asynchronous weather HTTP response for one city code. A successful body is parsed as
 * JSON, its Info object is forwarded to the sync layer as a SYSTEM code 4 command, and a "weather"
 * event with result "1" and the city's name is recorded. Failures are only logged.
 */
package com.galnovik.sync.system;

import com.galnovik.mobile.sync.citydata.CityDatabase;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

final class CityWeatherHandler extends TextHttpResponseHandler {
    private final int cityCode;
	final SystemTransaction transaction;

	CityWeatherHandler(SystemTransaction transaction, int cityCode) {
	    super();
		this.transaction = transaction;
        this.cityCode = cityCode;
	}

    @Override
    public final void onFailure(int code, Header[] headers, String response, Throwable error) {
        Logger.warn("Get weather failed, code:" + code + ", result:" + response);
    }

    @Override
    public final void onSuccess(int code, Header[] headers, String response) {
        try {
            JSONObject json = new JSONObject(response);
            Logger.debug("weather json:" + json);
            // Without RetCode nothing is forwarded, but the event below is still recorded; with a
            // RetCode other than 1 the method returns before recording anything.
            if (json.has("RetCode")) {
                int retCode = json.getInt("RetCode");
                if (retCode != 1) {
                    Logger.warn("RetCode is not 1.");
                    return;
                }

                if (json.has("Info")) {
                    JSONObject info = json.getJSONObject("Info");
                    CmdPack cmdPack = new CmdPack("SYSTEM", (byte)4);
                    // Info is sent as its JSON text under tag 1, not as an object.
                    cmdPack.put((byte) 1, info.toString());
                    SyncManager.getDefault().request(cmdPack);
                }
            }
            
            CityDatabase db = new CityDatabase(transaction.mContext);
            String cityName = db.getCityName(String.valueOf(cityCode));
            
            Map param = new HashMap();
            param.put("result", "1");
            param.put("cityName", cityName);
            Collector.sharedInstance().recordEvent("weather", param);
        } catch (Exception e) {
            Logger.error("Get Weather error:" + e.getMessage());
        }
    }
}
