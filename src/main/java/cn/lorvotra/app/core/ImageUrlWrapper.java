/*
 * Envelope with a numeric code, a message and a list of ImageUrl entries in data; it has getters
 * only.
 */
package cn.lorvotra.app.core;

import java.util.List;

public class ImageUrlWrapper {
    private int code;
    private String message;
    private List<ImageUrl> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ImageUrl> getData() {
        return data;
    }
}
