/*
 * Fills the panel's message with a game's name and description fetched from the server once the
 * view is built.
 */
package net.calnevio.store.runtime.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.GameDetailApi;
import app.net.result.BaseResponse2;
import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A game's detail over the running game (key.data, the game id): its name and description. */
public class GameDetailFragment extends GamePanelFragment {
    @Override
    protected int getTitleRes() {
        return R.string.game_detail_title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView message = view.findViewById(R.id.panel_message);
        // Without arguments the id 0 is requested.
        int gameId = getArguments() == null ? 0 : getArguments().getInt("key.data");
        HttpClientFactory.create(GameDetailApi.class).get(String.valueOf(gameId)).enqueue(new Callback<BaseResponse2<GameDetail>>() {
            @Override
            public void onResponse(Call<BaseResponse2<GameDetail>> call, Response<BaseResponse2<GameDetail>> response) {
                GameDetail detail = response.body() == null ? null : BaseResponse2.extractData(response.body());
                // The answer can arrive after the panel is gone, so the text is set only while the
                // fragment is still added; a missing body or data leaves the message hidden.
                if (detail != null && isAdded()) {
                    // A null description shows only the name; otherwise the name and description
                    // go on separate lines.
                    message.setText(detail.description == null ? detail.name : detail.name + "\n" + detail.description);
                    message.setVisibility(View.VISIBLE);
                }
            }

            // A failed request leaves the message hidden, as the base panel set it.
            @Override
            public void onFailure(Call<BaseResponse2<GameDetail>> call, Throwable t) {
            }
        });
    }
}
