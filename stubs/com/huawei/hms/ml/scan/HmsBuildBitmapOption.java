// Stand-in for the scan kit's drawing options, which no registry here serves: the colours and the
// margin of a drawn code.
package com.huawei.hms.ml.scan;

public class HmsBuildBitmapOption {
    public final int backgroundColor;
    public final int color;
    public final int margin;

    private HmsBuildBitmapOption(int backgroundColor, int color, int margin) {
        this.backgroundColor = backgroundColor;
        this.color = color;
        this.margin = margin;
    }

    public static class Creator {
        private int backgroundColor = 0xffffffff;
        private int color = 0xff000000;
        private int margin = 1;

        public Creator setBitmapBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Creator setBitmapColor(int color) {
            this.color = color;
            return this;
        }

        public Creator setBitmapMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(backgroundColor, color, margin);
        }
    }
}
