/*
 * Bitmap and URL helpers. compressQuality writes a Bitmap to a file as JPEG at a chosen quality,
 * and isLongImg decides whether a cached picture should use the long-image view. The list builders
 * turn URLs into ImagePreview ImageInfo entries whose thumbnail URL is the original plus a
 * per-screen suffix, or the original itself. Each builder keeps the input order, gives one entry
 * per URL and returns an empty list for an empty input.
 */
package com.example.yuhao.ecommunity.util;

import android.graphics.Bitmap;
import android.util.Log;

import cc.shinichi.library.bean.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具类
 */
public class ImageUtil {

    /**
     * 压缩质量, 过大操作大量内存, OOM
     *
     * @param scale    范围0-100
     */
    public static void compressQuality(Bitmap bmp, File saveFile, int scale) {
        //把位图压缩到字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory first and then written in one go, so high quality
        // on a large bitmap costs a byte array as big as the encoded image.
        bmp.compress(Bitmap.CompressFormat.JPEG, scale, baos);
        FileOutputStream os = null;
        //压缩后写入文件
        try {
            // Open and write errors are logged, not thrown, so the caller cannot tell whether
            // saveFile was written.
            os = new FileOutputStream(saveFile);
            os.write(baos.toByteArray());//把压缩后的数据baos存放到磁盘中
            os.flush();
            os.close();
            baos.close();
        } catch (FileNotFoundException e) {
            Log.e("img error", e.getMessage());
        } catch (IOException e) {
            Log.e("img error", e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                baos.close();
            } catch (IOException e) {
                Log.e("img error", e.getMessage());
            }
        }
    }

    /**
     * 判断是否是长图
     */
    public static boolean isLongImg(File file, Bitmap bmp) {
        boolean ans = false;
        // A missing or empty file is never long, and the bitmap is not read in that case.
        if (file == null || file.length() == 0) {
            return false;
        }
        // Long means height above three times width, or a file of at least 512 KiB (524,288
        // bytes); e.g. 1000×2999 with a 300 KB file is not long, while any 600 KB file is,
        // whatever its shape.
        if ((bmp.getHeight() > bmp.getWidth() * 3) || (file.length() >= 512D * 1024D)) {
            ans = true;
        }
        return ans;
    }

    public static List<ImageInfo> getImageInfoList(List<String> urls) {
        List<ImageInfo> imageList = new ArrayList<>();
        for (String url : urls) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(url);
            // Fixed suffix for topic-list thumbnails.
            imageInfo.setThumbnailUrl(url + "@!shqPic");
            imageList.add(imageInfo);
        }
        return imageList;
    }

    public static List<ImageInfo> getAddTopicImageInfoList(List<String> urls) {
        List<ImageInfo> imageList = new ArrayList<>();
        for (String url : urls) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(url);
            // The original URL doubles as the thumbnail, with no suffix.
            imageInfo.setThumbnailUrl(url);
            imageList.add(imageInfo);
        }
        return imageList;
    }

    /**
     * 将图片基地址转化为取缩略图的地址
     */
    public static List<ImageInfo> getTopicDetailImageInfoList(List<String> urls) {
        List<ImageInfo> imageList = new ArrayList<>();
        for (String url : urls) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(url);
            imageInfo.setThumbnailUrl(url + "@!shqPic");
            imageList.add(imageInfo);
        }
        return imageList;
    }

    public static List<ImageInfo> getRepairDetailImageInfoList(List<String> urls) {
        List<ImageInfo> imageList = new ArrayList<>();
        for (String url : urls) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(url);
            // Repair-detail thumbnail suffix, used by
            // FillContent.fillRepairDetailPictureImageList.
            imageInfo.setThumbnailUrl(url + "@!bxjlxqPicThum");
            imageList.add(imageInfo);
        }
        return imageList;
    }

}
