/*
 * Builds POST requests with a JSON content type, passing the settings gathered in RequestBuilder2
 * and the body to a PostRequestTask.
 */
package app.network.request;

import com.transsion.http.request.ContentType;
import com.transsion.http.request.HttpMethod;

import java.util.Map;

import org.json.JSONObject;

import app.network.HttpRequest;

import app.network.task.PostRequestTask;

public class PostRequestBuilder extends RequestBuilder2<PostRequestBuilder> {
    protected String jsonBody;
    
    protected Map<String,Object> params;


    public HttpRequest build() {
        Map<String, Object> params = this.params;
        // A non-null params map wins: JSONObject serializes it and replaces any body given to
        // setJsonBody, so a map of a to 1 becomes the body {"a":1}.
        if (params != null) {
            JSONObject jsonObject = new JSONObject(params);
            jsonBody = jsonObject.toString();
        }
        return new PostRequestTask(url, tag, HttpMethod.POST, headers, jsonBody, retryEnabled, connectTimeout, readTimeout, followRedirects, ContentType.JSON, sslSocketFactory, hostnameVerifier, reuseConnection).create();
    }

    public PostRequestBuilder setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }
}
