package coindialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.calnevio.store.R;
import net.calnevio.store.lanrolix.bean.CheckDialogBean;

/**
 * The points centre's "play a little more" dialog: the coins still to earn and the minutes of play
 * they need for the game of the task, a button that opens the game and a close button.
 */
public class CoinDialog extends Dialog {
    private OnPlayNowListener onPlayNow;
    private OnCloseListener onClose;

    public CoinDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_coin);
        findViewById(R.id.tv_play_now).setOnClickListener(v -> {
            if (onPlayNow != null) {
                onPlayNow.onPlayNow(this);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (onClose != null) {
                onClose.onClose(this);
            }
        });
    }

    public CoinDialog setData(CheckDialogBean bean) {
        ((TextView) findViewById(R.id.tv_coin_num)).setText("+" + bean.moreCoins);
        TextView gameName = findViewById(R.id.tv_game_name);
        gameName.setText(bean.game != null ? bean.game.name : null);
        gameName.setVisibility(bean.game != null ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_time)).setText(bean.morePlayTime + " min");
        return this;
    }

    public CoinDialog setOnPlayNow(OnPlayNowListener listener) {
        this.onPlayNow = listener;
        return this;
    }

    public CoinDialog setOnClose(OnCloseListener listener) {
        this.onClose = listener;
        return this;
    }

    public interface OnPlayNowListener {
        void onPlayNow(CoinDialog dialog);
    }

    public interface OnCloseListener {
        void onClose(CoinDialog dialog);
    }
}
