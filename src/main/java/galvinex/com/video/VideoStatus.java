/*
 * Plain mutable holder for five playback-state values, all set together by the single constructor;
 * nothing here checks the units or ranges of duration and currentPosition.
 */
package galvinex.com.video;

public class VideoStatus {
    public boolean isPauseCalled;
    public boolean needAutoPalyOnDetach;
    public boolean hasStarted;
    public int duration;
    public int currentPosition;

    public VideoStatus(boolean isPauseCalled, boolean needAutoPalyOnDetach, boolean hasStarted, int duration, int currentPosition) {
        this.isPauseCalled = isPauseCalled;
        this.needAutoPalyOnDetach = needAutoPalyOnDetach;
        this.hasStarted = hasStarted;
        this.duration = duration;
        this.currentPosition = currentPosition;
    }
}
