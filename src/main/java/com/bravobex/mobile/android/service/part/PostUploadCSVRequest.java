/*
 * Multipart upload that sends the given form fields and each file under the part name point_list.
 * It reuses PostUploadRequest's body building, cookie handling and no-retry policy.
 */
package com.bravobex.mobile.android.service.part;

import com.android.volley.Response;

import java.io.File;
import java.util.List;

/**
 * 轨迹点上传：表单字段（ak, service_id, entity_name）加 CSV 文件 point_list
 */
public class PostUploadCSVRequest extends PostUploadRequest {

    public PostUploadCSVRequest(String url, List<File> files, RequestParameters fields,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, files, fields, "point_list", listener, errorListener);
    }
}
