/*
 * Runs GL texture operations for video effects and reads a framebuffer back into CPU bytes. Color,
 * copy, convert and bitmap work goes to processors that are created on first use and kept until
 * release(). readTexture binds the given framebuffer and reads its pixels as RGBA, either through
 * two pixel pack buffers used in turn or through plain glReadPixels. It then unbinds the
 * framebuffer and returns either the RGBA array or a YUV420 conversion of it. The returned arrays
 * are fields reused across same-size calls, so the next read overwrites them.
 */
package com.netease.vcloud.video.effect.vcloud.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class TextureEditor {
    /**
     * Starts true and is cleared only when mapping a PBO returns null. After that, every read uses
     * glReadPixels.
     */
    private boolean usePbo = true;
    private ColorProcessor colorProcessor;
    private CopyProcessor copyProcessor;
    private TextureProcessor blendProcessor;
    private ConvertProcessor convertProcessor;
    private BitmapProcessor bitmapProcessor;

    /**
     * Each processor is kept across calls until release() drops it, and a later call then builds a
     * fresh one.
     */
    public VideoEffect.TextureData processColor(int texId, int w, int h, int color, int frameId) {
        if (colorProcessor == null) {
            colorProcessor = new ColorProcessor();
        }
        return colorProcessor.processColor(texId, w, h, color, frameId);
    }

    public VideoEffect.TextureData copyTexture(int texId, int width,int height, int frameId) {
        if (copyProcessor == null) {
            copyProcessor = new CopyProcessor();
        }
        return copyProcessor.copyTexture(texId,  width, height,frameId);
    }

    public VideoEffect.TextureData convertTexture(int srcTexId, int srcTexIdType, int dstTexType, int format, int width, int height, int frameId) {
        if (convertProcessor == null) {
            convertProcessor = new ConvertProcessor();
        }
        return convertProcessor.convertTexture(srcTexId, srcTexIdType, dstTexType, format, width, height, frameId);
    }

    public VideoEffect.TextureData loadBitmapTexture(int suggestTextureId, int textureFormat, int textureWidth, int textureHeight, Bitmap bitmap, int w, int h) {
        if (bitmapProcessor == null) {
            bitmapProcessor = new BitmapProcessor();
        }
        return bitmapProcessor.loadBitmapTexture(suggestTextureId, textureFormat, textureWidth, textureHeight, bitmap, w, h);
    }

    public byte[] readTexture(int framebufferId, int outputWidth, int outputHeight, VideoEffect.DataFormat outputFormat) {
        // Both read paths read from whatever framebuffer is bound, so binding it first points them
        // at framebufferId.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebufferId);

        if (usePbo) {
            readWithPbo(outputWidth, outputHeight);
        } else {
            readWithGlReadPixels(outputWidth, outputHeight);
        }

        // Restores the default framebuffer binding so that later GL calls don't act on
        // framebufferId.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        // Any format other than YUV420 gets the raw RGBA bytes
        if (outputFormat != null && outputFormat != VideoEffect.DataFormat.YUV420) {
            return rgbaBuffer;
        }

        // A null format also reaches this conversion. For 640x480, the 1,228,800 RGBA bytes become
        // 460,800 YUV bytes in yuvBuffer, which the read path sized at w*h*3/2.
        VideoEffect.TOYUV(rgbaBuffer, VideoEffect.DataFormat.RGBA.ordinal(), outputWidth, outputHeight, 0, yuvBuffer, outputWidth, outputHeight);
        return yuvBuffer;
    }



    /**
     * Used only by the glReadPixels path, where its capacity tells that path whether the output
     * size changed.
     */
    private ByteBuffer readBuffer;
    /**
     * Holds w*h*4 RGBA bytes from the latest read and is handed back to callers as is.
     */
    private byte[] rgbaBuffer;
    private byte[] yuvBuffer;

    public void release() {
        if (colorProcessor != null) {
            colorProcessor.release();
            colorProcessor = null;
        }
        if (copyProcessor != null) {
            copyProcessor.release();
            copyProcessor = null;
        }
        if (blendProcessor != null) {
            blendProcessor.release();
            blendProcessor = null;
        }
        if (convertProcessor != null) {
            convertProcessor.release();
            convertProcessor = null;
        }
        if (bitmapProcessor != null) {
            bitmapProcessor.release();
            bitmapProcessor = null;
        }
        // Setting pboIds to null makes the next PBO read reallocate the PBOs and both arrays.
        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
            pboIds = null;
        }
    }

    /**
     * Holds pboCount buffer names, each sized for one RGBA frame. pboIndex picks the one written
     * on the current call.
     */
    private int[] pboIds;
    private int pboIndex;
    private int pboCount = 2;
    private void allocatePboBuffers(int w, int h) {
        // Deleting the old names first keeps a size change from leaving unused GPU buffers behind.
        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
        }
        IntBuffer pbos = IntBuffer.allocate(pboCount);
        GLES30.glGenBuffers(pboCount, pbos);
        pboIds = pbos.array();
        for (int i = 0; i < pboIds.length; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
            // Reserves w*4*h bytes with no initial data. GL_DYNAMIC_READ hints that the CPU reads
            // this buffer back often.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, w * 4 *h, null, GLES30.GL_DYNAMIC_READ);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
    }

    /**
     * Buffers and PBOs are rebuilt whenever the size changes or release() deleted the PBOs, so the
     * first frame after that maps a PBO that nothing was read into.
     */
    private void readWithPbo(int outputWidth, int outputHeight) {

        // This also triggers when rgbaBuffer was last sized by the glReadPixels path for a
        // different frame size.
        if (pboIds == null || rgbaBuffer == null || rgbaBuffer.length != outputWidth * outputHeight * 4) {
            rgbaBuffer = new byte[outputWidth * outputHeight * 4];
            yuvBuffer = new byte[outputWidth * outputHeight * 3 / 2];
            allocatePboBuffers(outputWidth,outputHeight);
        }
        // Alternates between 0 and 1. previousPboIndex is always the other PBO, the one filled on
        // the previous call, so output lags one frame.
        pboIndex = (pboIndex + 1) % pboCount;
        // For example, when pboIndex becomes 1, previousPboIndex is (1+1)%2 = 0.
        int previousPboIndex = (pboIndex + 1) % pboCount;


            /*  Read color attachment 0 into the current PBO asynchronously;
                its pixels are mapped on the next frame. */
        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);
        VideoEffect.glReadPixelsPBO(0, 0, outputWidth, outputHeight,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);
            /*  Map the other PBO, filled on the previous frame, and copy its pixels out. */
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[previousPboIndex]);
        // A null result means mapping failed, and nothing is copied this frame.
        Buffer byteBuffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, outputWidth * outputHeight * 4,
                GLES30.GL_MAP_READ_BIT);
        if (byteBuffer != null){
            ((ByteBuffer) byteBuffer).order(ByteOrder.nativeOrder()).get(rgbaBuffer, 0, outputWidth * outputHeight * 4);
        }else {
            AbstractLog.e("TextureEditor","this device is not support PBO so use glReadPixels");
            // From the next call on, readTexture takes the glReadPixels path. This frame's
            // rgbaBuffer keeps its earlier contents.
            usePbo=false;
        }

        // Unmapping before unbinding ends the CPU mapping, so the buffer can be filled again two
        // calls later.
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

    }

    /**
     * Reads straight into rgbaBuffer. The wrapper is rebuilt, with both buffers, whenever the size
     * changes, and rewound on each call.
     */
    private void readWithGlReadPixels(int outputWidth, int outputHeight) {

        if (readBuffer == null || readBuffer.capacity() != outputWidth * outputHeight * 4) {
            rgbaBuffer = new byte[outputWidth * outputHeight * 4];
            yuvBuffer = new byte[outputWidth * outputHeight * 3 / 2];
            readBuffer = ByteBuffer.wrap(rgbaBuffer);
        }
        readBuffer.position(0);
        // GL_RGBA with GL_UNSIGNED_BYTE writes four bytes per pixel, which fills the wrapped array
        // exactly. Rows start at the bottom edge, from origin 0,0.
        GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readBuffer);
    }
}
