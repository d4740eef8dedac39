package app.api;

import java.util.Map;

/**
 * 一次请求的内容：地址、参数、是否以 JSON 提交、结果的 Bean 类型以及结果是否为列表。
 */
public class HttpRequestBody {
    private String url;
    private Map<String, String> params;
    private boolean isJson;
    private Class<?> javaBeanClass;
    private boolean resultIsList;
    private int readTimeOut = 30 * 1000;
    private int connTimeOut = 15 * 1000;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isJson() {
        return isJson;
    }

    public void setIsJson(boolean isJson) {
        this.isJson = isJson;
    }

    public Class<?> getJavaBeanClass() {
        return javaBeanClass;
    }

    public void setJavaBeanClass(Class<?> javaBeanClass) {
        this.javaBeanClass = javaBeanClass;
    }

    public boolean isResultIsList() {
        return resultIsList;
    }

    public void setResultIsList(boolean resultIsList) {
        this.resultIsList = resultIsList;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public int getConnTimeOut() {
        return connTimeOut;
    }
}
