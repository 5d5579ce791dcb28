/*
 * Volley request that decodes the response body as UTF-8 JSON, turns it into an object of the
 * given class through VolleyUtil, and hands the result to the success listener. Constructors that
 * take a Context create a progress dialog and show it at once, during construction; the dialog is
 * dismissed when the network response is parsed or when an error is delivered. An optional map of
 * form parameters replaces Volley's default getParams result.
 */
package lib.tan8.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evtania.util.Logger;
import com.evtania.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.tan8.util.TanDebug;
import lib.tan8.util.VolleyUtil;


public class GsonRequest<T> extends Request<T> {

	private String tag = GsonRequest.class.getSimpleName();

	protected Class<T> mClass;

	/**
	 * Null unless a Context constructor created it; dismissDialog sets it back to null, so after
	 * dismissal showDialog has nothing to show.
	 */
	private CustomProgressDialog dialog;

	private final Response.Listener<T> mListener;

	private Map<String, String> mParas;


	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = clazz;
		this.mListener = listener;
	}


	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener,
			Response.ErrorListener errorListener, Map<String, String> paras) {
		this(method, url, clazz, listener, errorListener);
		this.mParas = paras;
	}

	public GsonRequest(Context context, String url, Class<T> clazz,
			Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, clazz, listener, errorListener);
		dialog = CustomProgressDialog.createDialog(context);
		showDialog();
	}

	public GsonRequest(Context context, int method, String url,
			Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(method, url, clazz, listener, errorListener);
		dialog = CustomProgressDialog.createDialog(context);
		showDialog();
	}


	public GsonRequest(boolean isShow, Context context, String url, Class<T> clazz,
					   Response.Listener<T> listener,
					   Response.ErrorListener errorListener) {
		this(Method.GET, url, clazz, listener, errorListener);
		if(isShow){
			dialog = CustomProgressDialog.createDialog(context);
			showDialog();
		}

	}

	public GsonRequest(boolean isShow, Context context, int method, String url,
					   Class<T> clazz, Response.Listener<T> listener,
					   Response.ErrorListener errorListener) {
		this(method, url, clazz, listener, errorListener);

		if(isShow){
			dialog = CustomProgressDialog.createDialog(context);
			showDialog();
		}
	}


	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		// The dialog is closed before parsing, so it closes whether parsing succeeds or fails.
		dismissDialog();
		String jsonString = null;
		try {
			jsonString = new String(response.data, "utf-8");

			return Response
				.success(VolleyUtil.strToObjByGson(mClass, jsonString, getUrl()),
								HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure, from decoding or from the Gson conversion, becomes a ParseError that
			// Volley routes to deliverError; the raw body is logged only in debug mode and only if
			// decoding got that far.
			if (TanDebug.mIsDebug&&jsonString!=null) {
				Logger.logAndWriteFile(GsonRequest.class.getSimpleName(),"url:"+getUrl()+"  "+jsonString);
			}
			return Response.error(new ParseError(e));
		}
	}


	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		// The dialog is also closed here because failures that happen before parsing, such as
		// timeouts, never reach parseNetworkResponse.
		dismissDialog();
		super.deliverError(error);
	}
	
	
	/**
	 * @desc 解析返回JSON字符串为List类型的数据
	 */
	protected List<T> parse(String jsonString,Class<T> clazz) {
		// Expects a top-level JSON array, and anything else makes getAsJsonArray throw; each
		// element is converted separately with the shared Gson, so an array of two objects yields
		// a list of two entities.
		JsonArray elements = new JsonParser().parse(jsonString).getAsJsonArray();
		List<T> entitys = new ArrayList<T>();
		for (int i = 0; i < elements.size(); i++) {
			entitys.add(VolleyUtil.getGson().fromJson(elements.get(i), clazz));
		}
		return entitys;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A null map falls back to Volley's default parameters; a non-null map is sent as it is,
		// even if empty.
		if (mParas == null) {
			return super.getParams();
		} else {			
			return mParas;
		}
	}
	
	public void showDialog() {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
