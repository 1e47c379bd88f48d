/*
 * Holds a post draft for the publish page. Edits change the MomentsPublishArgument and rebuild the
 * page rows in updateItems. Adding pictures starts an upload batch: upload asks for one upload URL
 * per file, put sends the files on the IO thread, and then, on the main thread, the finished
 * images are added and uploadDone counts the batch off. publish checks the draft, builds the
 * request and posts the outcome to state. If it is called while a batch runs, it only marks itself
 * as waiting; uploadDone then posts STATE_UPLOADED so the page can call publish again.
 */
package net.calnevio.store.moments.viewmodel;

import android.content.ClipData;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.context.AppContext;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.ahacomponent.bean.AddGameInfo;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.ForumSelection;
import net.calnevio.store.moments.bean.MomentsEvent;
import net.calnevio.store.moments.bean.GameInfo;
import net.calnevio.store.moments.bean.MomentsPreassignedUrlResponse;
import net.calnevio.store.moments.bean.MomentsPublishArgument;
import net.calnevio.store.moments.bean.MomentsPublishBody;
import net.calnevio.store.moments.bean.MomentsPublishPreassignedBody;
import net.calnevio.store.moments.bean.MomentsPublishResponse;
import net.calnevio.store.moments.util.MomentsObserver;
import net.calnevio.store.thread.ThreadUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;

/**
 * The draft of a new post: its forum, text, pictures and games as rows of the publish page, the
 * pictures' upload (community/api/post/upload-urls, then a PUT of each file) and the publish
 * (community/api/post/publish). States: 2 publishing, 3 uploading, 4 refused by the posting limit,
 * 5 uploads done while a publish waited (publish again), 6 published, 7 nothing to publish,
 * 9 a picture is too large, 1 the last try failed.
 */
public class MomentsPublishViewModel extends ViewModel {
    public static final int STATE_FAILED = 1;
    public static final int STATE_PUBLISHING = 2;
    public static final int STATE_UPLOADING = 3;
    public static final int STATE_LIMITED = 4;
    public static final int STATE_UPLOADED = 5;
    public static final int STATE_PUBLISHED = 6;
    public static final int STATE_EMPTY = 7;
    public static final int STATE_IMAGE_TOO_LARGE = 9;
    /** The server's code for a user who reached the posting limit. */
    private static final String CODE_LIMIT = "2011";
    /**
     * 10 MiB, 10,485,760 bytes, checked only after the whole file has been read into memory.
     */
    private static final long MAX_IMAGE_BYTES = 10L * 1024 * 1024;
    /**
     * A '#' followed by 1 to 36 characters that are not '#', '^' or whitespace, then one
     * whitespace character: "#abc hi" matches "#abc ".
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#^\\s]{1,36}\\s");

    /**
     * False until init has run.
     */
    private final MutableLiveData<Boolean> publishEnabled = new MutableLiveData<>(false);
    private final MutableLiveData<List<ItemData<?>>> items = new MutableLiveData<>();
    private final MutableLiveData<Integer> state = new MutableLiveData<>();
    private MomentsPublishArgument argument;
    private String forumName;
    /**
     * 0 before any upload, STATE_UPLOADING while any batch runs, otherwise the result of the last
     * batch to finish.
     */
    private int uploadState;
    /**
     * Counts batches, not files: adding five pictures at once adds one.
     */
    private int uploadsRunning;
    /**
     * Set when publish was called during an upload; cleared when the last batch finishes.
     */
    private boolean publishWaiting;
    /**
     * Set only by a successful publish.
     */
    private String postId;

    /**
     * Only the first call builds the draft; later calls return at once, so the edits made since
     * are kept. Data that is not a MomentsPublishArgument gives an empty draft, and both lists are
     * made non-null because hasContent, publish and updateItems iterate them.
     */
    public void init(String page, Parcelable data) {
        if (argument != null) {
            return;
        }
        argument = data instanceof MomentsPublishArgument ? (MomentsPublishArgument) data : new MomentsPublishArgument();
        if (argument.contentImages == null) {
            argument.contentImages = new ArrayList<>();
        }
        if (argument.gameList == null) {
            argument.gameList = new ArrayList<>();
        }
        // Starts equal to the forum id; updateItems shows the id when no name is known.
        forumName = argument.groupName;
        publishEnabled.setValue(true);
        updateItems();
    }

    /** A draft re-edits a post that was sent before. */
    public boolean isDraft() {
        // Needs init to have run, as does every method that reads argument.
        return !TextUtils.isEmpty(argument.postId);
    }

    public LiveData<Boolean> getPublishEnabled() {
        return publishEnabled;
    }

    public LiveData<List<ItemData<?>>> getItems() {
        return items;
    }

    public LiveData<Integer> getState() {
        return state;
    }

