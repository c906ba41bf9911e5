/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the QR code images the
 * platform serves (the doctor's code that patients scan), encoded by ZXing and drawn as a PNG.
 */
package standin.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

final class QrCode {
    private QrCode() {
    }

    /** The code of text as a data: URL of its PNG, for replies that carry the image itself. */
    static String dataUrl(String text) {
        try {
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(text));
        } catch (IOException | WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code of text as a PNG, 8 pixels a module, with the 4-module quiet zone. */
    static byte[] png(String text) throws IOException, WriterException {
        // Size 0 gives one pixel a module, the quiet zone included.
        BitMatrix dark = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        int scale = 8;
        BufferedImage image = new BufferedImage(dark.getWidth() * scale, dark.getHeight() * scale,
                BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, dark.get(x / scale, y / scale) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
