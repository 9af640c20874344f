// Stand-in for the NetEase IM SDK's ImageAttachment: size read from the file; the thumbnail is a
// downloaded copy of the same cloud file.
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;
import java.io.File;

public class ImageAttachment extends FileAttachment {
    private final int width;
    private final int height;
    private String thumbPath;

    public ImageAttachment(File file) {
        super(file, file.getName());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        width = Math.max(o.outWidth, 0);
        height = Math.max(o.outHeight, 0);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public String getThumbPath() { return thumbPath; }

    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }

    public String getThumbUrl() { return getUrl(); }

    @Override
    public FileAttachment remoteCopy() {
        ImageAttachment copy = (ImageAttachment) super.remoteCopy();
        copy.thumbPath = null;
        return copy;
    }
}