    public boolean shouldOpenDetail() {
        return !TextUtils.isEmpty(postId);
    }

    public String getPostId() {
        return postId;
    }

    public int getUploadState() {
        return uploadState;
    }

    public boolean hasContent() {
        // Text is tested untrimmed here, and games count as content.
        return !TextUtils.isEmpty(argument.content) || !argument.contentImages.isEmpty() || !argument.gameList.isEmpty();
    }

    public void selectForum(String id, String name) {
        // groupName holds the forum id that publish sends.
        argument.groupName = id;
        forumName = name;
        updateItems();
    }

    public void addGame(AddGameInfo info) {
        // Prefers appInfo over smallAppInfo; with neither, the game is not added. gameCount is
        // kept equal to the list size.
        Game game = info.appInfo != null ? info.appInfo : info.smallAppInfo;
        if (game == null) {
            return;
        }
        GameInfo gameInfo = new GameInfo();
        gameInfo.id = game.id;
        gameInfo.type = game.type;
        gameInfo.name = game.name;
        gameInfo.iconPictureLink = game.iconPictureLink;
        argument.gameList.add(gameInfo);
        argument.gameCount = argument.gameList.size();
        updateItems();
    }

    public void addImages(ClipData clip) {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            // Clip items without a Uri are skipped; the rest go up as one batch.
            if (clip.getItemAt(i).getUri() != null) {
                uris.add(clip.getItemAt(i).getUri());
            }
        }
        upload(uris);
    }

    public void addImage(Uri uri) {
        List<Uri> uris = new ArrayList<>();
        uris.add(uri);
        upload(uris);
    }

    /**
     * Counted as running before the URL request is sent, so a publish from now on waits. Each file
     * gets a random UUID name, listed in the same order as uris.
     */
    private void upload(final List<Uri> uris) {
        if (uris.isEmpty()) {
            return;
        }
        uploadState = STATE_UPLOADING;
        uploadsRunning++;
        final MomentsPublishPreassignedBody body = new MomentsPublishPreassignedBody();
        final List<String> names = new ArrayList<>();
        for (Uri ignored : uris) {
            String name = UUID.randomUUID().toString();
            names.add(name);
            body.addFileName(name);
        }
        HttpClientFactory.create(MomentsApi.class).getUploadUrls(body).enqueue(new ResultCallback<List<MomentsPreassignedUrlResponse>>() {
            @Override
            public void handleResult(Call<BaseResponse2<List<MomentsPreassignedUrlResponse>>> call, BaseResponse2<List<MomentsPreassignedUrlResponse>> result) {
                final List<MomentsPreassignedUrlResponse> urls = BaseResponse2.isSuccess(result) ? result.getData() : null;
                // Exactly one URL per file is required, matched by index; a failure or a count
                // mismatch ends the batch as failed with no image added.
                if (urls == null || urls.size() != uris.size()) {
                    uploadDone(STATE_FAILED);
                    return;
                }
                // The PUT requests block, so they run on the IO thread.
                ThreadUtils.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        put(uris, urls);
                    }
                });
            }
        });
    }

    private void put(List<Uri> uris, List<MomentsPreassignedUrlResponse> urls) {
        OkHttpClient client = new OkHttpClient();
        final List<MomentsImageInfo> done = new ArrayList<>();
        int result = STATE_UPLOADED;
        // A file that fails is skipped and the rest still go; result keeps the last problem seen.
        // With three files, the second too large and the third refused, result ends STATE_FAILED
        // and only the first image is added.
        for (int i = 0; i < uris.size(); i++) {
            try (InputStream in = AppContext.getApplication().getContentResolver().openInputStream(uris.get(i))) {
                byte[] bytes = readAll(in);
                // A file over the limit is never sent.
                if (bytes.length > MAX_IMAGE_BYTES) {
                    result = STATE_IMAGE_TOO_LARGE;
                    continue;
                }
                Request request = new Request.Builder().url(urls.get(i).uploadUrl)
                        .put(RequestBody.create(bytes, MediaType.get("application/octet-stream"))).build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        result = STATE_FAILED;
                        continue;
                    }
                }
                // Decodes only the image bounds, without pixels; bytes that don't decode give -1
                // for width and height.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                MomentsImageInfo image = new MomentsImageInfo();
                image.id = urls.get(i).filename;
                // imgUrl stores the URL the file was PUT to.
                image.imgUrl = urls.get(i).uploadUrl;
                image.width = bounds.outWidth;
                image.height = bounds.outHeight;
                done.add(image);
            } catch (Exception e) {
                result = STATE_FAILED;
            }
        }
        final int finalResult = result;
        // The draft, the counters and the LiveData belong to the main thread, so the batch ends
        // there.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                argument.contentImages.addAll(done);
                updateItems();
                uploadDone(finalResult);
            }
        });
    }

    /**
     * Reads until read returns no more bytes, keeping the whole file in memory.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void uploadDone(int result) {
        uploadsRunning--;
        // While other batches run, uploadState stays STATE_UPLOADING. The last batch to finish
        // sets it, so an earlier failure is lost if the last batch succeeds.
        uploadState = uploadsRunning > 0 ? STATE_UPLOADING : result;
        // A file that was too large is reported at once, even while other batches run.
        if (result == STATE_IMAGE_TOO_LARGE) {
            state.setValue(STATE_IMAGE_TOO_LARGE);
        }
        // STATE_UPLOADED only tells the page that the waiting publish can run now; publish is not
        // called here.
        if (publishWaiting && uploadsRunning == 0) {
            publishWaiting = false;
            state.setValue(STATE_UPLOADED);
        }
    }

    /**
     * During uploads it just waits. The empty check trims the text and ignores games, so a draft
     * of games alone gives STATE_EMPTY.
     */
    public void publish() {
        if (uploadState == STATE_UPLOADING) {
            publishWaiting = true;
            state.setValue(STATE_UPLOADING);
            return;
        }
        if (TextUtils.isEmpty(argument.content == null ? null : argument.content.trim()) && argument.contentImages.isEmpty()) {
            state.setValue(STATE_EMPTY);
            return;
        }
        state.setValue(STATE_PUBLISHING);
        MomentsPublishBody body = new MomentsPublishBody();
        body.groupName = argument.groupName;
        body.content = argument.content;
        body.contentId = argument.contentId;
        body.postId = argument.postId;
        body.postType = argument.postType;
        // Images and games are copied field by field into the request's own types; games send only
        // id and type.
        body.contentImg = new ArrayList<>();
        for (MomentsImageInfo image : argument.contentImages) {
            MomentsPublishBody.MomentsPostImage postImage = new MomentsPublishBody.MomentsPostImage();
            postImage.id = image.id;
            postImage.imgUrl = image.imgUrl;
            postImage.width = image.width;
            postImage.height = image.height;
            body.contentImg.add(postImage);
        }
        body.gameList = new ArrayList<>();
        for (GameInfo game : argument.gameList) {
            MomentsPublishBody.MomentsPostGame postGame = new MomentsPublishBody.MomentsPostGame();
            postGame.id = game.id;
            postGame.type = game.type;
            body.gameList.add(postGame);
        }
        body.topic = new ArrayList<>();
        // A space is appended so a topic at the very end still has its trailing whitespace: "play
        // #speedrun" becomes "play #speedrun " and yields "#speedrun". Null content yields no
        // topics.
        Matcher matcher = TOPIC.matcher(argument.content == null ? "" : argument.content + " ");
        while (matcher.find()) {
            // trim drops the trailing whitespace and keeps the '#'.
            body.topic.add(matcher.group().trim());
        }
        HttpClientFactory.create(MomentsApi.class).publish(body).enqueue(new ResultCallback<MomentsPublishResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<MomentsPublishResponse>> call, BaseResponse2<MomentsPublishResponse> result) {
                // On success the new postId is kept and a MomentsEvent is sent to MomentsObserver
                // before STATE_PUBLISHED. The limit code is checked only when the call did not
                // succeed; a null result counts as failed.
                if (BaseResponse2.isSuccess(result) && result.getData() != null) {
                    postId = result.getData().postId;
                    MomentsObserver.post(new MomentsEvent(true));
                    state.setValue(STATE_PUBLISHED);
                } else if (result != null && CODE_LIMIT.equals(result.getCode())) {
                    state.setValue(STATE_LIMITED);
                } else {
                    state.setValue(STATE_FAILED);
                }
            }
        });
    }

    /**
     * Rows in order: the forum selector, only when a forum id is set; the text editor and picture
     * container, both holding the draft object; then one row per game. A new list is posted each
     * time.
     */
    private void updateItems() {
        List<ItemData<?>> rows = new ArrayList<>();
        if (!TextUtils.isEmpty(argument.groupName)) {
            rows.add(new ItemData<>(MomentsViewTypes.SELECT_GROUP, new ForumSelection(argument.groupName,
                    TextUtils.isEmpty(forumName) ? argument.groupName : forumName)));
        }
        rows.add(new ItemData<>(MomentsViewTypes.MOMENTS_PUBLISH_EDIT, argument));
        rows.add(new ItemData<>(MomentsViewTypes.MOMENTS_PUBLISH_PICTURE_CONTAINER, argument));
        for (GameInfo game : argument.gameList) {
            rows.add(new ItemData<>(MomentsViewTypes.MOMENTS_PUBLISH_GAME, game));
        }
        items.setValue(rows);
    }
}
