/*
 * Paints a single placeholder frame onto a TextureView's surface when it becomes available; the
 * given listener does the drawing itself.
 */
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class PlaceholderDrawingSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    private final GifTextureView.PlaceholderDrawListener mDrawer;

    PlaceholderDrawingSurfaceTextureListener(GifTextureView.PlaceholderDrawListener drawer) {
        this.mDrawer = drawer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A temporary Surface wraps the texture only to get a Canvas, and lockCanvas(null) locks
        // the whole area.
        Surface surface = new Surface(surfaceTexture);
        Canvas canvas = surface.lockCanvas(null);
        this.mDrawer.onDrawPlaceholder(canvas);
        surface.unlockCanvasAndPost(canvas);
        // Posting comes before release(), which frees only this wrapper Surface and not the
        // SurfaceTexture.
        surface.release();
    }

    /**
     * A resize does not redraw the placeholder.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false means the TextureView does not release the SurfaceTexture; the other
        // side must call release().
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
