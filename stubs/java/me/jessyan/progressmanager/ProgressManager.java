// Stand-in for ProgressManager (me.jessyan, not served): with() adds to an OkHttp client an interceptor
// that counts the bytes of each response body and tells the listeners added for that URL, on the main
// thread, how far the download is and how fast it goes.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressManager {

    private static final ProgressManager instance = new ProgressManager();

    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    public static ProgressManager getInstance() {
        return instance;
    }

    public synchronized void addResponseListener(String url, ProgressListener listener) {
        List<ProgressListener> listeners = responseListeners.get(url);
        if (listeners == null) responseListeners.put(url, listeners = new ArrayList<>());
        listeners.add(listener);
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // This stub adds an application interceptor, whereas ProgressManager's with() adds it as a
        // network interceptor.
        return builder.addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            List<ProgressListener> listeners;
            synchronized (this) {
                listeners = responseListeners.get(chain.request().url().toString());
                listeners = listeners == null ? null : new ArrayList<>(listeners);
            }
            if (listeners == null || response.body() == null) return response;
            return response.newBuilder().body(new CountingBody(response.body(), listeners, ids.incrementAndGet())).build();
        });
    }

    private static class CountingBody extends ResponseBody {
        private final ResponseBody delegate;
        private final List<ProgressListener> listeners;
        private final ProgressInfo info;
        private final Handler main = new Handler(Looper.getMainLooper());
        private BufferedSource source;

        CountingBody(ResponseBody delegate, List<ProgressListener> listeners, long id) {
            this.delegate = delegate;
            this.listeners = listeners;
            this.info = new ProgressInfo(id, delegate.contentLength());
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    long lastTime = SystemClock.elapsedRealtime();
                    long sinceLast;
                    boolean done;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read;
                        try {
                            read = super.read(sink, byteCount);
                        } catch (IOException e) {
                            for (ProgressListener l : listeners) main.post(() -> l.onError(info.getId(), e));
                            throw e;
                        }
                        if (done) return read;
                        if (read > 0) sinceLast += read;
                        long now = SystemClock.elapsedRealtime();
                        if (read == -1 || now - lastTime >= 150) {
                            ProgressInfo snapshot = info.advance(sinceLast, Math.max(1, now - lastTime), read == -1);
                            lastTime = now;
                            sinceLast = 0;
                            done = read == -1;
                            for (ProgressListener l : listeners) main.post(() -> l.onProgress(snapshot));
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
