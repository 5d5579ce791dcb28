/*
 * Result of a VIP settings request: errno and errmsg, plus data with a module set per instrument,
 * community modules, tool settings and VIP status. Numeric strings count as true when they parse
 * to a positive int, through StringToBoolean. getModuleByMusicType picks the module set for a
 * given instrument type, or for the current instrument when no type is given.
 */
package com.evtania.entity;

import android.text.TextUtils;

import lib.tan8.util.CommonConstant;
import lib.tan8.util.StringUtil;

public class ModuleVipData {
	public String errmsg;
	public String errno;

	public Data data;

	public static class ModuleItem {
		public String status;
		public String no_root_remind;
		public String times_over;
		public String no_root_remind_button;

		public ModuleItem(String s, String no_root_remind_str, String times,String btn) {
			status = s;
			no_root_remind = no_root_remind_str;
			times_over = times;
			no_root_remind_button = btn;
		}

		public boolean isEnable() {
			return StringToBoolean(status);
		}
	}
	/**
	 * For example, "3" gives true, while "0", "-1", "abc", "" and null all give false.
	 */
	public static boolean StringToBoolean(String s) {
		boolean is_set = false;
		if (TextUtils.isEmpty(s)) return is_set;
		try {
			int i = Integer.parseInt(s);
			if (i > 0) is_set = true;
		} catch (NumberFormatException e) {
			return false;
		}
		return is_set;
	}

	/**
	 * errno "0", missing or non-numeric counts as success; "1001" does not.
	 */
	public boolean success() {
		return !StringToBoolean(errno);
	}

	public class Tool {
		public String  vip_jump_url;  //VIP广告跳转地址
 		public String  up_vip_level;  //可上传乐谱的VIP等级
	}


	public class InstrumentModule {
		public ModuleItem download;//下载
		public ModuleItem tool;
		public ModuleItem off_line_play;
		public ModuleItem yuepu;
	}

	public class CommunityModule {
		public ModuleItem talk_search;
		public ModuleItem video;
		public ModuleItem print;
	}

	public class Data {

		public InstrumentModule piano_vip;
		public InstrumentModule ukulele_vip;
		public InstrumentModule guitar_vip;
		public CommunityModule community_vip;
		public Tool tool;
		public VipStatus vip_status;
	}

	public class VipStatus {
		public String super_vip;//为0表示不是超级会员
		public String piano_vip; //是否是钢琴 VIP
		public String ukulele_vip;//是否是 尤克里里VIP
		public String guitar_vip;//是否是 吉它 VIP

		public boolean isSuperVip() {
			return StringToBoolean(super_vip);
		}

		public boolean isPianoVip() {
			return StringToBoolean(piano_vip);
		}

		public boolean isukuleleVip() {
			return StringToBoolean(ukulele_vip);
		}

		public boolean isguitarVip() {
			return StringToBoolean(guitar_vip);
		}

	}

	public InstrumentModule getModuleByMusicType(String type){
		if(null != data){
			//如果类型不为空，则根据类型读取其VIP权限设置；否则采用当前乐器VIP设置
			if(StringUtil.isEmpty(type)){
				if(CommonConstant.isCurrentUkelili()){
					return data.ukulele_vip;
				}else if(CommonConstant.isCurrentGuitar()){
					return data.guitar_vip;
				}else if(CommonConstant.isCurrentPiano()){
					return data.piano_vip;
				}
			}else{
				if(StringUtil.equals(type, CommonConstant.TYPE_UKELILI)){
					return data.ukulele_vip;
				}else if(StringUtil.equals(type, CommonConstant.TYPE_GUITAR)){
					return data.guitar_vip;
				}else if(StringUtil.equals(type, CommonConstant.TYPE_PIANO)){
					return data.piano_vip;
				}
			}
		}
		// Returned when data is null or neither the type nor the current instrument matches.
		return null;
	}

	public InstrumentModule getModuleByMusicType(){
		// Same as passing null, so the current instrument decides.
		return getModuleByMusicType(null);
	}
}
