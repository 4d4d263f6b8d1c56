// Stand-in for the scan kit's decoding options, which no registry here serves: which scan types to
// look for, and photo mode, in which ZXing tries harder.
package com.huawei.hms.ml.scan;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

public class HmsScanAnalyzerOptions {
    public final int scanTypes;
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int scanTypes, boolean photoMode) {
        this.scanTypes = scanTypes;
        this.photoMode = photoMode;
    }

    // ZXing's formats for the scan types asked for.
    public List<BarcodeFormat> formats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < HmsScan.SCAN_TYPES.length; i++) {
            if ((scanTypes & HmsScan.SCAN_TYPES[i]) != 0) {
                formats.add(HmsScan.FORMATS[i]);
            }
        }
        return formats;
    }

    public static class Creator {
        private int scanTypes;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int more : moreTypes) {
                scanTypes |= more;
            }
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes, photoMode);
        }
    }
}
