/*
 * Translates result codes into short messages from a static table in which 0 maps to fail and 1 to
 * success. getMsgByCode checks hasCodeTranslate first and returns unknown for any other code, such
 * as 2.
 */
package com.belbelor.piano.model;

import java.util.HashMap;
import java.util.Map;

public class CodeMapper extends BaseModel {
	static Map<Integer, String> codeMap = new HashMap<Integer, String>();
	
	static {
		codeMap.put(0, "fail");
		codeMap.put(1, "success");
	}
	
	/**
	 * 返回错误或成功码表示的信息，例如 0 -> fail
	 * @param code
	 * @return
	 */
	public static String getMsgByCode(int code) {
		if (hasCodeTranslate(code)) {
			return codeMap.get(code);
		}
		else {
			return "unknown";
		}
	}
	
	/**
	 * 判断是否针对该code生成了信息
	 * @param code
	 * @return
	 */
	public static boolean hasCodeTranslate(int code) {
		return codeMap.containsKey(code);
	}
}
