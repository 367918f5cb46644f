// Stand-in for the device camera behind CaptureActivity (a camera can't be had under this host).
// It holds the next preview frame as the camera would deliver it: the luminance (Y) plane of a
// width x height frame, one byte per pixel, row by row. Whoever plays the camera (a test, a try)
// puts a frame, e.g. an image of a code made from its text; CaptureActivity takes it and decodes it.
package com.alvoria.zxing;

public final class CameraFrameSource {

    public static final class Frame {
        public final byte[] luminance;
        public final int width;
        public final int height;

        Frame(byte[] luminance, int width, int height) {
            this.luminance = luminance;
            this.width = width;
            this.height = height;
        }
    }

    private static Frame next;

    /** The camera sees this frame next. */
    public static synchronized void put(byte[] luminance, int width, int height) {
        next = new Frame(luminance, width, height);
    }

    /** The next preview frame, or null while the camera has none; a frame is handed out once. */
    public static synchronized Frame take() {
        Frame frame = next;
        next = null;
        return frame;
    }
}
