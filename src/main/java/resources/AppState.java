package resources;

/**
 * The holder of Constants under another name: Log is Constants.LogBuffer.
 */
public class AppState extends Constants {

    public static class Log extends LogBuffer {
    }
}
