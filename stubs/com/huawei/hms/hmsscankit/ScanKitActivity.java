// Stand-in for the scan kit's scanning screen. The camera is a device, so a stand-in films the
// picture file named by the system property scankit.camera.picture: the frame's scan box, its centre
// square, is shown in grey at half size and decoded, and the first code found goes back to the
// caller under ScanUtil.RESULT. Back gives RESULT_CANCELED.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.scankit.p.u;

public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView preview = new ImageView(this);
        setContentView(preview);
        String picture = System.getProperty(ScanUtil.CAMERA_PICTURE);
        Bitmap frame = picture == null ? null : BitmapFactory.decodeFile(picture);
        if (frame == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int side = Math.min(width, height);
        u box = (u) new u(ScanUtil.luminance(frame), width, height, 0, 0, width, height, false)
                .crop((width - side) / 2, (height - side) / 2, side, side);
        preview.setImageBitmap(Bitmap.createBitmap(box.d(), box.e(), box.f(), Bitmap.Config.ARGB_8888));
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(getIntent().getIntExtra("scanTypes", HmsScan.ALL_SCAN_TYPE)).create();
        HmsScan[] found = ScanUtil.decode(box, options);
        if (found.length > 0) {
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, found[0]));
            finish();
        }
    }
}
