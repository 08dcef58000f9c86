/*
 * Describes a failure as a code string and a text string, plus a nested data reference made of a
 * path name and a path value text. Gson fills them from the "code", "text" and "data-ref" keys.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseErrorFail {
    /**
     * The arguments follow the JSON keys in order. There is no no-argument constructor, so Gson
     * creates instances without calling this one.
     */
    public ResponseErrorFail(
            String code,
            String text,
            DataRef dataRef) {
        super();
        this.code = code;
        this.text = text;
        this.dataRef = dataRef;
    }

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @SerializedName("data-ref")
    private DataRef dataRef;

    public DataRef getDataRef() {
        return dataRef;
    }

    public void setDataRef(DataRef dataRef) {
        this.dataRef = dataRef;
    }

    /**
     * DataRef is private and non-static, so each instance is tied to an enclosing
     * ResponseErrorFail. Code outside this class cannot name its type, even though getDataRef and
     * setDataRef are public.
     */
    private class DataRef {
        @SerializedName("path-name")
        private String pathName;
        @SerializedName("path-value-text")
        private String pathValueText;

        public DataRef(String pathName, String pathValueText) {
            this.pathName = pathName;
            this.pathValueText = pathValueText;
        }

        public String getPathName() {
            return pathName;
        }

        public void setPathName(String pathName) {
            this.pathName = pathName;
        }

        public String getPathValueText() {
            return pathValueText;
        }

        public void setPathValueText(String pathValueText) {
            this.pathValueText = pathValueText;
        }
    }
}
