/*
 * Drives one scan from the activity's thread. The constructor starts a decode thread, the preview,
 * the first frame request and the first focus. Each decode_failed asks for another frame and each
 * auto_focus for another focus, but only while the state is PREVIEW. decode_succeeded moves to
 * SUCCESS, which stops both loops, and quitSynchronously moves to DONE before tearing down.
 */
package gogo.wps.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import gogo.wps.R;
import gogo.wps.activity.MipcaActivityCapture;
import gogo.wps.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * Runs the scan on the activity's thread: starts the preview, hands preview frames to the decode
 * thread, asks for auto focus, and calls activity.handleDecode on the first code found. After a
 * result the scan stops.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Frames go straight to decodeHandler, so decoding runs on the decode thread, and its
        // replies come back to this handler.
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, decodeFormats, characterSet);
        state = State.PREVIEW;
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP));
        } else if (message.what == R.id.decode_failed) {
            if (state == State.PREVIEW) {
                CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
            }
        }
    }

    public void quitSynchronously() {
        // Setting DONE first keeps any reply still being handled from asking the camera for more.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to end; the removals below drop any
            // replies it posted in the meantime.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // go on closing
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
    }
}
