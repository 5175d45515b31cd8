/*
 * Builds a multipart/form-data POST body in memory. getBody writes each form field, then each
 * file's bytes under the part name fileField, then the closing boundary. Because it extends
 * MyStringRequest, headers and reply parsing still go through the shared session cookie.
 */
package com.bravobex.mobile.android.service.part;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.bravobex.mobile.android.service.MyStringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data POST: the form fields, then each file as part "file". Sends and keeps the
 * session cookie like every backend call.
 */
public class PostUploadRequest extends MyStringRequest {
    /**
     * Separator between parts. The body content must not contain this sequence, or the server
     * would split a part early.
     */
    private static final String BOUNDARY = "----BravobexFormBoundary7MA4YWxkTrZu0gW";

    private final List<File> files;
    private final RequestParameters fields;
    private final String fileField;

    public PostUploadRequest(String url, List<File> files, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // Uses no form fields and the part name "file".
        this(url, files, new RequestParameters(), "file", listener, errorListener);
    }

    PostUploadRequest(String url, List<File> files, RequestParameters fields, String fileField,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Always a POST. The fields also feed MyStringRequest's getParams, which the getBody here
        // does not call.
        super(Method.POST, url, fields, listener, errorListener);
        this.files = files;
        this.fields = fields;
        this.fileField = fileField;
        // 上传不重试，避免重复提交
        setRetryPolicy(new DefaultRetryPolicy(4 * DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : fields.getParams().entrySet()) {
                // Each field part is a boundary line, a Content-Disposition header with the name,
                // a blank line, the UTF-8 value, then CRLF.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                        + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (File file : files) {
                // Files come after all fields, each with its own file name and a generic binary
                // content type.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is opened per part and closed in finally. A failed read surfaces as
                // the IllegalStateException below.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                // CRLF ends the file data before the next boundary.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary has two trailing dashes. With no fields and no files, the body
            // is only this line.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Volley turns this into a VolleyError for the error listener
            throw new IllegalStateException("upload body: " + e, e);
        }
        return out.toByteArray();
    }
}
