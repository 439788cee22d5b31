/*
 * Callback that ShareManager.shareToWeibo passes to the Weibo authorization handler. The
 * no-argument a and a(exception) each show the share_error_cancel toast; a(exception) also prints
 * the stack trace first. a(Bundle) only logs when the Bundle carries "code". Otherwise it builds a
 * token from the Bundle and puts it in the static ShareManager.accessToken. If that token's a()
 * returns true, it saves the token to the "com_weibo_sdk_android" preferences and calls
 * shareToWeibo again, which reads the saved token back.
 */
package com.landevia.pedometer.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.landevia.pedometer.StringIds;
import com.sina.weibo.sdk.a.c;

final class AuthListener implements c{
	/**
	 * Gives access to the package-private activity used for toasts, strings and preferences, and
	 * to shareToWeibo for the retry.
	 */
	final ShareManager shareManager;

	AuthListener(ShareManager shareManager){
		this.shareManager = shareManager;
	}

	@Override
	public final void a(){
		Log.d("Pedometer", "onCancel");
	    Toast.makeText(shareManager.activity, shareManager.activity.getString(StringIds.share_error_cancel), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void a(Bundle bundle){
		String code = bundle.getString("code");
	    if (code != null){
	    	Log.d("Pedometer", "取得认证code");
	    }else{
	    	bundle.getString("uid");
	    	bundle.getString("userName");
	    	bundle.getString("access_token");
	    	bundle.getString("expires_in");
	    	
	    	com.sina.weibo.sdk.a.b newToken = com.sina.weibo.sdk.a.b.a(bundle);
	    	
	    	
	    	 ShareManager.accessToken = newToken;
	    	 Log.d("Pedometer", "will AuthListener is*********");
	    	 if (ShareManager.accessToken.a()){
	    		 Log.d("Pedometer", "认证成功");
	    		 Context context = this.shareManager.activity;
	             com.sina.weibo.sdk.a.b savedToken = ShareManager.accessToken;
	             
	             // The file name and keys must match what shareToWeibo reads: the String from b()
	             // goes under "token" and the long from c() under "expiresTime".
	             SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
	             editor.putString("token", savedToken.b());
	             editor.putLong("expiresTime", savedToken.c());
	             editor.commit();
	             // Calling back into shareToWeibo re-reads the token just committed, so commit
	             // must come first.
	             this.shareManager.shareToWeibo();
	    	 }else{
	    		 Log.d("Pedometer", "认证失败....");
	    	 }
	    	
	    }
	   
	}

	@Override
	public final void a(com.sina.weibo.sdk.c.c exception){
		 exception.printStackTrace();
		 Log.d("Pedometer", "onCancel....");
		 Toast.makeText(this.shareManager.activity, shareManager.activity.getString(StringIds.share_error_cancel), Toast.LENGTH_LONG).show();
	}
}
