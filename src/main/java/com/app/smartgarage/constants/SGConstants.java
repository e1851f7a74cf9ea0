/*
 * Shared date-time patterns and key names.
 */
package com.app.smartgarage.constants;

public interface SGConstants {
    String DATE_TIME_FORMAT="MMM dd, yyyy HH:mm";
    String DATE_TIME_FORMAT_AM_PM="MMM dd, yyyy hh:mm a";
    /**
     * T and Z are quoted literals, so Z is matched as text and not read as a zone offset.
     */
    String DATE_TIME_ZONE_FORMAT="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    String LOGIN_INFO="LOGIN_INFO";
    String VEHICLE_INFO="VEHICLE_INFO";
    String ADDRESS_INFO="ADDRESS_INFO";
    String URL_WHATSAPP = "com.whatsapp";
}
