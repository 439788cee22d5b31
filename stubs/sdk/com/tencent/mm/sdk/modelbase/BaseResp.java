package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response: errCode is one of ErrCode, transaction names the request
 * answered.
 */
public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
