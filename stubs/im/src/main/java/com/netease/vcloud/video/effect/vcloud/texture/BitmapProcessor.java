// Stand-in for NetEase vcloud's BitmapProcessor (see TextureProcessor).
package com.netease.vcloud.video.effect.vcloud.texture;

import android.graphics.Bitmap;
import com.netease.vcloud.video.effect.VideoEffect;

public class BitmapProcessor extends TextureProcessor {
    public VideoEffect.TextureData loadBitmapTexture(int suggestTextureId, int format, int texW, int texH, Bitmap bitmap, int w, int h) {
        return new VideoEffect.TextureData(suggestTextureId, texW, texH);
    }
}
