/*
 * Dispatches incoming SYSTEM commands by code: 3 starts a city weather query, 7 hands a result to
 * CallbackHub's callbacks, 8 fetches push messages when the network is up, and 1 drops the
 * connection and binding and shows a notice. The HTTP work finishes asynchronously in
 * CityWeatherHandler and PushMessageHandler, which send their own commands back. Any other code is
 * ignored.
 */
package com.galnovik.sync.system;

import android.app.Dialog;
import android.view.WindowManager;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.HttpUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Transaction;
import com.galnovik.sync.framework.ext.FilePack;

import java.util.HashMap;
import java.util.Map;

public final class SystemTransaction extends Transaction {
    @Override
    public final void onStart(CmdPack cmdPack) {
        switch (cmdPack.getCode()) {
            case 3: {
                // The cast throws if tag 1 is missing or not an Integer; the catch leaves -1, so a
                // String "101", for example, is rejected by the check below and no request is
                // made.
                int cityCode = -1;
                try {
                    cityCode = (Integer) cmdPack.get((byte) 1);
                } catch (Exception e) {
                }
                if (cityCode <= 0){
                    Logger.warn("cityCode is:" + cityCode + ", error code.");
                    break;
                }
                Map param = new HashMap();
                param.put("format", "json");
                param.put("RegionCode", String.valueOf(cityCode));
                String url = HttpUtils.buildUrl("http://weather.example/Rest/AppBiz/GetCityWeatherWithAqi", param);
                HttpUtils.get(url, new CityWeatherHandler(this, cityCode));
                break;
            }
            case 7: {
                // Tag 1 is passed through untouched, and delivery happens later on the
                // dispatcher's thread.
                Object result = cmdPack.get((byte) 1);
                CallbackHub.dispatchResult(result);
                break;
            } 
            case 8: {
            	// Without a network nothing is requested and nothing is replied.
            	if (DeviceUtils.isNetworkAvailable(mContext)) {
                    String tag = (String) cmdPack.get((byte) 1);
                    String sn = (String) cmdPack.get((byte) 2);
                    Map param = new HashMap();
                    param.put("format", "json");
                    param.put("appName", "com.galnovik.watch.message");
                    param.put("tag", tag);
                    param.put("sn", sn);
                    param.put("htmlSupport", "0");
                    String url = HttpUtils.buildUrl("http://market.example/Rest/MobileMarketFacade/GetADByAppName", param);
                    Logger.debug("<push> message push url:" + url);
                    HttpUtils.get(url, new PushMessageHandler(this));
                }
                break;
            }
            case 1: {
            	// Disconnect only when connected, then clear the bind whether or not a connection
            	// existed.
            	if (SyncManager.isConnect()) {
                	SyncManager.getDefault().disconnect();
                }
                SyncManager.getDefault().cleanBind();
                CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
                builder.setTitle(R.string.notice);
                builder.setMessage(R.string.clean_bind_on_watch);
                builder.setNotCancelable();
                builder.setPositiveButton(R.string.ok, new LauncherClickListener(this));
                Dialog dialog = builder.create();
                // The system-alert window type lets the dialog appear over other apps from a
                // non-Activity context, given the overlay permission.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show(); 
            	break;
            }
        }
    }
    
	@Override
	public final void onReceiveFile(FilePack pack, boolean success) {        
    }
}
