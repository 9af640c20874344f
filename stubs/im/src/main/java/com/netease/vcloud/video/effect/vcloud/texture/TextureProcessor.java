// Stand-in for NetEase vcloud's texture processors (the in-repo TextureEditor's helpers): no GL
// program here, a processor hands back the texture it was given.
package com.netease.vcloud.video.effect.vcloud.texture;

public class TextureProcessor {
    public void release() {
    }
}
