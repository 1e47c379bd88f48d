/*
 * Shows a bottom-anchored dialog that lets the user pick a year from 1930 to 2024. The chosen year
 * is written back, as a decimal string, into the activity-scoped ProfileEditViewModel through
 * getNicknameError. initView binds the views and fetches that view model. onFirstShow reads the
 * same LiveData to preset the picker, so it needs initView to have run first. onStart sizes and
 * places the window.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import resources.LayoutIds;
import account.ProfileEditViewModel;
import resources.ViewIds;
import app.list.BaseDialogFragment;

import viewmodel.ViewModels;

import net.calnevio.store.util.DisplayUtil;

public class BirthYearDialog extends BaseDialogFragment implements View.OnClickListener {

    private NumberPicker yearPicker;
    private TextView positiveButton;
    private TextView negativeButton;

    private ProfileEditViewModel viewModel;

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        yearPicker.setMinValue(1930);
        yearPicker.setMaxValue(2024);
        // The stored value is the string written by onClick. A year the user picked earlier
        // reappears as the preset.
        String oldYear = viewModel.getNicknameError().getValue();
        if (TextUtils.isEmpty(oldYear)) {
            yearPicker.setValue(1995);
        } else {
            // A non-numeric stored value, such as "abc", makes parseInt throw and falls back to
            // 1995, just like an empty one.
            try {
                yearPicker.setValue(Integer.parseInt(oldYear));
            } catch (Exception e) {
                yearPicker.setValue(1995);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.dialog_birth_year;
    }

    @Override
    protected void initView(View view) {
        viewModel = ViewModels.getProvider(getActivity()).get(ProfileEditViewModel.class);
        positiveButton = view.findViewById(ViewIds.tv_positive);
        negativeButton = view.findViewById(ViewIds.tv_negative);
        yearPicker = view.findViewById(ViewIds.number_picker);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        // Shows each year as a plain decimal number.
        yearPicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            // Example: picking 1988 stores "1988", which onFirstShow parses back the next time the
            // dialog opens.
            viewModel.getNicknameError().setValue(String.valueOf(yearPicker.getValue()));
            dismiss();
        } else if (v == negativeButton) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window win = getDialog().getWindow();
            if (win == null) {
                // Without a window the default dialog look is kept.
                return;
            }
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            WindowManager.LayoutParams winParams = win.getAttributes();
            // The width is the full screen width minus 32dp. With centred gravity that leaves 16dp
            // at each side. If dpToPx(32) is 96 on a 1080px screen, the width is 984px.
            winParams.width = Resources.getSystem().getDisplayMetrics().widthPixels - DisplayUtil
                    .dpToPx(32.0F);
            // With BOTTOM gravity, y is the gap above the bottom edge of the screen.
            winParams.y = DisplayUtil.dpToPx(24.0F);
            win.setAttributes(winParams);
        }
    }

    public String getTagName() {
        return null;
    }
}
