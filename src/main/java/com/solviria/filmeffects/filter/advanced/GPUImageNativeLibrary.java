package com.solviria.filmeffects.filter.advanced;

public class GPUImageNativeLibrary {
    static {
        // Loads the native library when the class is first used. Without it the native methods
        // below cannot run.
        System.loadLibrary("gpuimage-library");
    }

    /**
     * Converts YUV input data to RGBA
     * 
     * @param data The byte array of YUV input data
     * @param width The width
     * @param height The height
     * @param output The integer array to be filled with the converted output data
     */
    public native static void YUVtoRBGA(byte[] data, int width, int height, int[] output);
    public native static void YUVtoARBG(byte[] data, int width, int height, int[] output);
}
