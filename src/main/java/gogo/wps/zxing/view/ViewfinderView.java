/*
 * Paints the scanner overlay from CameraManager's framing rectangle on each draw: four dark bands
 * around the square, eight bars forming its corners, and a scan line. While the camera previews,
 * each draw moves the line down and schedules a redraw of the square 30 ms later. The animation
 * therefore runs until the preview stops, and drawViewfinder restarts it.
 */
package gogo.wps.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import gogo.wps.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the scan square, draws its corners
 * and, while the camera previews, a moving scan line.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30L;
    /**
     * An alpha of 0x60 out of 0xFF leaves the preview visible through the mask.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF00CC66;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;
    /**
     * -1 lies above any frame, so the first animated draw resets the line to the top.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // There is nothing to draw before CameraManager.init has run.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // Draws the top, left, right and bottom bands; the +1 offsets keep the mask off the
        // square's right and bottom edge lines.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // Each corner is two bars, cornerLength long and cornerWidth thick, one horizontal and one
        // vertical.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        if (manager.isPreviewing()) {
            // The line wraps to the top once it reaches the bottom corner bars; for a frame from
            // 400 to 800 with cornerWidth 8, it resets at 792.
            if (lineTop < frame.top || lineTop >= frame.bottom - cornerWidth) {
                lineTop = frame.top;
            }
            lineTop += 5;
            canvas.drawRect(frame.left + cornerWidth, lineTop, frame.right - cornerWidth, lineTop + 2, paint);
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Redraws the finder, e.g. when the scan (re)starts.
     */
    public void drawViewfinder() {
        // Once the camera previews, this draw reaches the animation branch and starts the redraw
        // loop again.
        invalidate();
    }
}
