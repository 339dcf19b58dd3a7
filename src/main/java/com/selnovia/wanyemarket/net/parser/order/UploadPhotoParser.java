/*
 * Copies the imageUrl and imagePath attributes of the response element itself into the two String
 * fields; absent ones stay null.
 */
package com.selnovia.wanyemarket.net.parser.order;

import com.selnovia.wanyemarket.net.ResultParser;

/** 上传图片 <response code msg imageUrl imagePath/> */
public class UploadPhotoParser extends ResultParser {

    private String imageUrl;
    private String imagePath;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }
}
