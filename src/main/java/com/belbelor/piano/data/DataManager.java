/*
 * Sends GET and POST requests through VolleyUtil using the application context, either to a path
 * joined onto Constant.IP.hostUrl (the Api methods) or to a full URL (the Url methods). Responses
 * are parsed to the given class and handed to the listener. It also stores and restores objects as
 * Gson JSON strings in SPUtil, and offers a chainable String map for request parameters.
 */
package com.belbelor.piano.data;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.util.Constant;
import com.evtania.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import lib.tan8.util.VolleyUtil;

import org.apache.commons.lang3.StringUtils;

public class DataManager {
    /**
     * url is appended directly to Constant.IP.hostUrl, so it must be the path part only.
     */
    public <T> void getFromApi(String url, Class<T> clazz, HttpBackListener<T> listener) {
        String fullUrl = Constant.IP.hostUrl+url;
        VolleyUtil.sendStringRequestByGet(PianoApplication.getContext(), fullUrl, null, clazz, listener, false);
    }

    public <T> void getFromUrl(String url, Class<T> clazz, HttpBackListener<T> listener) {
        VolleyUtil.sendStringRequestByGet(PianoApplication.getContext(), url, null, clazz, listener, false);
    }

    public <T> void postToApi(String url, Map<String, String> param, Class<T> clazz, HttpBackListener<T> listener) {
        String fullUrl = Constant.IP.hostUrl+url;
        VolleyUtil.sendStringRequestByPost(PianoApplication.getContext(), fullUrl, param, clazz, listener, false);
    }

    public <T> void postToUrl(String url, Map<String, String> param, Class<T> clazz, HttpBackListener<T> listener) {
        // Unlike the other request methods, this one passes true as the final VolleyUtil argument.
        VolleyUtil.sendStringRequestByPost(PianoApplication.getContext(), url, param, clazz, listener, true);
    }

    /**
     * Passes no class, so the listener receives the raw response string.
     */
    public <T> void postStringToApi(String url, Map<String, String> param, HttpBackListener<String> listener) {
        String fullUrl = Constant.IP.hostUrl+url;
        VolleyUtil.sendStringRequestByPost(PianoApplication.getContext(), fullUrl, param, listener, false);
    }

    /**
     * Returns null both for a missing key (read as "") and for JSON that fails to parse, so
     * callers cannot tell the two apart.
     */
    public <T> T loadObject(String key, Class<T> clazz) {
        String json = SPUtil.getStringOrDefault(key, "");
        if(StringUtils.isEmpty(json)) return null;
        try{
            T data = VolleyUtil.strToObjByGson(clazz, json, null);
            return data;
        }catch (Exception e){
            return null;
        }
    }

    public static ParamMap createParamMap(String key, String value) {
        return new ParamMap(key, value);
    }

    /**
     * add returns the map itself so calls chain, e.g. createParamMap("a", "1").add("b", "2") holds
     * two entries; a repeated key keeps the last value.
     */
    public static final class ParamMap extends HashMap<String, String> {
        public ParamMap(){
        }

        public ParamMap(String key, String value) {
            this.add(key, value);
        }

        public ParamMap add(String key, String value){
            this.put(key, value);
            return this;
        }
    }

    /**
     * Writes under the same key that loadObject reads; load with the same class to get the object
     * back.
     */
    public <T> void saveObject(String key, T object) {
        SPUtil.putString(key, VolleyUtil.objToGson(object));
    }
}
