/*
 * An OkHttp interceptor that signs each outgoing request with AWS Signature Version 4 before
 * passing it down the chain. It copies the request's URL, query parameters, method and body into
 * an SDK request object and signs that with the provider's current credentials. It then copies the
 * signer's headers back onto a rebuilt OkHttp request. If the URL gets a trailing slash, that
 * change is made on both the signed copy and the sent request, so the signed path and the sent
 * path match.
 */
package app.appsync;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.HttpMethodName;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Abstract class for signing interceptor.
 */
public abstract class SigningInterceptor implements Interceptor {
    private final AWSCredentialsProvider credentialsProvider;
    private final AWS4Signer signer;
    private final String region;

    /**
     * Subclasses choose the service name; the region is used both by the signer and as the name of
     * the signable request.
     */
    protected SigningInterceptor(AWSCredentialsProvider credentialsProvider, String region, String serviceName) {
        this.credentialsProvider = credentialsProvider;
        this.region = region;
        this.signer = new AWS4Signer();
        signer.setRegionName(region);
        signer.setServiceName(serviceName);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request = signRequest(originalRequest);
        return chain.proceed(request);
    }

    private Request signRequest(Request request) throws IOException {
        Request.Builder requestBuilder = request.newBuilder();
        DefaultRequest<String> signableRequest = new DefaultRequest<>(region);
        HttpUrl updatedUrl = setUrl(requestBuilder, signableRequest, request.url());
        setQueryParameters(signableRequest, updatedUrl);
        setMethod(signableRequest, request.method());
        writeBody(signableRequest, request.body());
        // Credentials are fetched for every request, so a refreshed provider takes effect on the
        // next call.
        signer.sign(signableRequest, credentialsProvider.getCredentials());
        // header() replaces any existing header with the same name, so the signer's values win
        // over the request's.
        addHeaders(requestBuilder, signableRequest.getHeaders());
        return requestBuilder.build();
    }

    @SuppressWarnings("unchecked")
    private HttpUrl setUrl(Request.Builder requestBuilder, DefaultRequest signableRequest, HttpUrl originalUrl) {
        HttpUrl updatedUrl = ensureTrailingSlash(requestBuilder, originalUrl);
        signableRequest.setEndpoint(updatedUrl.uri());
        return updatedUrl;
    }

    @SuppressWarnings("unchecked")
    private void setMethod(DefaultRequest signableRequest, String method) {
        // The method string must match a name in HttpMethodName exactly, otherwise valueOf throws
        // IllegalArgumentException.
        signableRequest.setHttpMethod(HttpMethodName.valueOf(method));
    }

    private HttpUrl ensureTrailingSlash(Request.Builder requestBuilder, HttpUrl originalUrl) {
        // Example: the path graphql has a non-empty last segment, so an empty segment is added to
        // give graphql with a trailing slash; a bare root path has one empty segment and is left
        // unchanged.
        if (!originalUrl.pathSegments().get(originalUrl.pathSize() - 1).isEmpty()) {
            HttpUrl updatedUrl = originalUrl.newBuilder().addPathSegment("").build();
            requestBuilder.url(updatedUrl);
            return updatedUrl;
        } else {
            return originalUrl;
        }
    }

    @SuppressWarnings("unchecked")
    private void setQueryParameters(DefaultRequest signableRequest, HttpUrl updatedUrl) {
        // For a name given more than once, queryParameter returns only the first value, so only
        // that value is signed.
        for (String name : updatedUrl.queryParameterNames()) {
            String value = updatedUrl.queryParameter(name);
            signableRequest.addParameter(name, value);
        }
    }

    @SuppressWarnings("unchecked")
    private void writeBody(DefaultRequest signableRequest, RequestBody body) throws IOException {
        // Requests with no body, such as GET, are signed with no content.
        if (body == null) {
            return;
        }
        Buffer buffer = new Buffer();
        // The body is written into memory in full so its bytes can be hashed by the signer.
        body.writeTo(buffer);
        signableRequest.setContent(new ByteArrayInputStream(buffer.readByteArray()));
        signableRequest.addHeader("Content-Length", String.valueOf(body.contentLength()));
        buffer.close();
    }

    private void addHeaders(Request.Builder requestBuilder, Map<String, String> signableRequestHeaders) {
        for (Map.Entry<String, String> entry : signableRequestHeaders.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
    }
}
