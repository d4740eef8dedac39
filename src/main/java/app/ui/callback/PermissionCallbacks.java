/*
 * Reports permissions denied for a request code to the implementer.
 */
package app.ui.callback;

import java.util.List;

public interface PermissionCallbacks{

    void onPermissionsDenied(int requestCode, List<String> perms);

}
