/*
 * Insertion-ordered string map of request parameters, plus a helper that wraps one file path in a
 * list.
 */
package com.bravobex.mobile.android.service.part;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数（按加入顺序）
 */
public class RequestParameters {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, Object value) {
        // A repeated key replaces the value but keeps its first position. A null value is stored
        // as the text "null".
        params.put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 要上传的文件
     */
    public List<File> getFilesList(String filePath) {
        List<File> files = new ArrayList<>();
        files.add(new File(filePath));
        return files;
    }
}
