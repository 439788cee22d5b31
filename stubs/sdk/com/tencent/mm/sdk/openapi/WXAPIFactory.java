package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's API factory. The phone has no WeChat unless a run or test sets
 * appInstalled; the stand-in WeChat keeps each request it is sent in requests and answers the
 * handler last given to handleIntent that it was shared.
 */
public final class WXAPIFactory {
	public static boolean appInstalled;
	public static final List<BaseReq> requests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StubApi();
	}

	private static final class StubApi implements IWXAPI {
		private IWXAPIEventHandler handler;
		private boolean registered;

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			this.handler = handler;
			return false;
		}

		@Override
		public boolean registerApp(String appId) {
			registered = appInstalled;
			return registered;
		}

		@Override
		public boolean isWXAppInstalled() {
			return appInstalled;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered) {
				return false;
			}
			requests.add(req);
			if (handler != null) {
				BaseResp resp = new BaseResp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				resp.transaction = req.transaction;
				handler.onResp(resp);
			}
			return true;
		}
	}
}
