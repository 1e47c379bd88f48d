package net.calnevio.store.login.repo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.context.AppContext;
import app.login2.LoginManager;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The record of an account that is not a formal login (made for this device), kept as a picture
 * before the account logs out: verify tells whether there is such an account, requestCode draws its
 * card (user id and nickname) into the cache and gives the file's link, isSessionValid tells whether
 * shared storage can take the picture and checkSession copies it to the Pictures folder.
 */
public class AccountRepository {
    private static final String FILE_NAME = "user_record.png";

    private File cacheFile() {
        return new File(AppContext.getApplication().getCacheDir(), FILE_NAME);
    }

    public void verify(MutableLiveData<Boolean> result) {
        result.postValue(!LoginManager.isFormalLogin() && LoginRepository2.getUserInfo() != null);
    }

    public void requestCode(MutableLiveData<String> result) {
        ThreadUtils.execute(() -> {
            UserInfo info = LoginRepository2.getUserInfo();
            if (info == null) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(36);
            canvas.drawText(String.valueOf(info.userId), 40, 100, paint);
            canvas.drawText(String.valueOf(info.nickname), 40, 170, paint);
            File file = cacheFile();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                result.postValue(Uri.fromFile(file).toString());
            } catch (Exception e) {
                result.postValue(null);
            }
        });
    }

    public Boolean isSessionValid() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void checkSession(MutableLiveData<Boolean> result) {
        ThreadUtils.execute(() -> {
            File dir = AppContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File source = cacheFile();
            if (dir == null || !source.exists()) {
                result.postValue(false);
                return;
            }
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(new File(dir, FILE_NAME))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                result.postValue(true);
            } catch (Exception e) {
                result.postValue(false);
            }
        });
    }
}
