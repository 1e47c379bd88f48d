/*
 * Shows a rating page where the user picks one to five stars, ticks reasons from a list built for
 * that rating and may type free text. Depending on the rating, the page then either submits the
 * feedback through RatingFeedbackViewModel or first offers a dialog that opens the app market. The
 * star listener rebuilds the FeedbackItem list with buildHints, hands it to FeedbackAdapter and
 * reveals the reason panel on the first change. submitFeedback later reads the selected items and
 * their bound positions back from the adapter. State shared across these steps lives in the fields
 * rating, gpGuideShown, items and loadingDialog. KvStores keeps the last close time, a success
 * flag and unsent text between visits, and analytics events are sent at each show, click and
 * close.
 */
package net.calnevio.store.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import font.FontLoader;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.login.bean.RatingFeedbackBody;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.utils.AppRatingUtils;
import net.calnevio.store.utils.KeyboardUtils;
import net.calnevio.store.utils.UiUtils;
import net.calnevio.store.viewmodel.RatingFeedbackViewModel;
import network.NetworkMonitor;
import app.net.result.BaseResponse2;
import app.storage.KvStores;

/**
 * Rating Feedback page
 */
public class RatingFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Adapter over the list of FeedbackItem objects; each item holds its own selected flag, so
     * selection survives view recycling and is read back by getSelectedItems at submit time.
     */
    public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
        /**
         * Starts as the same list object as the activity's items field; setItems swaps the
         * reference without notifying, so callers must call notifyDataSetChanged afterwards, as
         * the rating listener does.
         */
        private List<FeedbackItem> items;

        public FeedbackAdapter(List<FeedbackItem> items) {
            this.items = items;
        }

        /**
         * Apply typeface to the specified TextView based on whether it's selected or not.
         *
         * @param context    The context used to access resources.
         * @param textView   The TextView to apply the typeface to.
         * @param isSelected Indicates whether the TextView is selected or not.
         */
        private void applyTypeface(Context context, TextView textView, boolean isSelected) {
            // Selected rows get the medium font through FontLoader, which is handed the
            // main-thread handler; unselected rows switch back to the regular face at once.
            if (isSelected) {
                FontLoader.applyFont(context, net.calnevio.store.R.font.roboto_medium_500, textView, ThreadUtils.mainHandler());
            } else {
                textView.setTypeface(UiUtils.getRegularTypeface());
            }
        }

        /**
         * Get a list of selected FeedbackItems.
         *
         * @return A list of FeedbackItem objects that are selected.
         */
        public List<FeedbackItem> getSelectedItems() {
            // Walks the full list in order, so the result keeps display order; with nothing
            // selected it returns an empty list and submitFeedback then sends an empty reason
            // string.
            List<FeedbackItem> selectedItems = new ArrayList<>();
            for (FeedbackItem item : items) {
                if (item.isSelected()) {
                    selectedItems.add(item);
                }
            }
            return selectedItems;
        }

        @Override
        public void onBindViewHolder(@NonNull FeedbackViewHolder feedbackViewHolder, int position) {
            // Records the adapter position on the item so submitFeedback can report which rows
            // were chosen, e.g. rows 0 and 3 become "0-3" in the analytics value; an item never
            // bound keeps position 0.
            items.get(position).setPosition(position);
            feedbackViewHolder.bind(items.get(position));
        }

        /**
         * Create a new FeedbackViewHolder for the RecyclerView.
         *
         * @param viewGroup The parent view group into which the new view will be added.
         * @param viewType  The view type for the new view (not used in this implementation)
         * @return A new instance of FeedbackViewHolder for the RecyclerView.
         */
        @NonNull
        @Override
        public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the row view to its
            // parent itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(net.calnevio.store.R.layout.rating_feedback_item, viewGroup, false);
            return new FeedbackViewHolder(view);
        }


        /**
         * Set the list of FeedbackItem instances displayed in the RecyclerView.
         *
         * @param items The list of FeedbackItem instances to set.
         */
        public void setItems(List<FeedbackItem> items) {
            // Only the reference changes here; the caller must trigger the redraw.
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Zero before any star is chosen, because the activity starts with an empty list, so
            // the list stays blank until the first rating.
            return items.size();
        }

        /**
         * FeedbackViewHolder represents a single item in the RecyclerView.
         */
        public class FeedbackViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row's only text view; its selected state drives the row's look and mirrors
             * FeedbackItem.selected.
             */
            public TextView feedbackText;

            /**
             * Create a new FeedbackViewHolder instance with the specified itemView and initialize views.
             *
             * @param itemView The root view of the list item.
             */
            public FeedbackViewHolder(@NonNull View itemView) {
                super(itemView);
                feedbackText = itemView.findViewById(net.calnevio.store.R.id.feedbackText);
            }

            /**
             * Toggle the selection of the item when it is clicked.
             *
             * @param item The FeedbackItem shown by this ViewHolder.
             */
            private void onItemClick(FeedbackItem item, View v) {
                // Toggle the selected state of the TextView and apply typeface accordingly
                boolean isSelected = !feedbackText.isSelected();
                // The new state comes from the view's current selected flag, which bind set from
                // the item, so view and item stay in step: a tap on an unselected row makes both
                // true, a second tap makes both false.
                feedbackText.setSelected(isSelected);
                item.setSelected(isSelected);
                applyTypeface(itemView.getContext(), feedbackText, isSelected);
            }

            /**
             * Bind data to this ViewHolder and set up click listeners.
             *
             * @param item The FeedbackItem for this ViewHolder.
             */
            public void bind(FeedbackItem item) {
                // The label is resolved from the item's string resource at bind time, through the
                // row's context.
                feedbackText.setText(item.getText(itemView.getContext()));
                // Restoring the selected state from the item matters for recycled holders, which
                // would otherwise keep the previous row's state.
                feedbackText.setSelected(item.selected);
                applyTypeface(itemView.getContext(), feedbackText, item.selected);
                // Also sets the medium or regular typeface directly from item.selected, so the row
                // shows a matching face right away.
                feedbackText.setTypeface(item.selected ? UiUtils.getMediumTypeface() : UiUtils.getRegularTypeface());
                // A fresh listener captures this bind's item each time, so a recycled holder
                // toggles the item it now shows, not the one it showed before.
                itemView.setOnClickListener(v -> onItemClick(item, v));
            }
        }
    }

    /**
     * One reason row: a string resource id, a selected flag starting false and the position last
     * bound. Because buildHints creates new items on every rating change, any earlier selection is
     * dropped when the user changes the stars.
     */
    public class FeedbackItem {
        private int hintRes;
        private boolean selected;

        /**
         * Set only in onBindViewHolder; stays 0 until the row is bound.
         */
        private int position;

        public FeedbackItem(int hintRes) {
            this.hintRes = hintRes;
            this.selected = false;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Resolves the label on each call rather than caching it; submitFeedback calls it with the
         * activity as context.
         */
        public String getText(Context context) {
            return context.getResources().getString(hintRes);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Named levels for whole-star ratings one to five, used to pick the rating text and the reason
     * list.
     */
    enum RatingLevel {
        VERY_UNSATISFIED(1),
        UNSATISFIED(2),
        NEUTRAL(3),
        SATISFIED(4),
        VERY_SATISFIED(5);

        int value;

        RatingLevel(int value) {
            this.value = value;
        }

        /**
         * Retrieves the RatingLevel enum constant that matches the given integer value.
         *
         * @param value The integer value to match with the RatingLevel enum constant.
         * @return The RatingLevel enum constant that matches the provided value, or null if no match is found.
         */
        private static RatingLevel fromValue(int value) {
            // Linear scan over the five constants; 0 or any value above 5 yields null.
            for (RatingLevel level : RatingLevel.values()) {
                if (level.getValue() == value) {
                    return level;
                }
            }
            return null;
        }

        /**
         * Gets the integer value associated with this RatingLevel enum constant.
         *
         * @return The integer value corresponding to this RatingLevel constant.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Gets the resource ID of the text associated with the given rating level.
     *
     * @param rating The RatingLevel enum constant for which to retrieve the text resource ID.
     * @return The resource ID of the text associated with the provided rating level.
     */
    public static int getRatingTextRes(RatingLevel rating) {
        int ratingTextRes;
        // NEUTRAL has no case of its own and takes the default branch, which returns the neutral
        // text.
        switch (rating) {
            case VERY_UNSATISFIED:
                ratingTextRes = net.calnevio.store.R.string.rating_feedback_very_unsatisfied;
                break;
            case UNSATISFIED:
                ratingTextRes = net.calnevio.store.R.string.rating_feedback_unsatisfied;
                break;
            case SATISFIED:
                ratingTextRes = net.calnevio.store.R.string.rating_feedback_satisfied;
                break;
            case VERY_SATISFIED:
                ratingTextRes = net.calnevio.store.R.string.rating_feedback_very_satisfied;
                break;
            default:
                ratingTextRes = net.calnevio.store.R.string.rating_feedback_neutral;
                break;
        }
        return ratingTextRes;
    }

    /**
     * Log tag used by startIfNeeded.
     */
    private static final String TAG = "RatingFeedbackActivity";

    /**
     * Wraps the free-text input; shown only for ratings below four.
     */
    private LinearLayout inputContainer;

    private EditText feedbackEdit;

    private ImageView editIcon;

    private TextView subscriptionText;

    private ImageView scoreGuideCloseImage;

    private LinearLayout localFeedbackContainer;

    /**
     * Receives the gradient drawable built in setupFeedbackBackground.
     */
    private LinearLayout feedbackBackground;

    /**
     * Whole-star rating from the bar; stays 0 until the user first changes the stars.
     */
    private int rating;

    private RatingBar ratingBar;

    private View submitButton;

    /**
     * Non-null only while a progress dialog is up; showLoadingDialog and dismissDialog use it as a
     * guard so they never stack two dialogs.
     */
    private Dialog loadingDialog;

    /**
     * Set when the market dialog is first built; after that, a submit press for a rating above
     * three goes to submitFeedback instead of reopening the dialog.
     */
    private boolean gpGuideShown = false;


    private RecyclerView recyclerView;

    /**
     * Current reason rows for the chosen rating; replaced by buildHints on each star change.
     */
    private List<FeedbackItem> items = new ArrayList<>();


    private FeedbackAdapter adapter;

    /**
     * Handle the result of a feedback submission and update the UI accordingly.
     *
     * @param code The result code of the feedback submission.
     *             Possible values are:
     *             - 1:               The submission has just started; nothing is changed.
     *             - 200:             The feedback submission was successful.
     *             - Any other value: The feedback submission failed.
     */
    private void onSubmitResult(int code) {
        // Code 1 is sent by submitFeedback right after the loading dialog appears and changes
        // nothing, so the dialog stays up.
        if (code == 1) {
            return;
        }
        boolean feedbackSuccess;
        if (code == 200) {
            feedbackSuccess = true;
        } else {
            // Handle failure case
            feedbackSuccess = false;
        }

        // Any code other than 200, such as the 500 sent on a failed response, shows the failure
        // toast, makes the submit button visible and then falls through to close the loading
        // dialog; 200 only closes the dialog.
        if (!feedbackSuccess) {
            ToastUtil.showResToast(this, net.calnevio.store.R.string.rating_feedback_submit_failed, Toast.LENGTH_SHORT);
            submitButton.setVisibility(View.VISIBLE);
        }
        dismissDialog();
    }

    /**
     * Dismiss the displayed dialog if it exists.
     */
    private void dismissDialog() {
        if (null == loadingDialog) {
            return;
        }
        loadingDialog.dismiss();
        // Clearing the field lets showLoadingDialog create a new dialog on the next submit.
        loadingDialog = null;
    }

    private void reportBackClose() {
        // isShown is true only when the container and all its ancestors are visible, so once stars
        // have been chosen the close event is tagged with the reason popup, and with this page
        // otherwise.
        if (localFeedbackContainer.isShown()) {
            EventClientProvider.getClient().newEvent().setAction("Click")
                    .getHeaderElement().setName("rate").getModuleElement().setName("ratepop2").getPageElement().getModuleElement().setName("ratepop2")
                    .setName("Click").getBuilder().getHeaderElement().setName("Close").buildEvent();
        } else {
            EventClientProvider.getClient().newEvent().setAction("Click").attachTo(this)
                    .getSubElement().getRootElement().setName("Close").buildEvent();
        }
        // Stores the close time in the default store whichever branch ran; both the close icon and
        // the back key reach this.
        KvStores.defaultStore().putLong("key.game.lastFeedbackTime", System.currentTimeMillis());
    }

    /**
     * Set up the background for the feedback layout with a gradient and rounded corners.
     */
    private void setupFeedbackBackground() {
        // Define gradient colors
        int[] gradientColors = {
                ContextCompat.getColor(this, net.calnevio.store.R.color.rating_feedback_gradient_color_1),
                ContextCompat.getColor(this, net.calnevio.store.R.color.rating_feedback_gradient_color_2),
                ContextCompat.getColor(this, net.calnevio.store.R.color.rating_feedback_gradient_color_3)
        };

        // Create a GradientDrawable with gradient colors and rounded corners
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A rectangle filled with a left-to-right linear gradient through the three colours.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(gradientColors);
        int cornerRadius = DisplayUtil.dpToPx(3.0f); // Set corner radius to 3dp
        // GradientDrawable reads these eight values as an x and y radius per corner, which is why
        // each corner has two entries.
        gradientDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius, // Top-left corner
                cornerRadius, cornerRadius, // Top-right corner
                0, 0,                                                  // Bottom-right corner (square)
                0, 0                                                  // Bottom-left corner (square)
        });
        // Set the gradient drawable as the background of the feedbackBackground LinearLayout
        feedbackBackground.setBackground(gradientDrawable);
    }

    /**
     * Builds and shows the market prompt from its custom layout. gpGuideShown is set first, so
     * even if the dialog is not shown because the activity is finishing, later submit presses skip
     * it.
     */
    private void showGoDialog() {
        gpGuideShown = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        View gpCustomView = inflater.inflate(net.calnevio.store.R.layout.dialog_rating_feedback_go_gp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView goNowButton = gpCustomView.findViewById(net.calnevio.store.R.id.go_now);
        TextView gpGuideText = gpCustomView.findViewById(net.calnevio.store.R.id.rating_gp_guide_text);
        gpGuideText.setTypeface(UiUtils.getRegularTypeface());
        ImageView gpGuideClose = gpCustomView.findViewById(net.calnevio.store.R.id.rating_gp_guide_close);
        builder.setView(gpCustomView);
        AlertDialog dialog = builder.create();
        goNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the go_now click event under the gppop module before leaving the page.
                EventClientProvider.getClient().newEvent().setAction("Click")
                        .getHeaderElement().setName("rate").getModuleElement().setName("gppop").getPageElement().getModuleElement().setName("gppop")
                        .setName("Click").getBuilder().getHeaderElement().setName("go_now").buildEvent();
                // Opens the market page for this app's own package name, then stores the success
                // flag even though no feedback body was sent, dismisses the dialog and finishes
                // the page.
                AppRatingUtils.openMarket(RatingFeedbackActivity.this, getPackageName());
                KvStores.defaultStore().putBoolean("key.game.lastFeedbackSuccess", true);
                dialog.dismiss();
                finish();
            }
        });

        gpGuideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the Close click event under the gppop module.
                EventClientProvider.getClient().newEvent().setAction("Click")
                        .getHeaderElement().setName("rate").getModuleElement().setName("gppop").getPageElement().getModuleElement().setName("gppop")
                        .setName("Click").getBuilder().getHeaderElement().setName("Close").buildEvent();
                // Closing only dismisses the dialog; the page stays open and, since gpGuideShown
                // is already true, the next submit press sends the feedback.
                dialog.dismiss();
            }
        });

        // The show event is sent when the dialog window actually appears, not when it is built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                EventClientProvider.getClient().newEvent().setAction("Show")
                        .getHeaderElement().setName("rate").getModuleElement().setName("gppop").getPageElement().getModuleElement().setName("gppop")
                        .setName("Show").getBuilder().getHeaderElement().setName("Page").buildEvent();
            }
        });
        // Android rejects a dialog window for a finishing or destroyed activity, so show is
        // skipped in that case.
        if (!this.isFinishing() && !isDestroyed()) {
            dialog.show();
        }
        // Width and background are set after show; a null window skips them.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setAttributes(layoutParams);
            int marginStart = DisplayUtil.dpToPx(30.0f);
            int marginEnd = DisplayUtil.dpToPx(30.0f);
            // Width is the full screen width in pixels minus two 30dp margins: if dpToPx(30) gives
            // 90 pixels, a 1080-pixel screen yields 900.
            int widthDP = Resources.getSystem().getDisplayMetrics().widthPixels - marginStart - marginEnd;
            window.setLayout(widthDP, WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Show a loading dialog to indicate that an operation is in progress.
     */
    private void showLoadingDialog() {
        // Returns early if a dialog is already up, so a second tap while submitting does not open
        // another.
        if (null != loadingDialog) {
            return;
        }
        loadingDialog = UiUtils.showProgressDialog(this);
    }

    /**
     * Show the local feedback container and track its visibility.
     */
    private void showLocalFeedback() {
        // Sends a rate click carrying the star value, shows the reason panel, then sends a show
        // event for the panel with the same value.
        EventClientProvider.getClient().newEvent().setAction("Click")
                .attachTo(RatingFeedbackActivity.this)
                .getSubElement().getRootElement().setValue(String.valueOf(rating))
                .setName("rate").buildEvent();
        localFeedbackContainer.setVisibility(View.VISIBLE);
        EventClientProvider.getClient().newEvent().setAction("Show")
                .getHeaderElement()
                .setName("rate")
                .getModuleElement().setName("ratepop2")
                .getPageElement().getModuleElement().setName("ratepop2")
                .setName("Show").getBuilder().getHeaderElement().setName("Page")
                .setValue(String.valueOf(rating))
                .buildEvent();
    }

    /**
     * Start the RatingFeedbackActivity if rating feedback conditions are met.
     *
     * @param context The context from which to start the activity.
     * @return true if the activity was started successfully, false otherwise.
     */
    public static boolean startIfNeeded(Context context) {
        // Both conditions come from AppRatingUtils: feedback must not be disabled and
        // shouldAskFeedback must return true.
        boolean ratingFeedBackFlag = !AppRatingUtils.isFeedbackDisabled();
        boolean ratingFeedbackLongTime = AppRatingUtils.shouldAskFeedback();
        Log.i(TAG, "ratingFeedbackSwitch:" + ratingFeedBackFlag +
                " isOverTime:" + ratingFeedbackLongTime);
        // Only when both hold is the activity started and a start show event sent; the return
        // value tells the caller whether the page was opened.
        if (ratingFeedBackFlag && ratingFeedbackLongTime) {
            Intent intent = new Intent(context, RatingFeedbackActivity.class);
            context.startActivity(intent);
            EventClientProvider.getClient().newEvent().setAction("Show")
                    .getPageElement().setName("Start").getBuilder()
                    .getSubElement()
                    .setName("Page")
                    .buildEvent();
            return true;
        }
        return false;
    }

    /**
     * Submit feedback to the server and handle the response.
     * Displays a loading dialog during the submission process.
     */
    private void submitFeedback() {
        int netType = NetworkMonitor.getNetType();
        // The code treats -1 as no network, showing the no-network toast and returning before any
        // dialog opens.
        if (netType == -1) {
            ToastUtil.showResToast(this, net.calnevio.store.R.string.appcenter_no_network, Toast.LENGTH_SHORT);
            return;
        }
        showLoadingDialog();
        onSubmitResult(1);
        // ViewModelProviders.of(this) gives the activity-scoped instance, so repeated submits
        // reuse the same view model.
        RatingFeedbackViewModel ratingFeedbackViewModel = ViewModelProviders.of(this).get(RatingFeedbackViewModel.class);
        StringBuilder content = new StringBuilder();
        StringBuilder ratingHint = new StringBuilder();
        List<FeedbackItem> selectedItems = adapter.getSelectedItems();
        // Builds two strings from the selected rows: their labels joined by commas for the server
        // and their positions joined by dashes for analytics. With rows 0 and 3 selected, content
        // is "label0,label3" and ratingHint is "0-3".
        for (int i = 0; i < selectedItems.size(); i++) {
            FeedbackItem item = selectedItems.get(i);
            content.append(item.getText(this));
            ratingHint.append(item.getPosition());
            if (i < selectedItems.size() - 1) {
                content.append(",");
                ratingHint.append("-");
            }
        }

        // The body carries the star rating, the typed text, an empty string, the comma-joined
        // reasons and the source tag gp_popup.
        RatingFeedbackBody ratingFeedbackBody = new RatingFeedbackBody(
                rating, feedbackEdit.getText().toString(), "", content.toString(), "gp_popup");
        // With rating 2 and rows 0 and 3, statMessage is "2#0-3"; String.join with a single
        // CharSequence element just copies ratingHint.
        StringBuilder statMessage = new StringBuilder().append(rating)
                .append("#")
                .append(String.join("-", ratingHint));
        Observer<BaseResponse2<Object>> observer = new Observer<BaseResponse2<Object>>() {
            @Override
            public void onChanged(BaseResponse2<Object> response) {
                // Runs on the main thread each time the LiveData returned by submitRating emits a
                // response.
                boolean success = BaseResponse2.isSuccess(response);
                // The event value appends "#1" when text was typed and "#0" otherwise, giving e.g.
                // "2#0-3#1", and the result is 1 or 0 for success.
                EventClientProvider.getClient().newEvent().setAction("Click")
                        .getHeaderElement().setName("rate").getModuleElement().setName("ratepop2").getPageElement().getModuleElement().setName("ratepop2")
                        .setName("Click").getBuilder().getHeaderElement().setName("submit")
                        .setValue(statMessage.append("#").append(!TextUtils.isEmpty(feedbackEdit.getText().toString()) ? 1 : 0).toString())
                        .setResult(String.valueOf(success ? 1 : 0))
                        .buildEvent();
                // On success the page finishes after the toast; onSubmitResult(200) only closes
                // the loading dialog.
                if (success) {
                    ToastUtil.showResToast(RatingFeedbackActivity.this, net.calnevio.store.R.string.rating_feedback_submit_success, Toast.LENGTH_LONG);
                    onSubmitResult(200);
                    KvStores.defaultStore().putBoolean("key.game.lastFeedbackSuccess", true);
                    RatingFeedbackActivity.this.finish();
                } else {
                    // On failure the typed text is saved so initView can put it back in the box
                    // when the page opens again; then the failure path of onSubmitResult runs.
                    if (null != feedbackEdit.getText()) {
                        KvStores.defaultStore()
                                .putString("key.game.lastFeedbackContent", feedbackEdit.getText().toString());
                    }
                    onSubmitResult(500);
                }
            }
        };
        // The observer is bound to this activity's lifecycle, so LiveData stops delivering to it
        // once the activity is destroyed.
        ratingFeedbackViewModel.submitRating(ratingFeedbackBody).observe(this, observer);
    }

    /**
     * to build hint by rating value
     */
    public List<FeedbackItem> buildHints(int rating) {
        // For a rating of one to five, returns six new unselected items, each from a string
        // resource for that level; a fresh list each time means positions and selections start
        // over.
        List<FeedbackItem> items = new ArrayList<>();
        RatingLevel ratingLevel = RatingLevel.fromValue(rating);
        switch (ratingLevel) {
            case VERY_UNSATISFIED:
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_unsatisfied_hint_1));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_unsatisfied_hint_2));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_unsatisfied_hint_3));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_unsatisfied_hint_4));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_unsatisfied_hint_5));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_unsatisfied_hint_6));
                break;
            case UNSATISFIED:
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_unsatisfied_hint_1));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_unsatisfied_hint_2));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_unsatisfied_hint_3));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_unsatisfied_hint_4));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_unsatisfied_hint_5));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_unsatisfied_hint_6));
                break;
            case NEUTRAL:
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_neutral_hint_1));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_neutral_hint_2));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_neutral_hint_3));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_neutral_hint_4));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_neutral_hint_5));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_neutral_hint_6));
                break;
            case SATISFIED:
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_satisfied_hint_1));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_satisfied_hint_2));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_satisfied_hint_3));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_satisfied_hint_4));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_satisfied_hint_5));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_satisfied_hint_6));
                break;
            case VERY_SATISFIED:
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_satisfied_hint_1));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_satisfied_hint_2));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_satisfied_hint_3));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_satisfied_hint_4));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_satisfied_hint_5));
                items.add(new FeedbackItem(net.calnevio.store.R.string.rating_feedback_very_satisfied_hint_6));
                break;
        }
        return items;
    }

    @Override
    public void finish() {
        // Runs the base finish first, then sets no enter animation and the dialog_out_to_bottom
        // exit animation for this page.
        super.finish();
        overridePendingTransition(0, net.calnevio.store.R.anim.dialog_out_to_bottom);
    }

    /**
     * Initialize the user interface elements of the activity.
     *
     * @param view The root view of the activity.
     */
    @Override
    public void initView(View view) {
        // Submit starts fully opaque and clickable; with no star chosen, rating is still 0, so a
        // tap goes straight to submitFeedback.
        submitButton = findViewById(net.calnevio.store.R.id.rating_feedback_submit);
        submitButton.setOnClickListener(this);
        submitButton.setAlpha(1.0f);
        submitButton.setClickable(true);
        scoreGuideCloseImage = findViewById(net.calnevio.store.R.id.gp_score_guide_close_img);
        feedbackEdit = findViewById(net.calnevio.store.R.id.feedback_edit);
        editIcon = findViewById(net.calnevio.store.R.id.rating_edit_input_icon);
        subscriptionText = findViewById(net.calnevio.store.R.id.rating_subscription);
        localFeedbackContainer = findViewById(net.calnevio.store.R.id.local_feedback_container);
        feedbackBackground = findViewById(net.calnevio.store.R.id.rating_feedback_background);
        ratingBar = findViewById(net.calnevio.store.R.id.ratingBar);
        recyclerView = findViewById(net.calnevio.store.R.id.recyclerView);
        inputContainer = findViewById(net.calnevio.store.R.id.input_container);

        scoreGuideCloseImage.setOnClickListener(this);
        setupFeedbackBackground();
        subscriptionText.setTypeface(UiUtils.getRegularTypeface());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rateValue, boolean b) {
                // Truncates the bar value to whole stars, e.g. 3.5 becomes 3.
                rating = (int) rateValue;
                // A value below one sets the bar back to one star.
                if (rating < 1) {
                    RatingFeedbackActivity.this.ratingBar.setRating(1.0f);
                }
                // Free text is offered only for ratings of 1 to 3; ratings of 4 and 5 hide the
                // input box.
                inputContainer.setVisibility(rating < 4 ? View.VISIBLE : View.GONE);

                // New items replace the old list both in the field and in the adapter; the notify
                // call below then redraws the rows.
                items = buildHints(rating);
                adapter.setItems(items);
                // Sets a 10dp bottom margin under the rating text and keeps the other three
                // margins.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subscriptionText.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DisplayUtil.dpToPx(10.0f));
                subscriptionText.setLayoutParams(layoutParams);
                // The rating text follows the level, e.g. a rating of 2 shows the unsatisfied
                // text.
                subscriptionText.setText(getResources().getText(getRatingTextRes(RatingLevel.fromValue(rating))));
                subscriptionText.setTextColor(getResources().getColor(net.calnevio.store.R.color.color_text1));
                adapter.notifyDataSetChanged();
                FontLoader.applyFont(RatingFeedbackActivity.this, net.calnevio.store.R.font.roboto_medium_500, subscriptionText, ThreadUtils.mainHandler());
                // The reason panel is revealed, with its click and show events, only on a change
                // while it is not yet visible.
                if (localFeedbackContainer.getVisibility() != View.VISIBLE) {
                    RatingFeedbackActivity.this.showLocalFeedback();
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int textLength = charSequence.length();
                // At 150 characters or more, a toast is shown on every further change.
                if (textLength >= 150) {
                    Toast.makeText(getApplicationContext(), net.calnevio.store.R.string.rating_feedback_edit_input_max_num, Toast.LENGTH_SHORT).show();
                }
                // The edit icon shows only while the box is empty.
                editIcon.setVisibility(TextUtils.isEmpty(charSequence) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        feedbackEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stopping the parent from intercepting lets the EditText scroll its own text
                // instead of the page. Returning false leaves normal touch handling to the EditText.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    feedbackEdit.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        feedbackEdit.addTextChangedListener(textWatcher);
        feedbackEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key release hides the keyboard and is consumed; other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideKeyboard(RatingFeedbackActivity.this);
                    return true;
                }
                return false;
            }
        });

        // Restores unsent text saved after a failed submit; an empty stored value leaves the box
        // as it is.
        String contentText = KvStores.defaultStore().getString("key.game.lastFeedbackContent", "");
        if (!TextUtils.isEmpty(contentText)) {
            feedbackEdit.setText(contentText);
        }

        // Makes the keyboard's action button a Done action.
        feedbackEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The adapter is created last and shares the items list, still empty here; the rating
        // listener above only runs on later star changes, when the adapter already exists.
        adapter = new FeedbackAdapter(items);
        // Lets the list take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the close event and time are recorded as for the
        // close icon.
        super.onBackPressed();
        reportBackClose();
    }

    /**
     * Handle clicks on views within the activity and perform actions based on the clicked view's ID.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The close icon records the close and finishes the page.
        if (viewId == net.calnevio.store.R.id.gp_score_guide_close_img) {
            reportBackClose();
            finish();
            return;
        }
        if (viewId == net.calnevio.store.R.id.rating_feedback_submit) {
            // For 4 or 5 stars the first submit press shows the market dialog instead of sending;
            // once it has been shown, the next press sends the feedback. Ratings of 0 to 3 go
            // straight to sending after hiding the keyboard.
            if (rating > 3 && !gpGuideShown) {
                showGoDialog();
                return;
            }
            KeyboardUtils.hideKeyboard(this);
            submitFeedback();
        }
    }

    @Override
    public Object getLayoutId() {
        // Layout resource returned to the base class for this page.
        return net.calnevio.store.R.layout.activity_rating_feedback;
    }

    @Override
    public String getPageName() {
        // Page name returned to the base class; the reason panel and market dialog use ratepop2
        // and gppop in their own events.
        return "ratepop1";
    }
}
