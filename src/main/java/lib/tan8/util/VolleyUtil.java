/*
 * Wraps OkHttp and Volley so the app can make its HTTP calls through one shared, lazily built
 * OkHttpClient that carries a persistent cookie jar and the application's header interceptor.
 * Synchronous helpers run on the caller's thread. They build a GET request, or a POST form filled
 * by reflection, and turn the body into bytes, a string, a stream or a Gson-parsed object,
 * returning null or "" when something fails. Asynchronous helpers put Volley requests on a
 * singleton RequestQueue that sits on the same client, and they map each outcome onto
 * HttpBackListener onSuccess or onFail with an HTTP status or a local code.
 * initClientWithCookieStore must run before anything builds the client, because the jar is read
 * only at that moment. Connectivity checks, proxy detection and copying jar cookies into the
 * WebView CookieManager round out the class.
 */
package lib.tan8.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.listener.HttpBackListener;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.evtania.MyApplication;
import com.evtania.entity.ErrorInfo;
import com.evtania.util.Logger;
import com.evtania.view.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lib.tan8.R;
import lib.tan8.entity.BackEntity;
import lib.tan8.net.GsonRequest;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VolleyUtil {
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    public static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_VIDEO_MPEG = MediaType.parse("video/mpeg");
    public static final String FIELD_VIDEO = "video";
    /**
     * One Gson instance is shared by every parse and serialize helper through getGson; Gson
     * instances can be used from several threads at once.
     */
    private static final Gson gson = new Gson();
    /**
     * volatile so the double-checked locking in getQueue publishes a fully built queue to other
     * threads.
     */
    private static volatile RequestQueue requestQueue;
    /**
     * Set only by initClientWithCookieStore and read when the client is built and by SetCookie2; a
     * later re-init replaces this field but not the jar inside an already built client.
     */
    private static PersistentCookieJar mCookieJar;
    /**
     * Only showDialog and dismissDialog touch this; dismissDialog clears it, so after a dismissal
     * showDialog does nothing until something assigns a new dialog.
     */
    private static CustomProgressDialog dialog;
    public static String CHARSET = "UTF-8";
    /**
     * Built from CHARSET during static initialization, which runs after CHARSET is set above;
     * changing CHARSET later does not change these two media types.
     */
    public static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream; charset=" + CHARSET);
    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=" + CHARSET);
    public static boolean mIsTestCookie = false;
    /**
     * FLAG_SUCESS is compared with BackEntity's code in sendStringRequestByGetReturnJson. 99 is
     * sent there when the parsed entity is null, and 97 when Volley fails without an HTTP
     * response.
     */
    public static String FLAG_SUCESS = "1";
    public static String FLAG_FAIL = "0";
    public static int STATUS_CODE_RESULT_FAIL = 99;
    public static int STATUS_CODE_NET_FAIL = 98;
    public static int STATUS_CODE_VOLLEY_RESPONSE_FAIL = 97;

    protected static String tag = "VolleyUtil";

    /**
     * Only the two 40-second values are read, by getNoRetryClient, and they are in seconds there.
     */
    private static int WRITE_CONNECTION_TIME_OUT = 40;
    private static int READ_TIME_OUT_20 = 40;
    private static int CONNECTION_TIME_OUT_40 = 40;

    /**
     * Both clients are created on first use: client in getClient, and noRetryClient copied from it
     * in getNoRetryClient.
     */
    private static OkHttpClient client;
    private static OkHttpClient noRetryClient;

    /**
     * 队列
     */
    public static RequestQueue getQueue(Context context) {
        // Double-checked locking: the unlocked test skips the lock once the queue exists, and the
        // second test inside the lock stops two threads from both creating one.
        if (requestQueue == null) {
            synchronized (VolleyUtil.class) {
                if (requestQueue == null) {
                    // Volley sends through OkHttp here, so queued requests share the client's
                    // cookie jar, header interceptor and timeouts with the synchronous helpers.
                    OkHttpStack hurlStack = new OkHttpStack(getClient());
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext(), hurlStack);
                }
            }
        }
        return requestQueue;
    }

    /**
     * Creates the jar first and then calls getQueue, which builds the client around this jar; if
     * the queue or client already exists, the new jar is not used by it.
     */
    public static void initClientWithCookieStore(Application application) {
        mCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(application.getApplicationContext()));
        getQueue(application.getApplicationContext());
    }

    /**
     * Same as the Application overload, but the persistor receives the given context as is, while
     * the queue still uses its application context.
     */
    public static void initClientWithCookieStore(Context context) {
        mCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        getQueue(context);
    }

    /**
     * 初始化client
     */
    public static OkHttpClient getClient() {

        // Lazily builds the client once under the class lock. The jar and header interceptor are
        // fixed at build time, with 20 s read, 30 s write and 15 s connect timeouts.
        if (client == null) {
            synchronized (VolleyUtil.class) {
                if (client == null) {
                    File cacheDirectory = new File(CommonConstant.getCacheDir(), "cache");

                    client = new OkHttpClient.Builder()
                            .cookieJar(mCookieJar)
                            .addInterceptor(MyApplication.getApplication().getHeaders())
                            .readTimeout(20000, TimeUnit.MILLISECONDS)
                            .writeTimeout(30000, TimeUnit.MILLISECONDS)
                            .connectTimeout(15000, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * Copies the shared client, keeping its header interceptor and 30 s write timeout, and turns
     * off OkHttp's silent retry after a connection failure. readTimeout is set twice and the later
     * call wins, so the result waits 40 s to connect and 40 s per read.
     */
    public static OkHttpClient getNoRetryClient() {
        if (noRetryClient == null) {
            noRetryClient = getClient().newBuilder()
                    .cookieJar(mCookieJar)//cookie
                    .readTimeout(500, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .connectTimeout(CONNECTION_TIME_OUT_40, TimeUnit.SECONDS)
                    .readTimeout(READ_TIME_OUT_20, TimeUnit.SECONDS).build();
        }
        return noRetryClient;
    }

    /**
     *  如果因为网络原因，使用本地缓存时候
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        // Without a connection, the request is rewritten to FORCE_CACHE so OkHttp answers only
        // from its cache. When nothing is cached, OkHttp returns a 504 response instead of using
        // the network.
        @Override
        public Response intercept(Chain chain) throws IOException {
            //如果有网络.
            boolean isNetWorkConnected = hasNetWorkConection();
            Request request = chain.request();
            if (!isNetWorkConnected) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }

            Response response = chain.proceed(request);
            if (isNetWorkConnected) {
                String cacheControl = request.cacheControl().toString();
                Log.i(tag, "cacheControl:" + cacheControl);
                response.newBuilder().
                        removeHeader("Pragma").
                        header("Cache-Control", cacheControl).
                        build();
            } else {
                // 60 * 60 * 24 * 7 = 604,800 seconds, which is seven days of allowed staleness.
                int maxTryReadCacheTime = 60 * 60 * 24 * 7;//最长读取<7天>前的缓存
                response.newBuilder().
                        removeHeader("Pragma").
                        header("Cache-Control", "public, only-if-cached, max-stale=" + maxTryReadCacheTime).
                        build();
            }
            return response;
        }
    };

    /**
     * 判断网络是否连接*
     */
    public final static boolean hasNetWorkConection() {
        // Reads the connectivity service from the application context, so it can run without an
        // Activity; a null active network or one that is not available counts as disconnected.
        Context mContext = MyApplication.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 同步获取资源--byte[]
     */
    public static byte[] readHttpByteArray(String url, boolean noRetry) {
        // Returns null when the request failed or the body could not be read; bytes() reads the
        // whole body into memory and closes it.
        byte[] bytes = null;
        Response response = readHttpResponse(url, noRetry);
        if (response != null) {
            try {
                bytes = response.body().bytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * 同步获取资源--byte[]
     */
    public static byte[] readHttpByteArray(String url, boolean noRetry, ErrorInfo errorInfo) {
        // readHttpResponse catches its own IOException and returns null, so errorInfo only
        // receives an error raised while reading the body, and errorInfo must be non-null for that
        // case.
        byte[] bytes = null;
        Response response = readHttpResponse(url, noRetry);
        if (response != null) {
            try {
                bytes = response.body().bytes();
            } catch (IOException e) {
                errorInfo.setErrorInfo(e);
            }
        }
        return bytes;
    }

    /**
     * 同步获取资源--String
     */
    public static String readHttpString(String url, boolean noRetry) {
        // Returns "" both when the request fails and when the body is empty, so callers cannot
        // tell the two apart from the result.
        String strResponse = "";
        try {
            Response response = readHttpResponse(url, noRetry);
            if (response != null) {
                strResponse = response.body().string();
            }
        } catch (Exception e) {
            Logger.logVerboseWithThrowable(tag, url, new Throwable(e));
            e.printStackTrace();
        }
        return strResponse;
    }

    /**
     * 同步获取资源--String
     */
    public static String readHttpString(String url, Object obj, Class<?> cls, boolean noRetry) {
        // Same as the GET version, but posts obj's non-null fields, listed by the class passed as
        // cls, as a form.
        String strResponse = "";
        try {
            Response response = readHttpResponse(url, obj, cls, noRetry);
            if (response != null) {
                strResponse = response.body().string();
            }
        } catch (Exception e) {
            Logger.logVerboseWithThrowable(tag, url, new Throwable(e));
            e.printStackTrace();
        }
        return strResponse;
    }

    /**
     * 同步获取资源--response
     */
    public static Response readHttpResponse(String url, boolean noRetry) {
        // Plain GET with no extra headers beyond what the client's interceptor adds.
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            // noRetry picks the copied client without connection retries. An IOException yields
            // null, but an HTTP error status still returns a Response whose body callers go on to
            // parse.
            response = !noRetry ? getClient().newCall(request).execute() : getNoRetryClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同步获取资源--stream
     */
    public static InputStream readHttpStream(String url, boolean noRetry) {
        // The body is left open: the caller owns the returned stream and must close it to release
        // the connection; null means the request failed or had no body.
        Response response = readHttpResponse(url, noRetry);
        if (response == null) return null;

        if (response.body() == null)  return null;

        return response.body().byteStream();
    }

    /**
     * 同步获取资源--response
     */
    public static Response readHttpResponse(String url, Object cls, Class<?> parent, boolean noRetry) {
        // obj is the instance whose values are sent and parent is the class whose fields are
        // listed; a null obj gives an empty form body.
        FormBody.Builder builder = new FormBody.Builder();
        fillFormEncodeByReflect(cls, parent, builder);

        RequestBody formBody = builder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        Response response = null;
        try {
            response = !noRetry ? getClient().newCall(request).execute() : getNoRetryClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 用对象所有声明属性的值填充表单，值为空则不填充
     */
    private static void fillFormEncodeByReflect(Object cls, Class<?> parent, FormBody.Builder builder) {
        // With a null instance nothing is added and the form stays empty.
        if(cls == null) return;

        //遍历本类以及父类所有属性
        for (Field field : BetterReflect.getAllDeclaredFields(parent)) {
            Object fieldValue = null;
            try {
                // A field that cannot be read keeps fieldValue null and is skipped, like a field
                // whose value is null.
                fieldValue = BetterReflect.get(field, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fieldValue != null) {
                // Values go through String.valueOf, so a field age holding 3 is sent as age=3 and
                // a field holding null is omitted.
                builder.add(field.getName(), String.valueOf(fieldValue));
            }
        }
    }

    /**
     * 同步访问网络，并把结果转成实体类
     */
    public static <T> T readHttp(String url, Class<T> cls, boolean noRetry) {
        // A null response makes the next line throw inside the try, so the catch logs it and the
        // method returns null, just as it does for a Gson parse error.
        T objBack = null;
        try {
            Response response = readHttpResponse(url, noRetry);
            String strResponse = response.body().string();
            objBack = strToObjByGson(cls, strResponse, url);
        } catch (Exception e) {
            Logger.logVerboseWithThrowable(tag, url, new Throwable(e));
            e.printStackTrace();
        }
        return objBack;
    }

    /**
     * 同步访问网络，并把结果转成实体类
     */
    public static <T> T readHttpObject(String url, Class<T> cls, boolean noRetry) {
        // Unlike readHttp, checks the response for null before parsing; any failure, including an
        // HTTP error body that is not JSON, gives null.
        T objBack = null;
        try {
            Response response = readHttpResponse(url, noRetry);
            if (response != null)
                objBack = responseToObjByGson(cls, response, url);
        } catch (Exception e) {
            Logger.logVerboseWithThrowable(tag, url, new Throwable(e));
            e.printStackTrace();
        }
        return objBack;
    }

    /**
     * 同步访问网络，并把结果转成实体类
     */
    public static <T> T readHttpObject(String url, Class<T> cls, boolean noRetry, ErrorInfo errorInfo) {
        // Failures inside readHttpResponse are not exceptions here, so errorInfo sees only errors
        // from reading or parsing the body.
        T objBack = null;
        try {
            Response response = readHttpResponse(url, noRetry);
            if (response != null)
                objBack = responseToObjByGson(cls, response, url);
        } catch (Exception e) {
            Logger.logVerboseWithThrowable(tag, url, new Throwable(e));
            e.printStackTrace();
            errorInfo.setErrorInfo(e);
        }
        return objBack;
    }

    /**
     * Gson returns null for an empty string, so callers that treat null as failure also reject
     * empty bodies.
     */
    public static <T> T strToObjByGson(Class<T> cls, String strResp) throws IOException {
        return getGson().fromJson(strResp, cls);
    }

    public static <T> T strToObjByGson(Class<T> cls, String strResp, String url) throws IOException {
        return getGson().fromJson(strResp, cls);
    }

    public static <T> String objToGson(T b) {
        return getGson().toJson(b);
    }

    /**
     * string() consumes and closes the body, so the response cannot be read again afterwards.
     */
    public static <T> T responseToObjByGson(Class<T> cls, Response response, String url) throws IOException {
        String strResp = response.body().string();
        return strToObjByGson(cls, strResp, url);
    }

    /**
     * 同步访问网络，并把结果转成实体类--End
     */

    /**
     * 同步访问网络，需要加请求参数
     *
     * @param url       String   url地址
     * @param cls       Class<T>  范型T
     * @param obj       Object   object
     * @param noRetry   boolean  是否禁用重试
     */
    public static <T> T readHttpObject(String url, Class<T> cls, Object obj, Class<?> parent, boolean noRetry) {
        // POST version of readHttpObject: obj's fields listed by parent become the form, and a
        // failed request or parse gives null.
        T objBack = null;
        try {
            Response response = readHttpResponse(url, obj, parent, noRetry);
            if (response != null) {
                String strResponse = response.body().string();
                objBack = strToObjByGson(cls, strResponse, url);
            }
        } catch (Exception e) {
            Logger.logVerboseWithThrowable(tag, url, new Throwable(e));
            e.printStackTrace();
        }
        return objBack;
    }

    /**
     * 异步-网络请求
     * <p>
     * 以POST方式提交参数
     *
     * @param context      上下文
     * @param url          url地址
     * @param params       参数列表
     * @param cls          返回数据的Class
     * @param listener     返回事件
     * @param allowDuplate 为false时调用setPostRequestNotDouble
     */
    public static <T> void sendStringRequestByPost(Context context, final String url, final Map<String, String> params,
                                                   final Class<T> cls, final HttpBackListener<T> listener, boolean allowDuplate) {
        // The offline check happens before anything is queued, so onFail runs on the caller's
        // thread with 9999 and the string resource text.
        if (!checkIfNetworkIsAvailable(context)) {
            listener.onFail(ErrorCode.NET_ERROR_CODE, context.getString(R.string.str_net_errtor));
            return;
        }

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null parse result becomes an exception so it takes the same onFail path as
                    // a Gson error, with 9999 and the exception's message.
                    T obj = strToObjByGson(cls, response, url);
                    if (obj != null)
                        listener.onSuccess(obj);
                    else
                        throw new Exception("数据异常！");

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFail(ErrorCode.NET_ERROR_CODE, e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logDebugWithThrowable(tag, error.toString(), new Throwable(error));
                    // Errors without an HTTP response (timeout, lost connection) fail with
                    // NET_ERROR_CODE.
                    if (error.networkResponse != null) {
                        listener.onFail(error.networkResponse.statusCode, error.toString());
                    } else {
                        listener.onFail(ErrorCode.NET_ERROR_CODE, error.toString());
                    }


                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // With no params this falls back to Volley's base getParams, whose default of null
                // means no form body is written.
                if (params == null) {
                    return super.getParams();
                }
                return params;
            }
        };
        // When duplicates are not allowed, the request gets a long timeout with one retry from
        // setPostRequestNotDouble.
        if (!allowDuplate) {
            setPostRequestNotDouble(request);
        }
        getQueue(context).add(request);
    }

    /**
     * 异步、POST、返回String
     */
    public static void sendStringRequestByPost(Context context, final String url, final Map<String, String> params,
                                               final HttpBackListener<String> listener, boolean allowDuplate) {
        if (!checkIfNetworkIsAvailable(context)) {
            listener.onFail(ErrorCode.NET_ERROR_CODE, context.getString(R.string.str_net_errtor));
            return;
        }

        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty or missing body counts as failure with 9999, so onSuccess always
                // receives text.
                if (StringUtil.isEmpty(response))
                    listener.onFail(ErrorCode.NET_ERROR_CODE, "数据异常");
                else
                    listener.onSuccess(response);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.logDebugWithThrowable(tag, error.toString(), new Throwable(error));
                    if (error.networkResponse != null) {
                        listener.onFail(error.networkResponse.statusCode, error.toString());
                    } else {
                        listener.onFail(ErrorCode.NET_ERROR_CODE, error.toString());
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (params == null) {
                    return super.getParams();
                }
                return params;
            }
        };
        if (!allowDuplate) {
            setPostRequestNotDouble(request);
        }
        getQueue(context).add(request);
    }

    /**
     * 异步-网络请求
     * <p>
     * 以GET方式请求，参数拼接到url
     *
     * @param context      上下文
     * @param url          url地址
     * @param params       参数列表
     * @param listener     返回事件
     */
    public static <T> void sendStringRequestByGet(Context context, final String url, final Map<String, String> params,
                                                  final Class<T> cls, final HttpBackListener<T> listener, boolean allowDuplate) {
        // The GET helpers make no connectivity check first; an offline device shows up through the
        // error listener instead.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    T obj = strToObjByGson(cls, response, url);
                    if (obj != null)
                        listener.onSuccess(obj);
                    else
                        throw new Exception("数据异常");
                } catch (Exception e) {
                    listener.onFail(ErrorCode.NET_ERROR_CODE, e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    if (error != null && error.networkResponse != null) {
                        listener.onFail(error.networkResponse.statusCode, error.toString());
                    } else {
                        listener.onFail(ErrorCode.NET_ERROR_CODE, "");
                    }
                }
            }
        }) {
            @Override
            public String getUrl() {
                // Builds the query when Volley asks for the URL: non-empty joined params are
                // appended after "?", otherwise the original url is used.
                String stringParams = BaseUtil.mapToStringParams(params);
                return stringParams.equals("") ? super.getUrl() : url + "?" + stringParams;
            }
        };
        if (!allowDuplate) {
            setPostRequestNotDouble(request);
        }
        // The url without params is the tag, so RequestQueue.cancelAll(url) can cancel these
        // requests.
        request.setTag(url);
        getQueue(context).add(request);
    }

    /**
     * 异步-网络请求
     * <p>
     * 以GET方式请求，参数拼接到url
     *
     * @param context      上下文
     * @param url          url地址
     * @param params       参数列表
     * @param listener     返回事件
     */
    public static<T> void sendStringRequestByGetReturnJson(Context context, final String url, final Map<String, String> params,
                                                  final HttpBackListener<Object> listener, boolean allowDuplate) {
        // The body is parsed into BackEntity by GsonRequest; the listener receives the result
        // field rather than the whole entity.
        GsonRequest<BackEntity> request = new GsonRequest<BackEntity>(context, com.android.volley.Request.Method.GET, url, BackEntity.class,
                new com.android.volley.Response.Listener<BackEntity>() {
                    @Override
                    public void onResponse(BackEntity backEntity) {
                        if (backEntity == null) {
                            listener.onFail(STATUS_CODE_RESULT_FAIL, "");
                        } else if (TextUtils.equals(FLAG_SUCESS,backEntity.getData().getCode())) {
                            // Success only when the code text equals "1"; the result object is
                            // passed on unconverted.
                            listener.onSuccess(backEntity.getData().getResult());
                        } else {
                            // Any other code becomes the onFail status via Integer.parseInt, so
                            // the code must be numeric text, and the result is passed as a string
                            // message.
                            listener.onFail(Integer.parseInt(backEntity.getData().getCode()), String.valueOf(backEntity.getData().getResult()));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (error.networkResponse != null) {
                        listener.onFail(error.networkResponse.statusCode, error.toString());
                    } else {
                        // With no HTTP response, 97 is reported with an empty message, unlike the
                        // other helpers, which use 9999.
                        listener.onFail(STATUS_CODE_VOLLEY_RESPONSE_FAIL, "");
                    }
                }
            }
        }) {
            @Override
            public String getUrl() {
                String stringParams = BaseUtil.mapToStringParams(params);
                return stringParams.equals("") ? super.getUrl() : url + "?" + stringParams;
            }
        };
        if (!allowDuplate) {
            setPostRequestNotDouble(request);
        }
        getQueue(context).add(request);
    }

    /**
     * 异步、GET、返回String
     */
    public static void sendStringRequestByGet(Context context, final String url, final Map<String, String> params,
                                              final HttpBackListener<String> listener, boolean allowDuplate) {
        // Any body, even an empty one, goes to onSuccess.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error without an HTTP status reports 9999 with an empty message.
                if (error != null && error.networkResponse != null && listener != null)
                    listener.onFail(error.networkResponse.statusCode, error.toString());
                else {
                    listener.onFail(ErrorCode.NET_ERROR_CODE, "");
                }
            }
        }) {
            @Override
            public String getUrl() {
                String stringParams = BaseUtil.mapToStringParams(params);
                return stringParams.equals("") ? super.getUrl() : url + "?" + stringParams;
            }
        };
        if (!allowDuplate) {
            setPostRequestNotDouble(request);
        }
        getQueue(context).add(request);
    }

    /**
     * Exceptions from show are swallowed.
     */
    private static void showDialog() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Clearing the field after dismissal means a later showDialog needs a newly
                // assigned dialog.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller decide how a WebView handles a URL load.
     */
    public interface OverrideUrlLoadingCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Replaces all WebView cookies with the jar's cookies for url: it clears everything first,
     * then sets each pair as "name=value", then persists.
     */
    public static void SetCookie2(String url, Context context) {
        CookieSyncManager mCookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager mCookieManager = CookieManager.getInstance();

        mCookieManager.setAcceptCookie(true);

        // SDK 21 itself takes the older removeAllCookie branch, because the test is greater than
        // 21.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            mCookieManager.removeAllCookies(null);
        } else {
            mCookieManager.removeAllCookie();
        }

        // With no jar initialized, the WebView ends up with no cookies at all, since the clearing
        // above has already run.
        if (mCookieJar != null) {
            Map<String, String> cookieMap = mCookieJar.getCookieMap(url);
            if (cookieMap != null && !cookieMap.isEmpty()) {
                Set<String> keys = cookieMap.keySet();
                for (String key : keys) {
                    // Only name and value are copied, so WebView stores each cookie against url
                    // without the jar's other attributes.
                    String cookie = key + "=" + cookieMap.get(key);
                    mCookieManager.setCookie(url, cookie);
                }
            }
        }

        // Newer releases persist through CookieManager.flush; older ones start the
        // CookieSyncManager created above.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            mCookieManager.flush();
        } else {
            mCookieSyncManager.startSync();
        }

    }

    /**
     * 9999 is the local code used when no HTTP status exists, such as an offline device, a timeout
     * or a body that could not be parsed.
     */
    public interface ErrorCode {
        public static final int NET_ERROR_CODE = 9999;
    }

    /**
     * 检查网络是否可用
     */
    public static boolean checkIfNetworkIsAvailable(Context con) {
        // The check uses isNetConnected on the application context.
        return VolleyUtil.isNetConnected();
    }

    public static boolean isWifiProxy(Context context) {
        // On ICS and later the proxy comes from the JVM system properties. A missing port becomes
        // -1, while a port that is not numeric makes parseInt throw.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // A proxy is reported only when both a non-empty host and a port other than -1 are set.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active network is Wi-Fi; no active network gives false.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static boolean isNetConnected() {
        try {
            // Any exception, such as a missing application context or a null service, is treated
            // as no connection.
            ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable())
                return false;
            else
                return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setPostRequestNotDouble(com.android.volley.Request request) {
        // 500,000 ms initial timeout, one retry, and a backoff multiplier of 1.0. Volley adds
        // timeout times multiplier before the retry, so the retry waits 1,000,000 ms.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(500 * 1000, 1, 1.0f);
        request.setRetryPolicy(defaultRetryPolicy);
    }

}
