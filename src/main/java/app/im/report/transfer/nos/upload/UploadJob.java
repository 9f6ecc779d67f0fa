/*
 * Uploads one file in chunks over repeated POSTs, resuming from whatever offset the server
 * reports. upload runs the whole job on the calling thread: it reads a chunk through
 * FileChunkReader, sends it with postChunk, retries a failed chunk, then moves offset and the
 * server-issued context forward until offset reaches the file length. setListener must be called
 * first, since the listener is used without a null check.
 */
package app.im.report.transfer.nos.upload;

import app.im.report.LbsUrls;
import app.im.report.common.net.http.HttpHelper;
import app.upload.config.UploadConfig;
import app.upload.file.FileChunkReader;
import app.upload.model.JsonResponse;
import app.upload.model.UploadListener;
import app.upload.model.UploadRequest;
import app.upload.model.UploadResult;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * 分块上传一个文件：每块 POST 到 {上传服务}/{bucket}/{key}?offset=&complete=，应答给出新的 offset 与 context
 */
public class UploadJob {

    private final String bucket;
    private final String key;
    private final String token;
    private final File file;
    private final Object data;
    private final String mimeType;
    private final UploadRequest request;
    private final UploadConfig config = new UploadConfig();
    private UploadListener listener;
    /**
     * Volatile so that a cancel from another thread is seen by the upload loop.
     */
    private volatile boolean cancelled;

    public UploadJob(Context context, String bucket, String key, String token, File file, Object data, String mimeType, UploadRequest request) {
        this.bucket = bucket;
        this.key = key;
        this.token = token;
        this.file = file;
        this.data = data;
        this.mimeType = mimeType;
        this.request = request;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Checked only before each chunk, so a POST already in flight finishes first.
     */
    public void cancel() {
        cancelled = true;
    }

    public void upload() {
        String name = request.getName();
        try (FileChunkReader reader = new FileChunkReader(file, name)) {
            long length = reader.getLength();
            long offset = 0;
            String context = null;
            JsonResponse res;
            do {
                if (cancelled) {
                    listener.onCancel(new UploadResult(data, key, 0, name, "", token, null));
                    return;
                }
                // The last chunk is cut to what remains: with length 10000, chunk size 4096 and
                // the server advancing offset by each chunk, the sizes are 4096, 4096 and 1808,
                // the last sent with complete=true. An empty file sends one empty chunk marked
                // complete.
                int size = (int) Math.min(config.getAdaptiveChunkSize(), length - offset);
                byte[] chunk = reader.readChunk(offset, size);
                res = postChunk(offset, offset + size >= length, context, chunk);
                // The same chunk is resent at the same offset, so at most retryCount + 1 attempts
                // are made.
                for (int i = 0; res.getCode() != 200 && i < config.getRetryCount(); i++) {
                    res = postChunk(offset, offset + size >= length, context, chunk);
                }
                if (res.getCode() != 200 || res.getJson() == null) {
                    listener.onFailure(new UploadResult(data, key, res.getCode(), name, "", token, null));
                    return;
                }
                // The server, not a local count, decides where the next chunk starts; a reply
                // without an offset throws and ends in onFailure carrying the exception.
                offset = res.getJson().getLong("offset");
                // With a null fallback, an absent context stays null and the parameter is left out
                // of the next URL.
                context = res.getJson().optString("context", null);
                listener.onProgress(data, offset, length);
            } while (offset < length);
            listener.onUploaded(data, token, key);
            // res is the reply to the last chunk, whose callbackRetMsg is passed on.
            listener.onSuccess(new UploadResult(data, key, 200, name, res.getJson().optString("callbackRetMsg"), token, null));
        } catch (Exception e) {
            listener.onFailure(new UploadResult(data, key, 0, name, "", token, e));
        }
    }

    /**
     * Never throws: any error, including a reply body that is not JSON, yields code 0 with the
     * exception, which upload treats as a failed attempt.
     */
    private JsonResponse postChunk(long offset, boolean complete, String context, byte[] chunk) {
        try {
            String url = LbsUrls.getNosUploadUrl() + "/" + bucket + "/" + URLEncoder.encode(key, "UTF-8")
                    + "?offset=" + offset + "&complete=" + complete + "&version=1.0"
                    + (context == null ? "" : "&context=" + URLEncoder.encode(context, "UTF-8"));
            HttpURLConnection conn = HttpHelper.openConnection(url, "POST");
            HttpHelper.initConnection(conn, "NIM-Android-NOS", config.getConnectTimeout(), config.getReadTimeout(), null);
            HttpHelper.setHeader(conn, "x-nos-token", token);
            HttpHelper.setHeader(conn, "Content-Type", mimeType);
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(chunk);
            out.close();
            int code = conn.getResponseCode();
            String body = HttpHelper.readString(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            return new JsonResponse(code, body == null ? null : new JSONObject(body), null);
        } catch (Exception e) {
            return new JsonResponse(0, null, e);
        }
    }
}
