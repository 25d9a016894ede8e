/*
 * Plain holder that Gson fills from upload reply JSON, so each field name must match its JSON key
 * exactly.
 */
package com.quavivan.xu.model;

public class UploadImageResp {
    public int ErrCode;
    public String ErrMsg;
    public String Response;
}
