// Stand-in for NetEase vcloud's ColorProcessor (see TextureProcessor).
package com.netease.vcloud.video.effect.vcloud.texture;

import com.netease.vcloud.video.effect.VideoEffect;

public class ColorProcessor extends TextureProcessor {
    public VideoEffect.TextureData processColor(int texId, int w, int h, int color, int frameId) {
        return new VideoEffect.TextureData(texId, w, h);
    }
}
