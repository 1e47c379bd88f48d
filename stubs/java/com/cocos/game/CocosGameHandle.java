/*
 * Stand-in for the Cocos game runtime's CocosGameHandle (a running game), used by
 * net/calnevio/store/runtime/view/activity/GameActivity. The stand-in runtime (class u) hands one
 * (u.Handle, a plain game view) for each game it runs; this gives the handle's type and the
 * listener types the activity implements.
 */
package com.cocos.game;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

public interface CocosGameHandle {
    enum Permission {
        CAMERA,
        LOCATION,
        RECORD,
        USER_INFO,
        WRITE_PHOTOS_ALBUM
    }

    interface GameAuthoritySettingHandle {
        void finish();
    }

    interface GameAuthDialogHandle {
        void handleGamePermission(Permission permission, boolean granted);

        void handleSystemPermission(Permission permission, boolean granted);
    }

    interface GameOpenSettingDialogListener {
        void onSettingDialogOpen(GameAuthoritySettingHandle settingHandle, Map<Permission, Boolean> permissionMap);

        void onPermissionChanged(Permission permission, boolean granted);
    }

    interface GameQueryPermissionDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle authDialogHandle, Permission permission);
    }

    interface GameOpenSysPermTipDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle authDialogHandle, Permission permission);
    }

    interface GameRunScriptListener {
        void onSuccess(String result, Bundle data);

        void onFailure(Throwable ex);
    }

    /** Receives the game's custom commands (implemented by the app's CustomCommandHandler). */
    interface CustomCommandListener {
    }

    View getGameView();

    void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener);

    void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener);

    void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener);

    void setCustomCommandListener(CustomCommandListener listener);

    void runScript(String script, GameRunScriptListener listener);

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);
}
