/*
 * Checks the network layer end to end through DataManager, against the server that AppTestBase
 * holds. One test reads the app config, logs in with the first user of the server's data, then
 * expects the check-login call to name that same uid. The other expects a 404 reply and a stopped
 * server both to reach onFail. Each call reports to its own Result listener, and the test polls
 * that listener's done flag through waitFor until a callback has run.
 */
package lib.tan8.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponseConfig;
import com.belbelor.piano.model.ResponseUserInfo;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The network layer (VolleyUtil over OkHttp with the persistent cookie jar), as the presenters
 * reach it through DataManager, against the content server stand-in.
 */
public class VolleyUtilTest extends AppTestBase {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * DataManager.
     */
    private final DataManager dataManager = new DataManager();

    @Test
    public void getAndPostKeepTheSessionCookie() {
        Result<ResponseConfig> config = new Result<>();
        dataManager.getFromApi(String.format(Constant.URL.appConfigUrl, 1), ResponseConfig.class, config);
        assertTrue(waitFor(config::done));
        assertTrue(config.data.success());
        assertTrue(config.data.getResult().size() > 0);

        Result<ResponseUserInfo> login = new Result<>();
        dataManager.postToApi(Constant.URL.loginUrl, loginParams(), ResponseUserInfo.class, login);
        assertTrue(waitFor(login::done));
        // The expected uid comes from the server's data, so this assertion holds only if the login
        // answered for the account whose credentials were sent.
        String uid = user().get("uid").getAsString();
        assertEquals(uid, login.data.getResult().getUid());

        // Only the session cookie that the login set tells the server who asks.
        Result<ResponseUserInfo> check = new Result<>();
        dataManager.getFromApi(Constant.URL.checkLoginUrl, ResponseUserInfo.class, check);
        assertTrue(waitFor(check::done));
        assertEquals(uid, check.data.getResult().getUid());
    }

    @Test
    public void failuresReachOnFail() {
        Result<ResponseConfig> missing = new Result<>();
        dataManager.getFromApi("/no/such/endpoint", ResponseConfig.class, missing);
        assertTrue(waitFor(missing::done));
        // onSuccess never ran, so data keeps its default of null, and the reply's status 404
        // arrives as the code.
        assertNull(missing.data);
        assertEquals(404, missing.code);

        // With the server down no response exists: both verbs still fail instead of hanging.
        server.stop();
        Result<ResponseConfig> get = new Result<>();
        Result<ResponseUserInfo> post = new Result<>();
        dataManager.getFromApi(String.format(Constant.URL.appConfigUrl, 1), ResponseConfig.class, get);
        dataManager.postToApi(Constant.URL.loginUrl, loginParams(), ResponseUserInfo.class, post);
        // Waits until both callbacks have run, in whichever order they arrive.
        assertTrue(waitFor(() -> get.done() && post.done()));
        assertEquals(VolleyUtil.ErrorCode.NET_ERROR_CODE, get.code);
        assertEquals(VolleyUtil.ErrorCode.NET_ERROR_CODE, post.code);
    }

    /** The first user of the server's data. */
    private JsonObject user() {
        return server.data("users").getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private Map<String, String> loginParams() {
        JsonObject login = new JsonObject();
        login.add("mobile", user().get("mobile"));
        login.add("password", user().get("password"));
        Map<String, String> params = new HashMap<>();
        // The mobile and password travel as one JSON string, encrypted with AesEncryption under
        // its getKey key and sent as the single form field msg.
        params.put("msg", AesEncryption.encrypt(login.toString(), AesEncryption.getKey()));
        return params;
    }

    /**
     * Keeps whichever callback fired: data stays null after a failure, and code stays 0 after a
     * success, while both set done.
     */
    private static class Result<T> implements HttpBackListener<T> {
        T data;
        int code;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            done = true;
        }

        /**
         * A method, so that it can be passed to waitFor as a method reference.
         */
        boolean done() {
            return done;
        }
    }
}
