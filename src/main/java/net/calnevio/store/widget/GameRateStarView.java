/*
 * A five-star rating row. Each star carries its 1-based rank as a tag, and a click sets the rating
 * to that rank and notifies the listener. setRate applies a rating from code, clamped to 0..5,
 * without notifying. Stars up to the rating take a drawable chosen by the rating, and the rest
 * take the normal drawable.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.calnevio.store.R;

public class GameRateStarView extends ConstraintLayout implements View.OnClickListener {

	public interface OnRateChangedListener {
		void onRateChanged(int newRate);
	}

	private OnRateChangedListener rateListener;
	private final ImageView[] starViews = new ImageView[5];
	private int rate = 0;

	public GameRateStarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GameRateStarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_rate_star, this, true);
		starViews[0] = findViewById(R.id.rate11);
		starViews[1] = findViewById(R.id.rate21);
		starViews[2] = findViewById(R.id.rate31);
		starViews[3] = findViewById(R.id.rate41);
		starViews[4] = findViewById(R.id.rate51);
		for (int i = 0; i < starViews.length; i++) {
			starViews[i].setOnClickListener(this);
			starViews[i].setTag(i + 1);
		}
	}

	private void updateStars(int normalImageResId, int end) {
		for (int i = 0; i < starViews.length; i++) {
			ImageView imageView = starViews[i];
			// end is rate - 1, so rating 0 gives end -1 and every star normal; rating 4 puts the
			// good drawable on stars 0..3 and normal on the last.
			if (i <= end) {
				imageView.setImageResource(normalImageResId);
			} else {
				imageView.setImageResource(R.drawable.rate_start_normal);
			}
		}
	}

	public int getRate() {
		return rate;
	}

	@Override
	public void onClick(View v) {
		int newRate = 0;
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			newRate = (int) tag;
		}

		// The listener is called on every click, even when the rating does not change.
		if (rate != newRate) {
			applyRate(newRate);
		}

		if (rateListener != null) {
			rateListener.onRateChanged(newRate);
		}
	}

	public void setOnRateChangedListener(OnRateChangedListener rateListener) {
		this.rateListener = rateListener;
	}

	public void setRate(int rate) {
		if (rate < 0) {
            rate = 0;
        }
		applyRate(rate > 5 ? 5 : rate);
	}

	private void applyRate(int rate) {
		this.rate = rate;
		int normalImageResId;
		// Ratings 0 to 3 use poor, 4 uses good and 5 uses great; for 0 the choice is never shown
		// because no star is filled.
		if (rate <= 3) {
			normalImageResId = R.drawable.rate_start_poor;
		} else if (rate <= 4) {
			normalImageResId = R.drawable.rate_start_good;
		} else {
			normalImageResId = R.drawable.rate_start_great;
		}

		updateStars(normalImageResId, rate - 1);
	}
}
