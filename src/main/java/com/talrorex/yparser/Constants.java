package com.talrorex.yparser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs of the YouTube Data API v3 search call. The API's address is the system property yparser.api
 * and the key is yparser.key, both read when a URL is built.
 */
public class Constants {
    public static String GetBaseUrlHome(String type) {
        return GetBaseUrlSearch(type);
    }

    public static String GetPagingTokenUrlHome(String type, String token) {
        return GetPagingTokenUrlSearch(type, token);
    }

    public static String GetBaseUrlSearch(String query) {
        try {
            return System.getProperty("yparser.api", "https://www.googleapis.com/youtube/v3/")
                    + "search?part=snippet&type=video&maxResults=20&q=" + URLEncoder.encode(query, "UTF-8")
                    + "&key=" + System.getProperty("yparser.key", "");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String GetPagingTokenUrlSearch(String query, String token) {
        return GetBaseUrlSearch(query) + "&pageToken=" + token;
    }
}
