/*
 * Android bitmap helpers for reading EXIF rotation, scaling, converting drawables, reading image
 * bounds and writing JPEG files. compressImage ties several of them together: it reads the
 * source's rotation, decodes a subsampled bitmap, and rotates it upright. It then lowers the JPEG
 * quality until the output fits about 120 KB and writes it to the destination. Both save paths
 * recycle the bitmap they handle, so callers must not use that bitmap afterward.
 */
package com.lannedor.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270. Any other orientation,
     * including the mirrored ones, and any file whose EXIF can't be read, yields 0.
     */
    public static int readExifRotation(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rotate = 0;
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        }
        return rotate;
    }

    /**
     * 缩放bitmap
     *
     * @param newWidth  新的宽度
     * @param newHeight 新的高度
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // The smaller ratio is used so the image fits inside newWidth by newHeight and keeps its
        // aspect ratio. For example, 2000x1000 into 500x500 gives ratios 0.25 and 0.5, so the
        // scale is 0.25 and the result is 500x250.
        float widthRatio = newWidth / (float)width;
        float heightRatio = newHeight / (float)height;
        float scale = Math.min(widthRatio, heightRatio);
        // 缩放图片动作
        matrix.postScale(scale, scale);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth(); // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // Drawables that are not opaque get ARGB_8888 so their alpha is kept. Opaque ones use the
        // 16-bit RGB_565 format.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // The intrinsic size must be positive. Drawables without one report -1, and createBitmap
        // rejects that size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas); // 把drawable内容画到画布中
        return bitmap;
    }

    /**
     * 保存图片到本地（jpg格式）
     */
    public static void saveBitmapAsJpeg(final Bitmap bt, final File file) {
        if (null == bt || null == file) {
            return;
        }
        Bitmap temp = bt;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is built in memory at quality 100 first and then written to the file in
        // one call.
        temp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] baX = baos.toByteArray();
            fos.write(baX);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // The caller's bitmap is recycled even when the write fails.
            bt.recycle();
        }
    }

    public static void compressImage(final File src, final File dest) {
        int rotate = BitmapUtils.readExifRotation(src.getPath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode only reads the dimensions into outWidth and outHeight and allocates no
        // pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), opts);
        float ff = 1024.0f;
        if (opts.outHeight >= ff || opts.outWidth >= ff) {
            if (opts.outHeight > opts.outWidth) {
                // The sample size is the longer side divided by 1024, truncated. For example, a
                // 4000x3000 photo gives 4000/1024 = 3.9, which becomes 3.
                opts.inSampleSize = (int)(opts.outHeight / ff);
            } else {
                opts.inSampleSize = (int)(opts.outWidth / ff);
            }
            opts.inSampleSize = Math.max(opts.inSampleSize, 1);
            Logger.info("simple size : " + opts.inSampleSize);
        }
        // The flag is reset so that the second decode produces real pixels at the chosen sample
        // size.
        opts.inJustDecodeBounds = false;
        // decodeFile returns null when the file can't be decoded, and in that case nothing is
        // written to dest.
        Bitmap bm = BitmapFactory.decodeFile(src.getPath(), opts);
        if (rotate != 0 && bm != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotate);
            // Rotating by 90 or 270 degrees swaps width and height. The unrotated bitmap is
            // recycled once the rotated copy exists.
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
            bm.recycle();
            bm = rotated;
        }
        if (bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 80;
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // lower the quality until the image is at most 120 KB
            while ((baos.toByteArray().length / 1024) > 120) {
                // The buffer is cleared before each re-encode so that its size reflects only the
                // latest attempt. Quality steps down 80, 75 and so on to 5. At 5 the image is
                // encoded once more and the loop stops, so the output can still exceed 120 KB.
                baos.reset();
                if (quality <= 5) {
                    bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    break;
                }
                quality -= 5;
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dest);
                byte[] baX = baos.toByteArray();
                fos.write(baX);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                // The decoded bitmap is owned by this method and is recycled after writing.
                bm.recycle();
            }
        }

    }

    /**
     * @param filePath 文件路径
     * @param value    宽和高
     */
    public static int[] readImageSize(final String filePath, int[] value) {
        // value needs room for at least two entries: the width goes to index 0 and the height to
        // index 1.
        if (filePath == null || value == null) {
            throw new IllegalArgumentException("filePath or value can't be null!");
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // If the file can't be decoded, outWidth and outHeight are -1 and those values are
        // returned.
        BitmapFactory.decodeFile(filePath, opts);
        value[0] = opts.outWidth;
        value[1] = opts.outHeight;
        return value;
    }

    /**
     * 压缩图片文件
     *
     * @param src  源图片
     * @param dest 输出图片
     */
    public static void compressImageFile(File src, File dest) {
        // Behaves exactly like compressImage.
        BitmapUtils.compressImage(src, dest);
    }
}
