/*
 * Holds shared string keys and integer edit-type codes used across the app; nothing here is
 * computed.
 */
package com.solviria.filmeffects.common;

public class Common {

    /**
     * Each string value is the key itself, so a sender and a receiver match only when both use the
     * same constant.
     */
    public static final String URI_IMAGE = "uri_image";
    public static final String PROCESS = "process";
    public static final String BROADCAST_SEND_SCRATCH = "broadcast_send_scratch";
    public static final String SCRATCH_POSITION = "scratch_position";
    public static final String BROADCAST_SEND_OVERLAY = "broadcast_send_overlay";
    public static final String OVERLAY_POSITION = "overlay_position";
    public static final String OVERLAY_PATH = "overlay_path";
    public static final String SCRATCH_PATH = "scratch_path";
    public static final String SEND_PROCESS = "send_process";
    public static final String BROARDCAST_SEND_PROCESS = "broardcast_send_process";
    public static final String TYPE_EDIT = "type_edit";

    //adjustment
    public static final int EXPOSURE = 1;
    public static final int BRIGHTNESS = 2;
    public static final int CONTRAST = 3;
    public static final int SATURATION = 4;
    public static final int SHARPEN = 5;

    //effects
    public static final int VIGNETTE = 6;
    public static final int BLEND = 7;
    public static final int OVERLAY = 8;


    /**
     * TEMPERATURE and HIGHLIGHT carry on the numbering after the effect codes, so all ten codes
     * from 1 to 10 stay distinct.
     */
    public static final int TEMPERATURE = 9;
    public static final int HIGHLIGHT = 10;

}
