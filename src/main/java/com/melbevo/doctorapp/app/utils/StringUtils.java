package com.melbevo.doctorapp.app.utils;

import java.io.UnsupportedEncodingException;

/**
 * Text helpers for the multipart upload.
 */
public class StringUtils {

    /**
     * Re-packs the text so that each char holds one byte of its UTF-8 form, as
     * MultipartUtility writes one byte per char.
     */
    public static String toUTF8(String text) throws UnsupportedEncodingException {
        return new String(text.getBytes("UTF-8"), "ISO-8859-1");
    }
}
