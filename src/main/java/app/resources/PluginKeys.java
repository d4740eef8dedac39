package app.resources;

/**
 * Keys of the picture result handed back to the send screens.
 */
public class PluginKeys {

    /**
     * Intent extra with the picked or taken picture paths (ArrayList of String).
     */
    public static final String PICKER_PATH_KEY = "picker_path";

    /**
     * Result code of a picture request that could not use the camera.
     */
    public static final int REQUEST_CROP = 2;
}
