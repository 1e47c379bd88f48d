/*
 * Shows the Details tab of an app detail page from the game detail held by a view model looked up
 * through the host activity. newInstance stores whether the game is an APK in the arguments, and
 * onViewCreated reads that flag back. onViewCreated then observes the detail, and each successful
 * result is passed to bind, which fills three text views: the introduction, the what's-new line
 * and the facts. The APK flag decides whether version and size appear among the facts.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.core.common.viewmodel.AppDetailViewModel;
import net.calnevio.store.R;
import net.calnevio.store.bean.GameDetail;
import shared.core.base.model.Resource;
import viewmodel.ViewModels;

/** The Details tab of the app detail page: the game's introduction, what is new, and its facts (developer; version and size of an APK). */
public class AppDetailIntroFragment extends Fragment {
    /**
     * Argument key shared by newInstance, which writes the flag, and onViewCreated, which reads
     * it.
     */
    private static final String KEY_APK = "key.apk";

    public static AppDetailIntroFragment newInstance(boolean isApk) {
        AppDetailIntroFragment fragment = new AppDetailIntroFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_APK, isApk);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_detail_intro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // A bundle without the key falls back to true, so version and size are shown by default.
        final boolean isApk = requireArguments().getBoolean(KEY_APK, true);
        // The view model comes from the activity rather than this fragment, and observing with the
        // view's lifecycle owner stops updates once this view is destroyed.
        ViewModels.of(requireActivity()).get(AppDetailViewModel.class).getDetail().observe(getViewLifecycleOwner(),
                new Observer<Resource<GameDetail>>() {
                    @Override
                    public void onChanged(Resource<GameDetail> result) {
                        // Loading and failed results are ignored, so the views keep whatever was
                        // bound last.
                        if (Resource.isSuccess(result)) {
                            bind(view, Resource.getData(result), isApk);
                        }
                    }
                });
    }

    /**
     * The intro text falls back to the description when the introduction is empty. A line break is
     * added to the facts only before an entry that follows another, so empty fields leave no blank
     * lines. For example, on an APK with an empty developer, version 1.2 and size 30MB, the facts
     * are the version line and the size line with no leading break.
     */
    private void bind(View view, GameDetail detail, boolean isApk) {
        ((TextView) view.findViewById(R.id.app_detail_intro_text))
                .setText(!TextUtils.isEmpty(detail.introduction) ? detail.introduction : detail.description);
        TextView feature = view.findViewById(R.id.app_detail_intro_feature);
        // An empty what's-new text hides the whole line.
        feature.setVisibility(TextUtils.isEmpty(detail.newVersionFeature) ? View.GONE : View.VISIBLE);
        feature.setText(getString(R.string.app_detail_whats_new, detail.newVersionFeature));
        StringBuilder facts = new StringBuilder();
        if (!TextUtils.isEmpty(detail.developer)) {
            facts.append(getString(R.string.app_detail_developer, detail.developer));
        }
        // For a game that isn't an APK only the developer line can appear.
        if (isApk && !TextUtils.isEmpty(detail.version)) {
            facts.append(facts.length() > 0 ? "\n" : "").append(getString(R.string.app_detail_version, detail.version));
        }
        if (isApk && !TextUtils.isEmpty(detail.size)) {
            facts.append(facts.length() > 0 ? "\n" : "").append(getString(R.string.app_detail_size, detail.size));
        }
        ((TextView) view.findViewById(R.id.app_detail_intro_info)).setText(facts);
    }
}
