// Stand-in for NetEase vcloud's VideoEffect, as the in-repo TextureEditor uses it: RGBA to I420 and
// a PBO pixel read.
package com.netease.vcloud.video.effect;

import android.opengl.GLES30;

public final class VideoEffect {
    public enum DataFormat { YUV420, RGBA }

    /** A texture and its size. */
    public static class TextureData {
        public final int textureId, width, height;

        public TextureData(int textureId, int width, int height) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }
    }

    /** Converts an RGBA frame (srcFormat RGBA) of w x h to I420 in dst; rotation and scaling are not done. */
    public static void TOYUV(byte[] src, int srcFormat, int w, int h, int rotation, byte[] dst, int dstW, int dstH) {
        int u = w * h, v = u + u / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * 4, r = src[i] & 0xff, g = src[i + 1] & 0xff, b = src[i + 2] & 0xff;
                dst[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int c = (y / 2) * (w / 2) + x / 2;
                    dst[u + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[v + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /** glReadPixels into the bound GL_PIXEL_PACK_BUFFER. */
    public static void glReadPixelsPBO(int x, int y, int w, int h, int format, int type) {
        GLES30.glReadPixels(x, y, w, h, format, type, 0);
    }
}
