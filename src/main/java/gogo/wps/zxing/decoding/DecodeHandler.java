/*
 * Decodes preview frames on the thread of the looper it is given. Each decode message carries one
 * frame. Its luminance plane is turned a quarter turn into portrait, cropped to the scan square by
 * CameraManager, and read by a MultiFormatReader limited by the format and charset hints. Each
 * frame gets exactly one reply to resultHandler.
 */
package gogo.wps.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import gogo.wps.R;
import gogo.wps.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * On the decode thread: decodes one preview frame and answers the result handler with
 * decode_succeeded (obj = Result, data = the scanned area as a bitmap) or decode_failed.
 */
final class DecodeHandler extends Handler {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final Handler resultHandler;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(Looper looper, Handler resultHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(looper);
        this.resultHandler = resultHandler;
        // With no formats and no charset the hints stay empty, and the reader tries its default
        // formats.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        // the preview is landscape and the screen portrait: turn the luminance plane 90 degrees
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) lands at row x, column height - 1 - y of a frame that is height
                // wide: with width 4 and height 2, (0, 0) goes to index 1 and (0, 1) to index 0.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // The rotated frame is height wide and width tall, hence the swapped sizes.
            source = CameraManager.get().buildLuminanceSource(rotated, height, width);
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | RuntimeException e) {
            // nothing found in this frame
        } finally {
            // Resets after every frame, found or not, to clear the state the reader keeps from
            // decodeWithState.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // source is always set when a result exists, because the result was read from it.
            bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
