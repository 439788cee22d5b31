/*
 * Shares a text and an image to WeChat (chat session or timeline) and to Weibo, and turns each
 * app's reply into a toast. The constructor sets up both SDK clients. Callers then set imagePath
 * and shareText before calling a share method. Weibo sharing first reloads a saved token; if a()
 * rejects it, an authorization starts with AuthListener, which saves a new token and calls
 * shareToWeibo again. WeChat replies reach onResp, and the host passes Weibo intents and activity
 * results on through the handle methods and onActivityResult.
 */
package com.landevia.pedometer.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.util.FormatUtils;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.c;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.h;
import com.sina.weibo.sdk.api.share.k;
import com.sina.weibo.sdk.api.share.q;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class ShareManager implements f, g, IWXAPIEventHandler{
	
	/**
	 * Package-private so that AuthListener can use it for toasts, strings and preferences.
	 */
	Activity activity;
	private IWXAPI wxApi;
    
    /**
     * Taken once from weiboApi.a() in the constructor. When it is false, shareToWeibo only shows
     * the weibo_uninstall toast.
     */
    boolean weiboInstalled;
    private String shareText;
    /**
     * Must be set, here or through setImagePath, before any share call. The WeChat methods pass it
     * to new File, which throws NullPointerException on null, and all three share methods decode
     * this file.
     */
    public String imagePath;
    
    h weiboApi;
    //微博授权
    private a_2 weiboAuth;
    /**
     * Static, so the token that AuthListener stores is seen by every ShareManager. shareToWeibo
     * overwrites it from preferences on each call.
     */
    public static com.sina.weibo.sdk.a.b accessToken;
    
    /**
     * Null until shareToWeibo starts an authorization; until then onActivityResult ignores
     * results.
     */
    private com.sina.weibo.sdk.a.a.a authHandler;
    
	public ShareManager(Activity activity){
		this.activity = activity;
        //微博分享
        weiboApi = q.a(this.activity, "WEIBO_APP_KEY");
        //检查是否安装了微博客户端
        weiboInstalled = weiboApi.a();
        
        if(weiboInstalled){
        	//初始化
        	weiboApi.b();
        }
        
      //微博授权API
        weiboAuth = new a_2(this.activity, "WEIBO_APP_KEY", "http://www.pedometer.example/Watch2/SyncTools/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        
        
        //微信分享
        Intent intent = activity.getIntent();
        // handleIntent on the launching intent lets a WeChat reply delivered to this activity
        // reach onReq or onResp on this instance.
        wxApi = WXAPIFactory.createWXAPI(this.activity, "WECHAT_APP_ID",true);

        wxApi.handleIntent(intent, this);
		//注册微信
        wxApi.registerApp("WECHAT_APP_ID");
	}
	
	
	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}
    public void setShareText(String shareText){
    	this.shareText = shareText;
    }
	
	
	/**
	 * Sends an image message to a WeChat chat session, with shareText as both title and
	 * description.
	 */
	public final void shareToWeChatSession() {
    	
    	// Stops with a toast when WeChat is missing or imagePath names no existing file, before
    	// any bitmap is decoded.
    	if (!wxApi.isWXAppInstalled()) {  
			Toast.makeText(activity, activity.getString(StringIds.wechat_uninstall), Toast.LENGTH_LONG).show();  
			return;  
		}  
    	
    	File file = new File(imagePath);
    	if(!file.exists()){
    		Toast.makeText(activity, "图片不存在", Toast.LENGTH_LONG).show(); 
    		return;  
    	}

		//初始化一个WXImageObject对象
		WXImageObject imageObject = new WXImageObject();
		//设置图片路径
		imageObject.setImagePath(imagePath);
		
		//用WXImageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		//设置IMediaOjbect
		msg.mediaObject = imageObject;
		String strSend = this.shareText;
		//用strSend设置描述和标题
		msg.description = strSend;
		// Unlike shareToWeChatTimeline, which sets only the description, this sets shareText as
		// the title too.
		msg.title = strSend;
		Log.d("Pedometer", "the strSend is....." + strSend);
		//调用FormatUtils.decodeSampledBitmap方法缩放图片后生成缩略图
		
		Bitmap bitmapTmp = BitmapFactory.decodeFile(imagePath);
		int perfectW = 300;
		int perfectH = 300;
		int w = bitmapTmp.getWidth();
		int h = bitmapTmp.getHeight();
		// Shrinks the longer side to 300 and scales the other by an integer factor. A 600x1200
		// image gives 1200/300=4 and a 150x300 bound. A 1200x900 image gives 300x225. A 1000x1300
		// image truncates 1300/300 to 4, giving width 250.
		if(w < h){
			perfectW = (int)((float)w/(h/perfectH));
		}else{
			perfectH = (int)((float)h/(w/perfectW));
		}
		Log.d("will show w is" + perfectW , "will show h is" + perfectH);
		
		Bitmap thumbTmp = FormatUtils.decodeSampledBitmap(imagePath, perfectW, perfectH);
		
		// bitmapToBytes recycles thumbTmp, so that bitmap must not be used afterwards. The
		// full-size bitmapTmp is recycled separately.
		msg.thumbData = bitmapToBytes(thumbTmp);
		bitmapTmp.recycle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		// Prefix "webpage" plus the current milliseconds, so calls made in different milliseconds
		// get different ids.
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		
		req.scene = SendMessageToWX.Req.WXSceneSession;

		//调用api接口发送数据到微信
		wxApi.sendReq(req);
	
		
	}
	
    
	/**
	 * Runs only when weiboInstalled is true. It either sends the text and image directly or starts
	 * an authorization whose listener calls this method again.
	 */
	public final void shareToWeibo(){
		if(weiboInstalled){
			//如果已经授权, 则可以直接跳过SSOAuthorizeActivity授权页面,直接分享如下
			String token = null;
			Context context = activity;
	        // Rebuilds the token from preferences on every call, using "" and 0 when AuthListener
	        // has never saved one, and replaces whatever accessToken held.
	        com.sina.weibo.sdk.a.b storedToken = new com.sina.weibo.sdk.a.b();
	        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
	        token = pref.getString("token", "");
	        storedToken.a(token);
	        storedToken.a(pref.getLong("expiresTime", 0));
			
			accessToken = storedToken;
			Log.d("Pedometer", "the mAccessToken");
		    // If a() on the reloaded token returns true, the share is sent at once. Otherwise the
		    // else branch starts an authorization.
		    if(accessToken.a()){
		    	Log.d("Pedometer", "will send message");
		        String str = this.shareText;
		        //未安装微博客户端时提示
				if (!weiboInstalled) {  
					Toast.makeText(activity, activity.getString(StringIds.weibo_uninstall), Toast.LENGTH_LONG).show();  
					return;  
				}  
				
				com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
				
				TextObject textObj = new TextObject();
				textObj.g = str;
				
				weiboMessage.a = textObj;
		        
				ImageObject imgObj = new ImageObject();
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				imgObj.a(bitmap);
				bitmap.recycle();
				
				weiboMessage.c = imgObj;
				
				//构建一个Request
		        //用transaction唯一标识一个请求
				k request = new k();
				// The transaction id is the bare millisecond time, without the prefix that
				// buildTransactionId adds for WeChat.
				request.a = String.valueOf(System.currentTimeMillis());
				request.c = weiboMessage;
		        
		        //向微博客户端发送分享请求
				weiboApi.a(activity, request);
		    }else{
		    	Log.d("Pedometer", "will get token");
		    	// The handler is kept in a field so that onActivityResult can pass later results
		    	// to it.
		    	authHandler = new com.sina.weibo.sdk.a.a.a(activity,  weiboAuth);
		        authHandler.a(new AuthListener(this));
		    }
	    
		}else{
			Toast.makeText(activity, activity.getString(StringIds.weibo_uninstall), Toast.LENGTH_LONG).show(); 
		}
	}
	
	
	/**
	 * Follows shareToWeChatSession's steps but sets no title, uses the "img" transaction prefix
	 * and sends to the timeline scene.
	 */
	public final void shareToWeChatTimeline(){
		// 检查手机或者模拟器是否安装了微信
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(activity,
					activity.getString(StringIds.wechat_uninstall), Toast.LENGTH_LONG).show(); 
			return;
		}
		
		File file = new File(imagePath);
    	if(!file.exists()){
    		Toast.makeText(activity, "图片不存在", Toast.LENGTH_LONG).show(); 
    		return;  
    	}

		// 初始化一个WXImageObject对象
		WXImageObject imageObject = new WXImageObject();
		// 设置图片路径
		imageObject.setImagePath(imagePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		//description is the strSend , not the image's description
		msg.description = this.shareText;
		
		// Uses the same 300x300 bound calculation as shareToWeChatSession.
		Bitmap bitmapTmp = BitmapFactory.decodeFile(imagePath);
		int perfectW = 300;
		int perfectH = 300;
		int w = bitmapTmp.getWidth();
		int h = bitmapTmp.getHeight();
		if(w < h){
			perfectW = (int)((float)w/(h/perfectH));
		}else{
			perfectH = (int)((float)h/(w/perfectW));
		}
		Log.d("will show w is" + perfectW , "will show h is" + perfectH);
		Bitmap thumbTmp = FormatUtils.decodeSampledBitmap(imagePath, perfectW, perfectH);
		
		msg.thumbData = bitmapToBytes(thumbTmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);

	}
	
	
	/**
	 * Encodes the bitmap as PNG, where the quality argument has no effect, then recycles the
	 * source, so callers must not reuse it. An error closing the stream is printed, and the bytes
	 * are still returned.
	 */
	private static byte[] bitmapToBytes(Bitmap source){  
		   ByteArrayOutputStream output = new ByteArrayOutputStream();  
		   source.compress(Bitmap.CompressFormat.PNG, 100, output);  
		   source.recycle();  
		   byte[] result = output.toByteArray();  
		   try {  
		    output.close();  
		   } catch (Exception e) {  
		    e.printStackTrace();  
		   }  
		   return result;  
	} 
	
	/**
	 * The prefix followed by the current milliseconds, such as "img" and the time; a null prefix
	 * gives the time alone.
	 */
	private static String buildTransactionId(final String prefix) {  
		   return (prefix == null) ? String.valueOf(System.currentTimeMillis()) : prefix  
		     + System.currentTimeMillis();  
	}
	
	/**
	 * ShareManager is not an Activity, so this runs only if the host activity calls it from its
	 * own onActivityResult.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d("Pedometer", "xxxx");
    	if (this.authHandler != null){
    		Log.d("Pedometer", "will call authorizeCallBack");
    		this.authHandler.a(requestCode, resultCode, data);
    	}
    }
	
	public final void handleWeiboResponseIntent(Intent intent){
		// The cast to f picks the weiboApi.a overload that takes an f for this intent.
		if (weiboApi != null)
			weiboApi.a(intent, (f) this);
	}
	
	public final void handleWeiboRequestIntent(Intent intent){
		// The cast to g picks the weiboApi.a overload that takes a g for this intent.
		if (weiboApi != null)
			weiboApi.a(intent, (g) this);
	}
	
    /**
     * 接收微博客户端返回的分享结果。
     * 
     * @param response 微博响应数据对象
     */
    @Override
    public final void a(c response) {
    	String toastMsg = "";
    	// response.b selects the toast: 0 shows weibo_success, 1 a literal cancel message and 2
    	// weibo_fail. Any other value leaves toastMsg empty, and the empty toast is still shown.
    	switch (response.b) {  
        case 0:  
        	toastMsg = activity.getString(StringIds.weibo_success);
            break;  
        case 1:  
        	toastMsg = "用户取消！！";  
            break;  
        case 2:  
        	toastMsg = activity.getString(StringIds.weibo_fail);  
			break;  
		}  
    	Log.d("Pedometer", "the onResponse is" + toastMsg);
        Toast.makeText(activity, toastMsg, Toast.LENGTH_LONG).show();
    }

    
    /** 
	 * 微信发送请求到第三方应用时，会回调到该方法 ,这里不处理微信发来的请求 
	 */  
	@Override
	public final void onReq(BaseReq req) {
	}
	  
	/** 
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法 
	 */  
	@Override
	public final void onResp(BaseResp resp) {
		String result = "";  
		// 微信分享的返回结果
		switch (resp.errCode) {  
		case BaseResp.ErrCode.ERR_OK:  
			result = activity.getString(StringIds.share_success_other);  
			break;  
		case BaseResp.ErrCode.ERR_USER_CANCEL:  
		    result = activity.getString(StringIds.share_error_cancel);  
		    break;  
		case BaseResp.ErrCode.ERR_AUTH_DENIED:  
	        result = activity.getString(StringIds.share_error_denied);  
			break;  
		default:  
            result = "发送返回";  
			break; 
		}  
		Log.d("Pedometer", "the onResp is" + result);
		Toast.makeText(activity, result, Toast.LENGTH_LONG).show();  
		
	}
	
	
	
	
}
