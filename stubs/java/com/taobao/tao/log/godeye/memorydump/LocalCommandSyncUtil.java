// Stand-in for godeye's local command store: keeps a controller's last command across restarts.
package com.taobao.tao.log.godeye.memorydump;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tao.log.godeye.api.control.AbsCommandController;

public class LocalCommandSyncUtil {
    private final SharedPreferences preferences;

    public LocalCommandSyncUtil(Context context, String groupName) {
        preferences = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
    }

    public String getRawCommandString(AbsCommandController controller) {
        return preferences.getString("command_" + controller.opCode, null);
    }

    public void saveRawCommandString(AbsCommandController controller, String command) {
        preferences.edit().putString("command_" + controller.opCode, command).apply();
    }

    public void removeLocalCommand(AbsCommandController controller) {
        preferences.edit().remove("command_" + controller.opCode).apply();
    }
}
