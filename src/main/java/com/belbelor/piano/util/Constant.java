/*
 * Application-wide constants: API endpoint paths, host selection and local storage directories.
 * URL entries are format strings whose %s placeholders callers fill with String.format. IP chooses
 * hostUrl when the class is first used, from the stored hostId: 0 means the tunnel host, 2 a
 * stored custom host, anything else SwitchManager's host. setCustomHost saves a new choice. Path
 * builds its directories from PathUtil.getCacheDir() when first accessed, so those values are
 * fixed at that moment, except exportDir, which PathUtil.initDirectories may replace.
 */
package com.belbelor.piano.util;

import com.belbelor.piano.data.SwitchManager;
import com.evtania.util.SPUtil;

import java.io.File;

public interface Constant {
	
	public interface SettingsKeys{
		
	}
	
	public interface Common{
	}
	
	/**
	 * 公共的URL常量，与平台API接口有关的默认URL
	 */
	public static class URL {
		public static String googleOrderPayConfirmUrl = "/vip/googleOrderPayConfirm";//Google支付确认服务
		public static String genScoreUrl = "/vip/genScoreUrl";//生成乐谱下载地址
		public static String dealPageUrl = "/deal.html";//服务条款协议地址

		public static String musiciansUrl = "/type/getMusicians";//获取作曲家信息列表
		public static String musicianPageUrl = "/type/getMusicianPage";//获取作曲家信息列表
		public static String musicianDetailUrl = "/type/getMusicianDetail";//作曲家信息详情
		public static String musicianScoresUrl = "/type/getMusicianScores";//作曲家乐谱列表
		public static String scoreBelongUrl = "/type/getScoreBelong";//根据乐谱id获取作曲家id

		public static String addShineUrl = "/user/addShine";//添加闪光点
		public static String addStatisticsUrl = "/app/addStatistics";//添加服务端统计信息

		/**
		 * The token is inserted into the query string by String.format.
		 */
		public static String brainTreeTokenUrl = "/vip/getBrainTreeToken?token=%s";//获取BrainTree Token

		public static String brainTreeCheckOutUrl = "/vip/brainTreeCheckOut";//BrainTree checkout

		public static String appConfigUrl = "/app/getAppConfig?version=%s";
		public static String checkUpdateUrl = "/app/checkUpdate?appid=123456789&version=%s";
		public static String scoreHomeUrl = "/score/home";
		public static String scoreHotUrl = "/score/hot?pageNum=%s";
		public static String scoreSearchUrl = "/score/search";
        public static String scoreSearchV2Url = "/score/searchV2";
		public static String collScoresUrl = "/score/getCollScores?cid=%s&pageNum=%s";
		public static String collectionDetailUrl = "/score/getCollectionDetail";

        /**
         * This is an absolute base URL, unlike the other entries, which all begin with a slash.
         */
        public static String imageBaseUrl = "http://image-package.example/";

		public static String loginUrl = "/user/login";
		public static String thirdLoginUrl = "/user/thirdLogin";
		public static String logoutUrl = "/user/logout";
		public static String registerUrl = "/user/register";
		public static String queryUserInfoUrl = "/user/queryUserInfo";
		public static String queryUserPermissionUrl = "/vip/queryUserPermission";
		public static String resetPasswordUrl = "/user/resetPassword";
		public static String verifyMobileUrl = "/user/verifyMobile?mobile=%s";
		public static String feedbackUrl = "/user/feedback";
		public static String modifyUrl = "/user/modify";
		public static String checkLoginUrl = "/user/checkLogin";

		public static String typesUrl = "/type/getTypes?token=%s&deviceId=%s";
		/**
		 * The five placeholders are filled in this order: typeId, start, limit, deviceId, token.
		 */
		public static String typeScoresUrl = "/type/getTypeScores?typeId=%s&start=%s&limit=%s&deviceId=%s&token=%s";

		public static String productListUrl = "/vip/getProductList";
		public static String prepayIdV2Url = "/vip/getPrepayIdV2";
		public static String prepayIdV3Url = "/vip/getPrepayIdV3";
		public static String orderPayConfirmUrl = "/vip/orderPayConfirm";
	}
	/**
	 * IP默认配置：
	 * 域名
	 */
	public static class IP {
		/**
		 * String.format wraps the host name in a fixed http scheme and the /tadpole path;
		 * setCustomHost uses the same pattern.
		 */
		public final static String natHostUrl = String.format("http://%s/tadpole", "dev-tunnel.example");
		public final static String defaultHostUrl = String.format("http://%s/tadpole", "app.service.example");
		/** 域名地址 */
		public static String hostUrl = natHostUrl;


		/**
		 * 设置自定义环境
		 * @param host
		 */
		public static void setCustomHost(String host) {
			// Storing hostId 2 together with custom_host lets initHost restore this host on the
			// next class load.
			hostUrl = String.format("http://%s/tadpole", host);

			/** 环境类型 */
			SPUtil.putInt("hostId", 2);
            SPUtil.putString("custom_host",hostUrl);

		}

		static {
			// Static initialization runs after the field initializers above, so hostUrl briefly
			// holds natHostUrl before initHost replaces it.
			initHost();
		}

		/**
		 * 配置host
		 */
		public static void initHost() {
			/** 环境类型 自由环境 host由 后台配置 */
			int hostId = SPUtil.getIntOrDefault("hostId", 1);
			// When nothing is stored, hostId defaults to 1, which falls to the last branch and
			// uses SwitchManager's host.
			if (hostId == 0) {
				hostUrl = natHostUrl;
			} else if(hostId==2){
                // If no custom_host string was saved, SwitchManager's host is used instead.
                hostUrl = SPUtil.getStringOrDefault("custom_host",SwitchManager.getHost());
            }else {
				hostUrl = SwitchManager.getHost();
			}
		}
	}

	/**
	 * 公共的路径常量，与本平台路径有关的默认路径
	 */
	public static class Path{

		/**
		 * The Path fields below are evaluated once, on first access, through PathUtil.getCacheDir,
		 * which also creates that directory. exportDir has no trailing separator, unlike the
		 * others.
		 */
		public static String remoteUrl = "http://score-package.example/%s";
		/** 应用根目录 */
		public static String baseDir = PathUtil.getCacheDir() + File.separator;
		/** 乐谱目录 */
		public static String scoreDir = baseDir + "score" + File.separator;
		/** 临时目录 */
		public static String tempDir = baseDir + "temp" + File.separator;
		/** 缓存目录 */
		public static String cacheDir = baseDir + "cache" + File.separator;
		/** 导出乐谱默认路径 */
		public static String exportDir = baseDir + "export";
	};
	
	/**
	 * 事件标签常量
	 */
	public static interface EventBusTAG{
        
	}
}
