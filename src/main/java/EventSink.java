/**
 * Anything that takes the frame's events: screens, their widgets and list listeners.
 */
public interface EventSink {
    boolean handleEvent(int what, int param, Object obj);
}
