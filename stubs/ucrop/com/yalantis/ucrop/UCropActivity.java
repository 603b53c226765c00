// Stands in for uCrop's (LuckSiege fork) UCropActivity and UCropMultipleActivity, served by no registry here.
// It has no UI: on a background thread it centre-crops each source to the requested aspect ratio (free-style
// moving of the frame and the circle layer need a user, so they are not applied), after turning the image
// upright by its EXIF orientation, writes it as a JPEG and finishes with the result extras the library sets:
// one source -> the output Uri with size/offset/ratio; several -> a JSON array of them under the output key.
// Declare it in the manifest: <activity android:name="com.yalantis.ucrop.UCropActivity" android:exported="false" />
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import androidx.exifinterface.media.ExifInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class UCropActivity extends Activity {

    private static final int MAX_SIDE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        new Thread(() -> {
            Intent result = new Intent();
            int code = RESULT_OK;
            try {
                cropAll(extras, result);
            } catch (Exception e) {
                code = UCrop.RESULT_ERROR;
                result.putExtra(UCrop.EXTRA_ERROR, e);
            }
            int resultCode = code;
            runOnUiThread(() -> {
                setResult(resultCode, result);
                finish();
            });
        }, "ucrop").start();
    }

    private void cropAll(Bundle extras, Intent result) throws Exception {
        float x = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X), y = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y);
        float ratio = x > 0 && y > 0 ? x / y : extras.getFloat(UCrop.Options.EXTRA_ASPECT_RATIO_OPTION, 0f);
        Uri source = extras.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri destination = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        ArrayList<String> sources = extras.getStringArrayList(UCrop.EXTRA_CROP_TOTAL_DATA_SOURCE);
        if (sources == null || sources.size() <= 1) {
            int[] r = crop(getContentResolver(), source, destination, ratio);
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, destination)
                    .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) r[0] / r[1])
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, r[0])
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, r[1])
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, r[2])
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, r[3]);
            return;
        }
        String dirPath = extras.getString(UCrop.Options.EXTRA_CROP_OUTPUT_DIR);
        File dir = dirPath != null ? new File(dirPath) : new File(destination.getPath()).getParentFile();
        dir.mkdirs();
        JSONArray array = new JSONArray();
        for (int i = 0; i < sources.size(); i++) {
            String path = sources.get(i);
            Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
            File out = new File(dir, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg");
            JSONObject item = new JSONObject();
            try {
                int[] r = crop(getContentResolver(), uri, Uri.fromFile(out), ratio);
                item.put("outPutPath", out.getPath()).put("imageWidth", r[0]).put("imageHeight", r[1])
                        .put("offsetX", r[2]).put("offsetY", r[3]).put("aspectRatio", (double) r[0] / r[1]);
            } catch (IOException e) {
                // not a decodable image (a video in a mixed selection): it is passed on uncropped
                item.put("outPutPath", path);
            }
            array.put(item);
        }
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, array.toString());
    }

    /** Centre-crops source to ratio (width / height; 0 keeps the whole image) into destination; returns {w, h, x, y}. */
    static int[] crop(ContentResolver resolver, Uri source, Uri destination, float ratio) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(resolver, source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not an image: " + source);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        Bitmap bitmap;
        try (InputStream in = open(resolver, source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("cannot decode " + source);
        int degrees = 0;
        try (InputStream in = open(resolver, source)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException ignored) {
            // no EXIF block: the image is taken as upright
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int w = upright.getWidth(), h = upright.getHeight();
        int cropW = w, cropH = h;
        if (ratio > 0) {
            if ((float) w / h > ratio) cropW = Math.max(1, Math.round(h * ratio));
            else cropH = Math.max(1, Math.round(w / ratio));
        }
        int x = (w - cropW) / 2, y = (h - cropH) / 2;
        Bitmap cropped = Bitmap.createBitmap(upright, x, y, cropW, cropH);
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(destination.getScheme())
                ? new FileOutputStream(destination.getPath()) : resolver.openOutputStream(destination)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + destination);
            }
        }
        return new int[] {cropW, cropH, x, y};
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }
}
