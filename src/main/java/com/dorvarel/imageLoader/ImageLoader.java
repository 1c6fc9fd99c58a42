package com.dorvarel.imageLoader;

import android.widget.ImageView;

/**
 * 一次图片加载请求：图片地址和显示的ImageView
 * <p>
 * Built with ImageLoader.Builder, then passed to ImageLoaderUtil.loadImage. The url may be a
 * web address, a content:// or file:// uri, or a local file path starting with "/".
 */
public class ImageLoader {

    private String url;
    private ImageView imgView;

    private ImageLoader(Builder builder) {
        this.url = builder.url;
        this.imgView = builder.imgView;
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImgView() {
        return imgView;
    }

    public static class Builder {
        private String url;
        private ImageView imgView;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imgView(ImageView imgView) {
            this.imgView = imgView;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
