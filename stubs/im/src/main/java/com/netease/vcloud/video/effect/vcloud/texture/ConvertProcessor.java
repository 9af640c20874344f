// Stand-in for NetEase vcloud's ConvertProcessor (see TextureProcessor).
package com.netease.vcloud.video.effect.vcloud.texture;

import com.netease.vcloud.video.effect.VideoEffect;

public class ConvertProcessor extends TextureProcessor {
    public VideoEffect.TextureData convertTexture(int srcTexId, int srcTexIdType, int dstTexType, int format, int w, int h, int frameId) {
        return new VideoEffect.TextureData(srcTexId, w, h);
    }
}
