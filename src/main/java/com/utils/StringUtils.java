package com.utils;

public class StringUtils {

    /** The event API's base address. */
    public static final String API_URL_HEADER_FOR_VISITOR_AND_SPEAKER = "https://api.eventapp.example/";
}
