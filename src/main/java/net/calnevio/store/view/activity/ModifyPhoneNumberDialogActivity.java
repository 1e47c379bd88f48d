/*
 * Fills the code and number fields from the ModifyPhoneArgument extra, then asks
 * PhoneCodeViewModel for a phone code. Each code it returns replaces both the displayed code and
 * the kept id. Confirm reads the id and the field at tap time, and both buttons close the screen.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import broadcast.BroadcastManager;
import viewmodel.ViewModels;

import net.calnevio.store.R;
import net.calnevio.store.bean.ModifyPhoneArgument;
import net.calnevio.store.bean.PhoneCode;
import net.calnevio.store.viewmodel.PhoneCodeViewModel;

/**
 * Edits the phone number in a dialog. Confirm broadcasts "action.phone.code.changed" with the phone
 * code row id under UserInfoActivity.KEY_DATA (-1 for none) and the number under "key.data.second".
 */
public class ModifyPhoneNumberDialogActivity extends AppCompatActivity {
    /**
     * Key of the argument extra. start puts it and onCreate reads it with getSerializableExtra, so
     * the argument has to travel as a Serializable.
     */
    private static final String KEY_ARGUMENT = "key.argument";

    /**
     * Boxed so that "no code" can be told apart from an id. It stays null until the argument or a
     * lookup supplies one, and a null is sent as -1.
     */
    private Integer phoneCodeId;

    public static void start(Activity activity, ModifyPhoneArgument argument) {
        activity.startActivity(new Intent(activity, ModifyPhoneNumberDialogActivity.class).putExtra(KEY_ARGUMENT, argument));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_number_dialog);
        ModifyPhoneArgument argument = (ModifyPhoneArgument) getIntent().getSerializableExtra(KEY_ARGUMENT);
        TextView codeView = findViewById(R.id.phone_code);
        EditText numberView = findViewById(R.id.phone_input);
        if (argument != null) {
            phoneCodeId = argument.phoneCodeId;
            numberView.setText(argument.phone);
            if (!TextUtils.isEmpty(argument.phoneCode)) {
                // The "+" is added here, so phoneCode 62 shows as +62. An empty code leaves the
                // field as the layout set it.
                codeView.setText("+" + argument.phoneCode);
            }
        }
        // The argument's id, code and mcc go in as lookup inputs, each null when there is no
        // argument. Every code the LiveData emits overwrites the kept id, so confirm sends the id
        // from the latest lookup.
        ViewModels.of(this).get(PhoneCodeViewModel.class)
                .requestPhoneCode(phoneCodeId, argument == null ? null : argument.phoneCode, argument == null ? null : argument.mcc)
                .observe(this, (PhoneCode code) -> {
                    phoneCodeId = code.id;
                    codeView.setText("+" + code.pcc);
                });
        findViewById(R.id.confirm).setOnClickListener(v -> {
            // The number is trimmed before sending. Both values are read when Confirm is tapped,
            // not when the screen opens.
            Intent intent = new Intent("action.phone.code.changed")
                    .putExtra(UserInfoActivity.KEY_DATA, phoneCodeId == null ? -1 : phoneCodeId)
                    .putExtra("key.data.second", numberView.getText().toString().trim());
            BroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        });
        // Cancel closes the screen without sending anything.
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
    }
}
