/*
 * Builds an API request fluently by filling one HttpRequestBody, then sends it in one of two ways.
 * post is synchronous and returns the response text. send is asynchronous and hands the body and
 * callback to an HttpProcessor run by an HttpTaskRunner. The class also holds the auth token sent
 * under TOKEN_HEADER.
 */
package e.j.b.j.http;

import android.text.TextUtils;

import app.config.UserPrefs;
import app.api.BaseCallback;
import app.api.HttpRequestBody;
import app.api.ResultCallback;

import com.belnetia.wsapp.app.MyApp;

import java.util.Map;

public class ApiRequest {

    public static final String TOKEN_HEADER = "ZZZ-Token";

    public static ApiRequest newInstance(){
        return new ApiRequest();
    }

    /**
     * Process-wide cache. getToken reloads it from the stored user whenever it is null or empty,
     * and setToken replaces it.
     */
    private static String cached_token;

    public static String getToken() {
        if (TextUtils.isEmpty(cached_token)) {
            cached_token = UserPrefs.getUser(MyApp.getInstance()).token;
        }
        return cached_token;
    }

    public static void setToken(String token) {
        cached_token = token;
    }
    
    private final HttpRequestBody body;
    private BaseCallback result;

    public ApiRequest() {
        body = new HttpRequestBody();
    }

    /**
     * Runs the network call on the calling thread and returns the response text. It returns null
     * on a non-200 status or any failure.
     */
    public String post() {
        PostRequest request = new PostRequest(body);
        return request.send();
    }

    public ApiRequest json(boolean isJson) {
        body.setIsJson(isJson);
        return this;
    }

    public ApiRequest beanClass(final Class<?> cls) {
        body.setJavaBeanClass(cls);
        return this;
    }

    public ApiRequest params(final Map<String, String> params) {
        body.setParams(params);
        return this;
    }

    public ApiRequest resultList(final boolean isList) {
        body.setResultIsList(isList);
        return this;
    }

    public ApiRequest url(final String url) {
        body.setUrl(url);
        return this;
    }

    public ApiRequest send(final ResultCallback result) {
        this.result = result;
        final HttpProcessor processor = new HttpProcessor(body, result);
        final HttpTaskRunner runner = new HttpTaskRunner(processor);
        runner.start();
        return this;
    }
}
