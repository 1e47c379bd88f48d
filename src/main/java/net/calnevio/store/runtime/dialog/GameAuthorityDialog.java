/*
 * Shows the game's permissions as read-only switches and keeps them current. setPermissions must
 * come before the dialog is first shown, because onCreate builds one row per map entry at that
 * moment and rows holds only those rows. updatePermission then writes the new grant into the same
 * map and, when a row exists, into its switch.
 */
package net.calnevio.store.runtime.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.cocos.game.CocosGameHandle;

import java.util.EnumMap;
import java.util.Map;

import net.calnevio.store.runtime.R;

/**
 * The game's permission settings: one row per permission the game asked for, switched on when it
 * is granted. The game reports each change (updatePermission); the settings handle is finished by
 * whoever listens for the dialog's dismissal.
 */
public class GameAuthorityDialog extends Dialog {
    /**
     * Maps each permission to its switch. It is filled in onCreate and is empty before that.
     */
    private final Map<CocosGameHandle.Permission, Switch> rows = new EnumMap<>(CocosGameHandle.Permission.class);
    /**
     * Holds the caller's map itself, so updatePermission writes into that caller's map.
     */
    private Map<CocosGameHandle.Permission, Boolean> permissions;

    public GameAuthorityDialog(Activity activity, CocosGameHandle.GameAuthoritySettingHandle settingHandle) {
        super(activity);
    }

    public void setPermissions(Map<CocosGameHandle.Permission, Boolean> permissions) {
        this.permissions = permissions;
    }

    /**
     * Before onCreate, or for a permission without a row, only the map changes; onCreate later
     * builds the rows from that map.
     */
    public void updatePermission(CocosGameHandle.Permission permission, boolean granted) {
        if (permissions != null) {
            permissions.put(permission, granted);
        }
        Switch row = rows.get(permission);
        if (row != null) {
            row.setChecked(granted);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.permission_title);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (permissions != null) {
            for (Map.Entry<CocosGameHandle.Permission, Boolean> entry : permissions.entrySet()) {
                Switch row = new Switch(getContext());
                row.setText(labelOf(entry.getKey()));
                // A null grant shows as off.
                row.setChecked(Boolean.TRUE.equals(entry.getValue()));
                // Not clickable: the user cannot flip a switch here, so its state comes only from
                // the map and updatePermission.
                row.setClickable(false);
                rows.put(entry.getKey(), row);
                list.addView(row);
            }
        }
        setContentView(list);
    }

    /**
     * Any permission outside the four named cases gets the album label.
     */
    private static int labelOf(CocosGameHandle.Permission permission) {
        switch (permission) {
            case CAMERA:
                return R.string.permission_camera;
            case LOCATION:
                return R.string.permission_location;
            case RECORD:
                return R.string.permission_record;
            case USER_INFO:
                return R.string.permission_user_info;
            default:
                return R.string.permission_album;
        }
    }
}
