/*
 * Reports a user action to the statistics endpoint. addStatistic builds a parameter map from the
 * device id, the current user's uid, a fixed app id and platform, and the caller's action and
 * description, then posts it through DataManager. The outcome is only logged. Any exception while
 * building or posting is swallowed, so reporting never fails the caller.
 */
package com.belbelor.piano.util;

import com.android.volley.listener.HttpBackListener;
import com.orhanobut.logger.Logger;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.model.UserInfo;
import com.evtania.util.DeviceUtils;

public class Statistics
{

	/** 埋点id key */
	 interface ParamKey
	{
		String deviceId = "deviceId";

		String uid = "uid";

		String appId = "appId";

		String platfrom = "platform";

		String action = "action";

		String desc = "desc";
		
	}

	public interface Action
	{
	}

	public static void addStatistic(final String action, String desc)
	{
		try
		{
			// With no logged-in user, the uid parameter is sent as an empty string.
			UserInfo user = PianoApplication.getInstances().getUser_2();
			DataManager.ParamMap body  = DataManager.createParamMap(ParamKey.appId, "0").add(ParamKey.deviceId, DeviceUtils.getDeviceId()).add(ParamKey.platfrom, "android").add(ParamKey.uid, user == null?"":user.getUid()).add(ParamKey.action, action).add(ParamKey.desc, desc);
			
			/**上传统计信息*/
			DataManager mDataManager = new DataManager();
			// Response.class tells DataManager which type to parse the reply into, which is why
			// onSuccess can cast it.
			mDataManager.postToApi(Constant.URL.addStatisticsUrl, body,Response.class,new HttpBackListener()
			{			
				@Override
				public void onSuccess(Object response)
				{
					onResponse((Response) response);
				}

				@Override
				public void onFail(int errorNo, String errror)
				{
					Logger.t("Statistics").d(String.format("action==%s add fail..", action));
				}
				
				public void onResponse(Response mResponse)
				{
					// A reply that parses but reports failure is routed into onFail, so both kinds
					// of failure produce the same log line.
					if (mResponse.success())
					{
						Logger.t("Statistics").d(String.format("action==%s add success..", action));
					}
					else
					{
						onFail(mResponse.getCode(),mResponse.getMsg());
					}
				}
				
			});
		}
		catch (Exception e)
		{
			
		}
	}
}
