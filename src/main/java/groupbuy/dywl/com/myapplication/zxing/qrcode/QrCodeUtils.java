/*
 * Converts between text and QR code images and prepares bitmaps for decoding. Encoding turns a
 * ZXing BitMatrix into a black-and-white ARGB bitmap and can shrink a logo into its centre through
 * overlayLogo. For decoding, bitmapToYuv converts a bitmap into an NV21 byte array held in a
 * static cache, whose leading luminance plane decodeQrCode reads directly. calculateInSampleSize
 * and decodeSampledBitmap load an image file scaled down toward a requested size. decodeQrCode
 * returns null rather than throwing when no code is found.
 */
package groupbuy.dywl.com.myapplication.zxing.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QrCodeUtils {

    /**
     * Shared by every bitmapToYuv call and only ever grown; each call returns this same array, so
     * a caller must be done with one result before converting again.
     */
    private static byte[] yuvCache;

    /**
     * 编码生成二维码图片
     *
     * @param content    编码生成文字或数字
     * @param logoWidth  图片宽度
     * @param logoHeight 图片高度
     * @param logo       logo图
     * @return 二维码图片
     */
    public static Bitmap encodeQrCode(String content, int logoWidth, int logoHeight, Bitmap logo) {
        Bitmap bitmap = null;
        // All spaces are stripped first, so content made only of spaces skips encoding and the
        // method returns null.
        String qrCodeText = content.replaceAll(" ", "");
        try {
            if (qrCodeText != null && !"".equals(qrCodeText)) {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置编码
                // Level H is the highest error correction level, leaving redundancy for a logo
                // drawn over the centre.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置容错级别
                QRCodeWriter writer = new QRCodeWriter();
                // Despite their names, logoWidth and logoHeight are the size requested for the
                // whole QR image.
                BitMatrix matrix = writer.encode(qrCodeText, BarcodeFormat.QR_CODE,//参数:内容,格式,图片大小
                        logoWidth, logoHeight, hints);
                // Row-major layout: module (j, i) goes to index i * logoWidth + j, e.g. with width
                // 200 column 3 of row 2 lands at 403; set modules become opaque black, the rest
                // opaque white.
                int pixels[] = new int[logoWidth * logoHeight]; // 2.生成像素数组
                for (int i = 0; i < logoHeight; i++) {
                    for (int j = 0; j < logoWidth; j++) {
                        if (matrix.get(j, i)) {
                            pixels[i * logoWidth + j] = 0xff000000;
                        } else {
                            pixels[i * logoWidth + j] = 0xffffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(logoWidth, logoHeight, Bitmap.Config.ARGB_8888); // 3.创建位图对象
                bitmap.setPixels(pixels, 0, logoWidth, 0, 0, logoWidth, logoHeight);  // 4.显示第三部出来的位图对象
                if (logo != null) { // 5.添加logo图片  显示第四步之后的图
                    bitmap = overlayLogo(bitmap, logo);  // 添加logo图片
                }
            }
        } catch (WriterException e) {
            // An encoding failure returns null, the same result as empty content.
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 编码生成二维码图片
     *
     * @param content    编码生成文字或数字
     * @param logoWidth  图片宽度
     * @param logoHeight 图片高度
     * @param logo       logo图
     * @param whether    未使用
     * @return 二维码图片
     */
    public static Bitmap encodeQrCode(String content, int logoWidth, int logoHeight, Bitmap logo, boolean whether) {
        // Runs the same steps as the four-argument overload, so the boolean has no effect on the
        // image.
        Bitmap bitmap = null;
        String qrCodeText = content.replaceAll(" ", "");
        try {
            if (qrCodeText != null && !"".equals(qrCodeText)) {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置编码
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置容错级别
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix matrix = writer.encode(qrCodeText, BarcodeFormat.QR_CODE,//参数:内容,格式,图片大小
                        logoWidth, logoHeight, hints);
                int pixels[] = new int[logoWidth * logoHeight]; // 2.生成像素数组
                for (int i = 0; i < logoHeight; i++) {
                    for (int j = 0; j < logoWidth; j++) {
                        if (matrix.get(j, i)) {
                            pixels[i * logoWidth + j] = 0xff000000;
                        } else {
                            pixels[i * logoWidth + j] = 0xffffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(logoWidth, logoHeight, Bitmap.Config.ARGB_8888); // 3.创建位图对象
                bitmap.setPixels(pixels, 0, logoWidth, 0, 0, logoWidth, logoHeight);  // 4.显示第三部出来的位图对象
                if (logo != null) { // 5.添加logo图片  显示第四步之后的图
                    bitmap = overlayLogo(bitmap, logo);  // 添加logo图片
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 添加logo到二维码
     */
    private static Bitmap overlayLogo(Bitmap srcBmp, Bitmap overlayBmp) {
        // src为空返回空
        if (null == srcBmp) {
            // A missing source yields null, while a missing logo returns the source unchanged.
            return null;

            // overlay为空，返回src
        } else if (null == overlayBmp) {
            return srcBmp;
        }
        Bitmap bitmap = null;
        // Zero sizes follow the same rule: an empty source gives null and an empty logo returns
        // the source.
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        int overlayWidth = overlayBmp.getWidth();
        int overlayHeight = overlayBmp.getHeight();

        // 参数
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (overlayWidth == 0 || overlayHeight == 0) {
            return srcBmp;
        }
        // Makes the logo one fifth of the code's width, keeping its aspect ratio: a 500-pixel code
        // and a 200-pixel logo give 500 / 5 / 200 = 0.5.
        float scale = srcWidth * 1.0f / 5 / overlayWidth;
        try {
            //创建一个bitmap
            bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            // Drawing goes into a new bitmap, so srcBmp is only read.
            Canvas canvas = new Canvas(bitmap);
            //在canvas上绘制一个图
            canvas.drawBitmap(srcBmp, 0, 0, null);
            //以中心为原点缩放logo
            canvas.scale(scale, scale, srcWidth / 2, srcHeight / 2);
            // The logo is placed centred in unscaled coordinates and the scale about the centre
            // shrinks it in place: with the numbers above it starts at 150 and spans 200 pixels,
            // which maps to 200..300, a 100-pixel logo centred on 250.
            canvas.drawBitmap(overlayBmp, (srcWidth - overlayWidth) / 2, (srcHeight - overlayHeight) / 2, null);
            //保存所有图层
            canvas.save(Canvas.ALL_SAVE_FLAG);
            //恢复画布状态
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure yields null rather than the plain code.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    public static byte[] bitmapToYuv(int previewWidth, int previewHeight, Bitmap bm) {
        // Reads a previewWidth by previewHeight rectangle from the top-left corner, so bm must be
        // at least that large.
        int[] pixels = new int[previewWidth * previewHeight];
        bm.getPixels(pixels, 0, previewWidth, 0, 0, previewWidth, previewHeight);
        // 1.5 bytes per pixel for YUV YYYYYYYY UV UV == Format NV21, one of the supported
        // formats of setPreviewFormats(int) YUV stands for Luminance (Y) and Chrominance (UV)
        // Odd dimensions are rounded up to even numbers for the allocation.
        int size = (previewWidth % 2 == 0 ? previewWidth : previewWidth + 1) * (previewHeight % 2 == 0 ? previewHeight : previewHeight + 1);
        // Worked size: a 5 by 3 bitmap rounds up to 6 by 4 = 24, and 24 * 3 / 2 = 36 bytes.
        int lengthInBytes = size * 3 / 2;
        // The cache is replaced only when too small and otherwise zeroed, so the returned array
        // can be longer than this image needs, with its unused tail left at 0.
        if (yuvCache == null || yuvCache.length < lengthInBytes) {
            yuvCache = new byte[lengthInBytes]; //Allocate memory only if really needed
        } else {
            Arrays.fill(yuvCache, (byte) 0);
        }
        convertArgbToYuv(yuvCache, pixels, previewWidth, previewHeight);
        // The source bitmap is recycled here, so callers must not draw or read it afterwards.
        bm.recycle();
        // Returns the shared cache itself, which the next call overwrites.
        return yuvCache;
    }

    private static void convertArgbToYuv(byte[] dst, int[] src, int width, int height) {
        int Y, Cb, Cr, R, G, B;
        int pos = 0;
        // Chroma bytes start right after the width * height luminance plane.
        int uvPos = width * height;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                R = (src[pos] & 0x00FF0000) >> 16;
                G = (src[pos] & 0x0000FF00) >> 8;
                B = (src[pos] & 0x000000FF);
                pos++;
                // Integer BT.601 conversion to the 16..235 luminance range: white (255, 255, 255)
                // gives Y = ((220 * 255 + 128) >> 8) + 16 = 235 and Cb = Cr = 128, while black
                // gives Y = 16.
                Y = (((66 * R + 129 * G + 25 * B + 128) >> 8) + 16);
                Cb = (((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128);
                Cr = (((112 * R - 94 * G - 18 * B + 128) >> 8) + 128);
                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                Y = Math.max(0, Math.min(Y, 255));
                Cr = Math.max(0, Math.min(Cr, 255));
                Cb = Math.max(0, Math.min(Cb, 255));
                dst[j * width + i] = (byte) Y;
                // Writes V (Cr) before U (Cb), the NV21 order, so each pair stands for a 2 by 2
                // block of pixels.
                if (j % 2 == 0 && i % 2 == 0) {
                    dst[uvPos++] = (byte) Cr;
                    dst[uvPos++] = (byte) Cb;
                }
            }
        }
    }

    /**
     * 计算缩放比例
     *
     * @param options   配置
     * @param reqWidth  所需宽度
     * @param reqHeight 所需高度
     * @return inSampleSize 缩放倍率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in either dimension keeps a factor of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                // Doubles while both halves still exceed the request: a 4000 by 3000 image with a
                // 1000 by 750 request passes at 1 (2000 > 1000, 1500 > 750) and becomes 2; at 2
                // the height check 750 > 750 fails, so 2 is returned and the file decodes at 2000
                // by 1500.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 加载图片
     */
    public static Bitmap decodeSampledBitmap(String filePath,
                                             int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // inJustDecodeBounds设为true只解码图片的边界，而不将实际数据解码到内存中去
        options.inJustDecodeBounds = true;

        // This bounds-only pass fills outWidth and outHeight without returning a bitmap, which is
        // why its result is discarded.
        BitmapFactory.decodeFile(filePath, options);

        // 计算inSampleSize，缩放后的宽高都为原先的1 / inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // 当inJustDecodeBounds设为false时解码图片并存入内存中
        options.inJustDecodeBounds = false;

        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Result decodeQrCode(byte[] data, int width, int height) {
        Result mResult = null;
        try {
            Hashtable<DecodeHintType, Object> mHashtable = new Hashtable<>();
            mHashtable.put(DecodeHintType.CHARACTER_SET, "utf-8");
            mHashtable.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            mHashtable.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
            // Reads only the first width * height bytes, as luminance, so bitmapToYuv output can
            // be passed straight in; the crop covers the whole frame and the image is not
            // mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // GlobalHistogramBinarizer chooses black and white thresholds from a histogram of the
            // luminance.
            BinaryBitmap mBinaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
            QRCodeReader mQRCodeReader = new QRCodeReader();
            // A ReaderException, thrown when no QR code is found or it cannot be read, leaves
            // mResult null, so callers must check for null.
            mResult = mQRCodeReader.decode(mBinaryBitmap, mHashtable);
        } catch (ReaderException e) {
        }

        return mResult;
    }
}
