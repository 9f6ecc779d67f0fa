/*
 * Collects protocol error codes into a JSON array file in the log directory and uploads them,
 * together with the SDK log file, to the statistics URL. recordError merges each retryable code
 * into that file by key and raises a count. onStatusCode drives uploading: first it posts device
 * info (only when the config's debug flag is set), and after a 200 to that post, or on later
 * calls, it sends a multipart report. The static reportState tracks the device-info step, and
 * sendLock allows one report in flight, released by the HTTP callback.
 */
package report.upload;

import app.im.report.AccountManager;
import app.im.report.LbsUrls;
import app.im.sdk.log.LogFileManager;
import app.im.sdk.log.LogFileUtils;
import app.im.sdk.net.http.client.HttpSender;
import a.g.a.d.response.ResponseHandler;
import app.util.UrlUtils;
import app.util.storage.AttachPathHelper;
import app.util.storage.AttachType;
import app.im.sdk.util.DeviceInfo;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter {
    /**
     * Both values are computed once when the class loads and stay fixed afterwards.
     */
    private static final String logDir = AttachPathHelper.getDirectory(AttachType.TYPE_LOG);
    private static final String deviceId = DeviceInfo.getDeviceId();

    //日志上报，注册成功后上报
    private static volatile int reportState = 0;

    /**
     * Single permit: sendReport takes it without waiting and only onReportFinished gives it back,
     * so a report requested while another is pending is dropped rather than queued.
     */
    private final Semaphore sendLock = new Semaphore(1);
    private static volatile ErrorReporter instance = null;

    private ErrorReporter() {
        // Creating the record file up front lets readRecords open it without a missing-file error;
        // a failure here is only printed.
        try {
            getLogFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ErrorReporter getInstance() {
        // Double-checked locking; instance is volatile, so a thread that sees it non-null also
        // sees the fully built object.
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null)
                    instance = new ErrorReporter();
            }
        }
        return instance;
    }

    /**
     * Rewrites the whole file as one JSON array with an object per record, including timestamp and
     * count; null entries are skipped. Returns false on an IO or JSON failure.
     */
    private boolean saveRecords(ConcurrentHashMap<String, ErrorRecord> records) {
        try {
            File file = getLogFile();
            JSONArray array = new JSONArray();
            Set<String> keys = records.keySet();
            for (String key : keys) {
                ErrorRecord value = records.get(key);
                if (value == null)
                    continue;
                JSONObject object = new JSONObject(value.toJsonWithTime());
                array.put(object);
            }
            file.setWritable(true);
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file));
            writer.write(array.toString());
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void reportDeviceInfo(HttpSender.ResponseCallback callback) {
        // Posts only from state 0 and only with the debug flag set. Otherwise nothing is posted
        // and reportState stays 0, so onStatusCode never reaches sendReport.
        if (reportState == 0 && AccountManager.getConfig().debug) {
            // Moving to 1 before posting stops another status call from posting again while this
            // one is pending.
            reportState = 1;
            JSONObject post = new JSONObject();
            try {
                JSONObject common = new JSONObject().put("sdk_type", "IM").put("device_id", deviceId);
                JSONObject deviceInfo = new JSONObject().put("app_key", AccountManager.getAppKey()).put("sdk_ver", "1.0.0")
                        .put("platform", "Android").put("compat_id", buildDeviceId()).put("os_ver", Build.VERSION.RELEASE)
                        .put("manufacturer", Build.BRAND)
                        .put("model", Build.MODEL);
                JSONObject event = new JSONObject().put("deviceinfo", deviceInfo);
                post.put("common", common).put("event", event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json");
            HttpSender.getInstance().init(AccountManager.getContext());
            HttpSender.getInstance().post(LbsUrls.getStatisticUrl(), header, post.toString(), (resp, resp_code, ex) -> onDeviceInfoReported(callback, resp, resp_code, ex));
        }
    }

    private static void onDeviceInfoReported(HttpSender.ResponseCallback callback, String resp, int resp_code, Throwable ex) {
        // A 200 marks device info done; any other code returns to 0 for a later retry. The
        // caller's callback runs in both cases.
        reportState = resp_code == 200 ? 2 : 0;
        callback.onResult(resp, resp_code, ex);
    }

    private void onReportFinished(String resp, int resp_code, Throwable ex) {
        // Only a 200 triggers LogFileManager.clearLogs. The permit is released on every outcome so
        // that later reports can run.
        if (resp_code == 200) {
            clearLogs();
        }
        sendLock.release();
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> header = new HashMap<>();
        // This boundary must match the delimiter lines in buildReportBody, which prefix it with
        // two extra dashes as multipart framing requires.
        header.put("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundaryyEePCbPKpBvrs9OE");
        return header;
    }

    private static String buildDeviceId() {
        // Joins brand, board and model with '#' and appends '#vendor:product' when a USB match is
        // found, e.g. brand#board#model#1234:5678.
        StringBuilder builder = new StringBuilder();
        builder.append(Build.BRAND).append("#").append(Build.BOARD).append("#").append(Build.MODEL);
        String identifiers = getUsbIdentifier();
        if (identifiers != null && !identifiers.isEmpty())
            builder.append("#").append(identifiers);
        return builder.toString();
    }

    /**
     * Entries are keyed by toKey, so stored entries with the same code, account, module and file
     * collapse into one, and the later array entry wins.
     */
    private ConcurrentHashMap<String, ErrorRecord> loadRecords() {
        JSONArray array = readRecords();
        ConcurrentHashMap<String, ErrorRecord> records = new ConcurrentHashMap<>();
        for (int i = 0; i < array.length(); ++i) {
            Object object = array.opt(i);
            if (object instanceof JSONObject) {
                ErrorRecord record = ErrorRecord.fromJson((JSONObject) object);
                records.put(record.toKey(), record);
            }
        }
        return records;
    }

    private void onRegisterResult(String resp, int resp_code, Throwable ex) {
        Log.i("@TQW/注册返回" + resp_code, resp == null ? "" : resp);
        // Only a successful device-info post leads straight into the first report.
        if (resp_code == 200) {
            sendReport();
        }
    }

    /**
     * recordError keeps only these three codes and ignores all others.
     */
    private boolean isRetryableCode(short code) {
        switch (code) {
            case 0x198:
                return true;
            case 0x19f:
                return true;
            case 0x1f4:
                return true;
            default:
                return false;
        }
    }

    // vendor:product of an attached device of class 0xef or 0x0e that has a 0x0e (video) interface
    private static String getUsbIdentifier() {
        Context context = AccountManager.getContext();
        // Without a context or USB service the identifier is empty, and buildDeviceId then leaves
        // it out.
        if (context == null)
            return "";
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null)
            return "";

        // If several devices match, the outer loop keeps going, so the last match in iteration
        // order is the one returned.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        UsbDevice usbDevice = null;
        while (iterator.hasNext()) {
            UsbDevice device = iterator.next();
            int clazz = device.getDeviceClass();
            if (clazz == 0xef || clazz == 0x0e) {
                int count = device.getInterfaceCount();
                for (int i = 0; i < count; ++i) {
                    UsbInterface intf = device.getInterface(i);
                    clazz = intf.getInterfaceClass();
                    if (clazz == 0x0e) {
                        usbDevice = device;
                        break;
                    }
                }
            } else {
                continue;
            }
        }
        if (usbDevice == null)
            return "";
        int vendorId = usbDevice.getVendorId();
        int productId = usbDevice.getProductId();
        return vendorId + ":" + productId;
    }

    private File getLogFile() throws IOException {
        // Creates the file lazily. createNewFile returns false rather than failing if
        // LogFileUtils.createFile has already made it.
        File file = new File(logDir, "JsonBody.log");
        if (!file.exists()) {
            LogFileUtils.createFile(logDir, "JsonBody.log");
            file.createNewFile();
            file.setReadable(true);
            file.setWritable(true);
        }
        return file;
    }

    private void clearLogs() {
        LogFileManager.clearLogs();
    }

    private void sendReport() {
        // With no stored records the upload is skipped entirely, so the log file is never sent on
        // its own.
        if (isRecordsEmpty()) {
            return;
        }
        // tryAcquire does not block: if a report is already pending, this call returns without
        // doing anything.
        if (!sendLock.tryAcquire()) return;
        HttpSender.getInstance().init(AccountManager.getContext());
        // The body is built synchronously here; the callback releases the permit once the post
        // completes.
        HttpSender.getInstance().post(LbsUrls.getStatisticUrl(), buildHeaders(), buildReportBody(), (s, i, throwable) -> onReportFinished(s, i, throwable));
    }

    /**
     * Builds a two-part multipart body: a reporterHeader field holding JSON metadata, then the log
     * file's raw bytes as a file field, closed by the boundary with a trailing "--".
     */
    private byte[] buildReportBody() {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        StringBuilder builder = new StringBuilder();
        builder.append("------WebKitFormBoundaryyEePCbPKpBvrs9OE");
        builder.append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"reporterHeader\"");
        builder.append("\r\n");
        builder.append("\r\n");
        // The uploaded file is whatever path LogFileManager returns; its MD5 from UrlUtils goes
        // into the header JSON next to the stored records.
        String logFilePath = LogFileManager.getLogFilePath(true);
        File file = new File(logFilePath);
        JSONObject post = new JSONObject();
        try {
            JSONObject common = new JSONObject().put("sdk_type", "IM").put("device_id", deviceId);
            JSONObject logReport = new JSONObject().put("fileMD5", UrlUtils.getFileMd5(logFilePath))
                    .put("errorList", readRecords());
            JSONObject event = new JSONObject().put("logReport", logReport);
            post.put("common", common).put("event", event);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Appended in finally, so the header part is written even if building the JSON failed
            // part-way.
            builder.append(post.toString()).append("\r\n");
        }
        builder.append("------WebKitFormBoundaryyEePCbPKpBvrs9OE").append("\r\n").append("Content-Disposition: form-data; name=\"logReport\"; filename=\"").append(buildFileName()).append("\"").append("\r\n").append("Content-Type: application/octet-stream").append("\r\n").append("\r\n");
        byte[] body = null;
        try {
            // getBytes uses the platform default charset for the text parts; the file itself is
            // copied raw in 4096-byte chunks.
            writer.write(builder.toString().getBytes());
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                writer.write(buffer, 0, read);
            }
            writer.write("\r\n------WebKitFormBoundaryyEePCbPKpBvrs9OE--".getBytes());
            body = writer.toByteArray();
            writer.flush();
            writer.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any IO failure, including a missing log file, discards the partial output and returns an
        // empty array; the post is still made.
        return body == null ? new byte[0] : body;
    }

    private boolean isRecordsEmpty() {
        // Parses the whole file only to test emptiness; an unreadable or malformed file counts as
        // empty.
        return readRecords().length() == 0;
    }

    private String buildFileName() {
        // hh is the 12-hour field, so the name carries no AM/PM marker.
        return "logs_" + new SimpleDateFormat("yyyyMMddhhmm", Locale.CHINA).format(new Date()) + ".zip";
    }

    private JSONArray readRecords() {
        try {
            File file = getLogFile();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuilder builder = new StringBuilder();
            String line;
            try {
                // Lines are joined without separators, which suits the single-line array that
                // saveRecords writes.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                reader.close();
            }
            String readBody = builder.toString();
            JSONArray array = null;
            // An empty file gives an empty array. Together with the catch branches, this means a
            // corrupt file counts as having no records, and the next save replaces it.
            if (readBody.isEmpty())
                array = new JSONArray();
            else
                array = new JSONArray(readBody);
            return array;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("@TQW/文件不存在", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("@TQW/读写异常", e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("@TQW/字符串转JSONArray异常", e.getMessage());
        }
        return new JSONArray();
    }

    public void onErrorReceived(ResponseHandler handler) {
        // Takes the error code from the handler and the module and file ids from its connection;
        // recordError then drops non-retryable codes.
        recordError(handler.getErrorCode(), handler.getConnection().getModuleId(), handler.getConnection().getFileId());
    }

    public void onStatusCode(short code) {
        // Only 0xc8 has any effect. In state 0 it starts the device-info post and reports after a
        // 200 reply; in state 2 it reports directly; in state 1, while the post is pending, it
        // does nothing.
        switch (code) {
            case 0xc8: {
                switch (reportState) {
                    case 0:
                        reportDeviceInfo((s, i, throwable) -> onRegisterResult(s, i, throwable));
                        break;
                    case 2:
                        sendReport();
                        break;
                }
                break;
            }
        }
    }

    public void recordError(short at_time, byte method_id, byte extra) {
        if (!isRetryableCode(at_time)) return;

        // Each call loads every stored record, merges in the new one and rewrites the whole file.
        ConcurrentHashMap<String, ErrorRecord> records = loadRecords();
        ErrorRecord recordNew = new ErrorRecord(at_time, method_id, extra);
        String key = recordNew.toKey();
        ErrorRecord recordOld = records.get(recordNew.toKey());
        // Merging example: an existing entry with count 3 is replaced by the new record, which
        // starts at 1, now holds count 4 and carries the new timestamp.
        if (recordOld == null) {
            records.put(key, recordNew);
        } else {
            recordNew.setCount(recordOld.getCount() + recordNew.getCount());
            records.replace(key, recordNew);
        }
        saveRecords(records);
    }

    /**
     * Equality for merging uses code, account, module and file, while timestamp and count are
     * carried as payload.
     */
    private static class ErrorRecord {
        private final short errorCode;
        private final String accountId;
        private final long timestamp;
        private final String module;
        private final String file;
        private int count;

        ErrorRecord(short errorCode, byte module, byte file) {
            // Module and file bytes are stored as decimal strings (byte -1 becomes "-1"), and the
            // count starts at 1.
            this(errorCode, AccountManager.getAccountId(), System.currentTimeMillis(), "" + module, "" + file, 1);
        }

        ErrorRecord(short errorCode, String accid, long timestamp, String module, String file, int count) {
            this.errorCode = errorCode;
            // Nulls become empty strings, so the key and the saved JSON never hold null fields.
            this.accountId = accid == null ? "" : accid;
            this.timestamp = timestamp;
            this.module = module == null ? "" : module;
            this.file = file == null ? "" : file;
            this.count = count;
        }

        static ErrorRecord fromJson(JSONObject object) {
            // Missing fields fall back to 0 from optInt and optLong and to an empty string from
            // optString, so a record without a count loads with count 0.
            return new ErrorRecord((short) object.optInt("errorCode")
                    , object.optString("accid")
                    , object.optLong("timestamp")
                    , object.optString("module")
                    , object.optString("file")
                    , object.optInt("count"));
        }

        int getCount() {
            return count;
        }

        void setCount(int count) {
            this.count = count;
        }

        public String toJsonWithTime() {
            JSONObject object = new JSONObject();
            try {
                object.put("errorCode", errorCode)
                        .put("accid", accountId)
                        .put("timestamp", timestamp)
                        .put("module", module)
                        .put("file", file)
                        .put("count", count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * Timestamp and count are left out so that records differing only in those merge; null is
         * returned only if building the JSON fails.
         */
        String toKey() {
            JSONObject object = new JSONObject();
            try {
                object.put("errorCode", errorCode)
                        .put("accid", accountId)
                        .put("module", module)
                        .put("file", file);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return object.toString();
        }
    }
}
