package detection;

/**
 * Receives the camera's preview frames, one at a time, on the camera source's worker thread.
 */
public interface FrameProcessor {

    /**
     * Processes one preview frame in NV21 format of the given size.
     */
    void process(byte[] frame, int width, int height);
}
