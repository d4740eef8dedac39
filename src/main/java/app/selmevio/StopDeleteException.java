/*
 * Signals DeleteTask to abandon deletion when its listener asks to stop.
 */
package app.selmevio;

import java.io.IOException;

public class StopDeleteException extends IOException {
    public StopDeleteException(String message) {
        super(message);
    }
}
