/*
 * Loads and saves the start-up data object in preferences; the first read creates a default model
 * with paytype 2 and stores it, so later reads return the stored object.
 */
package app.splash;

import android.content.Context;

import com.belnetia.wsapp.model.StartDataModel;

import app.util.PrefsHelper;

public class StartDataStore {

    public static StartDataModel loadStartData(Context context) {
        StartDataModel data = (StartDataModel) PrefsHelper.readObjectPref(context, "startdata_file", "startdata_key");
        if (data != null) {
            return data;
        }

        data = new StartDataModel();
        data.setPaytype(2);
        PrefsHelper.saveObjectPref(context, data, "startdata_file", "startdata_key");
        return data;
    }

    public static void saveStartData(Context context, StartDataModel data) {
        PrefsHelper.saveObjectPref(context, data, "startdata_file", "startdata_key");
    }

}
