// Stand-in for NetEase vcloud's CopyProcessor (see TextureProcessor).
package com.netease.vcloud.video.effect.vcloud.texture;

import com.netease.vcloud.video.effect.VideoEffect;

public class CopyProcessor extends TextureProcessor {
    public VideoEffect.TextureData copyTexture(int texId, int w, int h, int frameId) {
        return new VideoEffect.TextureData(texId, w, h);
    }
}
