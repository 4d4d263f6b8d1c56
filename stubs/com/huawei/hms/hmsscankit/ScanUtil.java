// Stand-in for the scan kit's API, which no registry here serves. ZXing does the decoding and the
// drawing; the camera is a stand-in (ScanKitActivity) that films the picture file named by the
// system property scankit.camera.picture.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.scankit.p.q;
import com.huawei.hms.scankit.p.u;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final String CAMERA_PICTURE = "scankit.camera.picture";

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class)
                .putExtra("scanTypes", options.scanTypes), requestCode);
    }

    // The codes in a picture, which is read as a square: a longer side is padded to it, centred.
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        q picture = new u(luminance(bitmap), width, height, 0, 0, width, height, false);
        int side = Math.max(width, height);
        if (width != height) {
            picture = picture.b(side, side, (side - width) / 2, (side - height) / 2);
        }
        return decode(picture, options);
    }

    // The first code found as the image stands or, failing that, mirrored, as a mirror shows it.
    static HmsScan[] decode(q image, HmsScanAnalyzerOptions options) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, options.formats());
        if (options.photoMode) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        int width = image.b();
        int height = image.c();
        for (boolean mirror : new boolean[] {false, true}) {
            q candidate = mirror ? new u(image.a().clone(), width, height, 0, 0, width, height, true) : image;
            try {
                return new HmsScan[] {HmsScan.of(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(candidate))))};
            } catch (NotFoundException e) {
                // not in this one
            }
        }
        return new HmsScan[0];
    }

    static byte[] luminance(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] grey = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            grey[i] = (byte) ((((pixel >> 16) & 0xff) + 2 * ((pixel >> 8) & 0xff) + (pixel & 0xff)) / 4);
        }
        return grey;
    }

    // Draws content as a code of the given scan type; a form such as SMS_FORM is none, and throws.
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option)
            throws WriterException {
        List<BarcodeFormat> formats = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(type).create().formats();
        if (formats.size() != 1) {
            throw new WriterException("Scan type " + type + " can't be drawn", null);
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, option.margin);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, formats.get(0), width, height, hints);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException("Can't draw " + content + " as scan type " + type, e);
        }
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? option.color : option.backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
