// Stand-in for Android-Image-Cropper's crop screen: crops the image at the source Uri to the
// requested aspect ratio around its centre, writes it as JPEG to the cache dir and finishes with
// its Uri (RESULT_OK), or with the error (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the library's activity, which shows the image and lets the user move and resize
        // the crop window, this one shows nothing: it crops at once, centred to the aspect ratio,
        // and finishes.
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        try {
            Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) throw new IOException("Cannot decode image " + source);
            int x = request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), y = request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            int w = image.getWidth(), h = image.getHeight();
            if (x > 0 && y > 0) {
                if ((long) w * y > (long) h * x) w = Math.max(1, h * x / y);
                else h = Math.max(1, w * y / x);
            }
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, result.setData(Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
