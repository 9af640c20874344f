// Stand-in for the NetEase IM SDK's FileAttachment: a local path (null until downloaded on the
// receiving side) and the cloud URL set when the message is sent.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment, Cloneable {
    private String path;
    private long size;
    private String displayName;
    private String url;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.displayName = displayName;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getSize() { return size; }

    public String getDisplayName() { return displayName; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    /** What another account receives: the same URL, no local file yet. */
    public FileAttachment remoteCopy() {
        try {
            FileAttachment copy = (FileAttachment) clone();
            copy.path = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("url", url).put("size", size).put("name", displayName).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
