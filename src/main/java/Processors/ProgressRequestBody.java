package Processors;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and tells the listener how many bytes have been written after each chunk,
 * so the caller can show upload progress. The listener runs on OkHttp's thread.
 */
public class ProgressRequestBody extends RequestBody {

    public interface Listener {
        void onUploadProgressChanged(long bytesWritten, long totalBytes);
    }

    private final RequestBody requestBody;
    private final Listener listener;

    public ProgressRequestBody(RequestBody requestBody, Listener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink contador = Okio.buffer(new ForwardingSink(sink) {
            private long escritos = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                escritos += byteCount;
                listener.onUploadProgressChanged(escritos, total);
            }
        });
        requestBody.writeTo(contador);
        contador.flush();
    }
}
