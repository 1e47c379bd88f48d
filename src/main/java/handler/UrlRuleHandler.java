package handler;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;

import app.webcache.CacheUtils;
import intercept.WebInterceptor;
import intercept.WebResourceFetcher;

/**
 * Answers a request from a game's offline files: the file at dir/host/path, where the game's zip
 * was unpacked (a directory answers with its index.html); a request the dir holds no file for goes
 * on down the chain.
 */
public class UrlRuleHandler implements WebInterceptor {
    private final String dir;

    public UrlRuleHandler(String dir) {
        this.dir = dir;
    }

    @Override
    public WebResourceResponse intercept(WebResourceFetcher chain) {
        Uri uri = chain.request().getRequest().getUrl();
        File file = new File(dir, uri.getHost() + uri.getPath());
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        if (!isInsideDir(file)) {
            return chain.proceed();
        }
        WebResourceResponse response = file.isFile() ? CacheUtils.createFileResponse(chain.request().getUrl(), file) : null;
        return response != null ? response : chain.proceed();
    }

    private boolean isInsideDir(File file) {
        try {
            String root = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }
}
