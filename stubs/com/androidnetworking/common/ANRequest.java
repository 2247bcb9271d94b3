/* Stand-in for Fast Android Networking's ANRequest and its builders (com.androidnetworking.common.ANRequest; the
 * library is not served as a usable jar here). Does the real work over HttpURLConnection: GET with query parameters,
 * POST form-encoded, POST/PUT JSON, multipart/form-data upload with string fields and files and upload progress;
 * request tags and cancel (a cancelled request delivers nothing); asynchronous execution on a background thread with
 * the listeners called on the main looper, and synchronous execution. Hosts named in the system property
 * networking.host.map ("host=base,host2=base2", read at request time) are sent to base + path?query instead. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Redirecting hosts through the networking.host.map system property is a behaviour of this stub
 * only; the library sends each request to the URL it was built with.
 */
public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "networking");
        thread.setDaemon(true);
        return thread;
    });
    private static final Set<ANRequest> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private final Builder<?> request;
    private UploadProgressListener progressListener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    private ANRequest(Builder<?> request) {
        this.request = request;
    }

    /** Request builder: addParameters adds query parameters (GET), form fields (POST) or multipart fields. */
    public abstract static class Builder<B extends Builder<B>> {
        final String method;
        final String url;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, File> files = new LinkedHashMap<>();
        JSONObject json;
        Object tag;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        B addParameters(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setTag(Object tag) {
            this.tag = tag;
            return (B) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> queryParameterMap) {
            return addParameters(queryParameterMap);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String method, String url) {
            super(method, url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            return addParameters(bodyParameterMap);
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject json) {
            this.json = json;
            return this;
        }
    }

    public static class PutRequestBuilder extends PostRequestBuilder {
        public PutRequestBuilder(String url) {
            super("PUT", url);
        }
    }

    /** A multipart/form-data POST. */
    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        public MultiPartBuilder(String url) {
            super("POST", url);
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(Map<String, String> multiPartParameterMap) {
            return addParameters(multiPartParameterMap);
        }
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Runs in the background, answers on the main looper. */
    public void getAsString(StringRequestListener listener) {
        RUNNING.add(this);
        EXECUTOR.execute(() -> {
            ANResponse response = execute();
            post(() -> {
                RUNNING.remove(this);
                if (cancelled) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onResponse((String) response.getResult());
                } else {
                    listener.onError(response.getError());
                }
            });
        });
    }

    /** Blocks the calling thread. */
    public ANResponse executeForString() {
        RUNNING.add(this);
        try {
            return execute();
        } finally {
            RUNNING.remove(this);
        }
    }

    /** cancelAll() when all, else cancel(tag). */
    public static void cancel(boolean all, Object tag) {
        synchronized (RUNNING) {
            for (ANRequest running : RUNNING) {
                if (all || (tag != null && tag.equals(running.request.tag))) {
                    running.cancelled = true;
                    HttpURLConnection open = running.connection;
                    if (open != null) {
                        open.disconnect();
                    }
                }
            }
        }
    }

    private ANResponse execute() {
        try {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            String target = request.url;
            if (request.method.equals("GET") && !request.params.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + encode(request.params);
            }
            HttpURLConnection http = (HttpURLConnection) new URL(mapHost(target.replace(" ", "%20"))).openConnection();
            connection = http;
            http.setRequestMethod(request.method);
            http.setConnectTimeout(60000);
            http.setReadTimeout(60000);
            if (!request.method.equals("GET")) {
                writeBody(http);
            }
            int code = http.getResponseCode();
            InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 400) {
                return new ANResponse(null, new ANError(code, text, "responseFromServerError"));
            }
            return new ANResponse(text, null);
        } catch (IOException | RuntimeException e) { // like the library, a request that cannot be made answers with an error
            return new ANResponse(null, new ANError(0, null, cancelled ? "requestCancelledError" : "connectionError"));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void writeBody(HttpURLConnection http) throws IOException {
        List<Object> parts = new ArrayList<>();
        String type;
        if (request instanceof MultiPartBuilder) {
            String boundary = "----networking" + System.nanoTime();
            type = "multipart/form-data; boundary=" + boundary;
            for (Map.Entry<String, String> field : request.params.entrySet()) {
                parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + (field.getValue() == null ? "" : field.getValue()) + "\r\n"));
            }
            for (Map.Entry<String, File> file : request.files.entrySet()) {
                String mime = URLConnection.guessContentTypeFromName(file.getValue().getName());
                parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: "
                        + (mime == null ? "application/octet-stream" : mime) + "\r\n\r\n"));
                parts.add(file.getValue());
                parts.add(bytes("\r\n"));
            }
            parts.add(bytes("--" + boundary + "--\r\n"));
        } else if (request.json != null) {
            type = "application/json; charset=utf-8";
            parts.add(bytes(request.json.toString()));
        } else {
            type = "application/x-www-form-urlencoded";
            parts.add(bytes(encode(request.params)));
        }
        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", type);
        // no streaming mode: in it HttpURLConnection drops the body of a 401 answer
        long sent = 0;
        long reported = -1;
        byte[] buffer = new byte[8192];
        try (OutputStream out = http.getOutputStream()) {
            for (Object part : parts) {
                try (InputStream in = part instanceof File ? new FileInputStream((File) part)
                        : new ByteArrayInputStream((byte[]) part)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                        // Progress is passed on only when the whole percentage sent changes, so an
                        // upload gives at most about 101 calls, whereas the library reports after
                        // every write to the request body.
                        if (sent * 100 / total != reported) {
                            reported = sent * 100 / total;
                            progress(sent, total);
                        }
                    }
                }
            }
        }
    }

    private void progress(long sent, long total) {
        UploadProgressListener listener = progressListener;
        if (listener != null) {
            post(() -> {
                if (!cancelled) {
                    listener.onProgress(sent, total);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return out.toString();
    }

    /** The host mapping setting: base + path?query for a host listed in networking.host.map. */
    private static String mapHost(String url) throws IOException {
        String map = System.getProperty("networking.host.map");
        if (map == null || map.isEmpty()) {
            return url;
        }
        URL parsed = new URL(url);
        for (String pair : map.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(parsed.getHost())) {
                String base = pair.substring(eq + 1).trim();
                return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + parsed.getFile();
            }
        }
        return url;
    }
}
