/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the QR code images the
 * platform serves (the doctor's code that patients scan). A QR code (ISO/IEC 18004) of a text in byte mode, error
 * correction level L, in the smallest of versions 1 to 5 that holds it (each of them one Reed-Solomon block), with
 * data mask 0, drawn as a PNG.
 */
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

final class QrCode {
    /** Data and error correction codewords of versions 1 to 5 at level L (index = version). */
    private static final int[] DATA_CODEWORDS = {0, 19, 34, 55, 80, 108};
    private static final int[] EC_CODEWORDS = {0, 7, 10, 15, 20, 26};
    private static final int[] EXP = new int[255];
    private static final int[] LOG = new int[256];

    static {
        // GF(256) with the field polynomial x^8 + x^4 + x^3 + x^2 + 1.
        int x = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = x;
            LOG[x] = i;
            x <<= 1;
            if (x >= 0x100) {
                x ^= 0x11D;
            }
        }
    }

    private QrCode() {
    }

    /** The code of text as a data: URL of its PNG, for replies that carry the image itself. */
    static String dataUrl(String text) {
        try {
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The code of text as a PNG, 8 pixels a module, with the 4-module quiet zone. */
    static byte[] png(String text) throws IOException {
        boolean[][] dark = modules(text);
        int scale = 8;
        int border = 4;
        int side = (dark.length + 2 * border) * scale;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int row = y / scale - border;
                int col = x / scale - border;
                boolean on = row >= 0 && col >= 0 && row < dark.length && col < dark.length && dark[row][col];
                image.setRGB(x, y, on ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The modules of the code, [row][column], true for dark. */
    static boolean[][] modules(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int version = 1;
        // Mode indicator (4 bits), character count (8 bits), the bytes.
        while (version < DATA_CODEWORDS.length && 12 + 8 * bytes.length > 8 * DATA_CODEWORDS[version]) {
            version++;
        }
        if (version == DATA_CODEWORDS.length) {
            throw new IllegalArgumentException("too long for a version 5 code: " + text);
        }
        int[] codewords = codewords(bytes, DATA_CODEWORDS[version], EC_CODEWORDS[version]);

        int size = 17 + 4 * version;
        boolean[][] dark = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        // Timing patterns, then the finder patterns with their separators over their ends.
        for (int i = 0; i < size; i++) {
            set(dark, function, 6, i, i % 2 == 0);
            set(dark, function, i, 6, i % 2 == 0);
        }
        finder(dark, function, 0, 0);
        finder(dark, function, 0, size - 7);
        finder(dark, function, size - 7, 0);
        if (version > 1) {
            int center = 4 * version + 10;
            for (int dr = -2; dr <= 2; dr++) {
                for (int dc = -2; dc <= 2; dc++) {
                    set(dark, function, center + dr, center + dc, Math.max(Math.abs(dr), Math.abs(dc)) != 1);
                }
            }
        }
        // The format information's modules are reserved now and drawn after masking; one module is always dark.
        int format = formatBits();
        drawFormat(dark, function, format);
        set(dark, function, size - 8, 8, true);

        // The codewords, most significant bit first, up and down two-module columns from the right edge (the
        // vertical timing pattern's column is skipped); the bits left over stay light.
        int bit = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            boolean upward = ((right + 1) & 2) == 0;
            for (int step = 0; step < size; step++) {
                int row = upward ? size - 1 - step : step;
                for (int col = right; col >= right - 1; col--) {
                    if (!function[row][col]) {
                        if (bit < codewords.length * 8) {
                            dark[row][col] = ((codewords[bit / 8] >>> (7 - bit % 8)) & 1) != 0;
                            bit++;
                        }
                        // Mask 0: every module whose row and column add up to an even number is inverted.
                        if ((row + col) % 2 == 0) {
                            dark[row][col] = !dark[row][col];
                        }
                    }
                }
            }
        }
        drawFormat(dark, function, format);
        return dark;
    }

    /** The data codewords (mode, count, bytes, terminator, padding) followed by their error correction. */
    private static int[] codewords(byte[] bytes, int dataCount, int ecCount) {
        int[] words = new int[dataCount + ecCount];
        int[] pos = {0};
        append(words, pos, 0b0100, 4);
        append(words, pos, bytes.length, 8);
        for (byte b : bytes) {
            append(words, pos, b & 0xFF, 8);
        }
        // Terminator of up to four zero bits, then zeros to the byte; the rest alternates the pad bytes.
        pos[0] = Math.min(pos[0] + 4, dataCount * 8);
        int next = (pos[0] + 7) / 8;
        for (int i = next; i < dataCount; i++) {
            words[i] = (i - next) % 2 == 0 ? 0xEC : 0x11;
        }

        // Reed-Solomon: the remainder of data(x) * x^ecCount divided by the product of (x - a^i), i < ecCount.
        int[] generator = {1};
        for (int i = 0; i < ecCount; i++) {
            int[] product = new int[generator.length + 1];
            for (int j = 0; j < product.length; j++) {
                int high = j < generator.length ? generator[j] : 0;
                int low = j > 0 ? multiply(generator[j - 1], EXP[i]) : 0;
                product[j] = high ^ low;
            }
            generator = product;
        }
        int[] remainder = new int[ecCount];
        for (int i = 0; i < dataCount; i++) {
            int factor = words[i] ^ remainder[0];
            System.arraycopy(remainder, 1, remainder, 0, ecCount - 1);
            remainder[ecCount - 1] = 0;
            for (int j = 0; j < ecCount; j++) {
                remainder[j] ^= multiply(generator[j + 1], factor);
            }
        }
        System.arraycopy(remainder, 0, words, dataCount, ecCount);
        return words;
    }

    private static void append(int[] words, int[] pos, int value, int length) {
        for (int i = length - 1; i >= 0; i--) {
            if (((value >>> i) & 1) != 0) {
                words[pos[0] / 8] |= 0x80 >>> (pos[0] % 8);
            }
            pos[0]++;
        }
    }

    private static int multiply(int a, int b) {
        return a == 0 || b == 0 ? 0 : EXP[(LOG[a] + LOG[b]) % 255];
    }

    /** Level L (01) and mask 0, with their BCH(15,5) check bits, XORed with the format mask. */
    private static int formatBits() {
        int data = 0b01000;
        int remainder = data;
        for (int i = 0; i < 10; i++) {
            remainder = (remainder << 1) ^ ((remainder >>> 9) * 0x537);
        }
        return ((data << 10) | remainder) ^ 0x5412;
    }

    /** The 15 format bits (bit 0 the least significant), once beside the top-left finder and once split between the others. */
    private static void drawFormat(boolean[][] dark, boolean[][] function, int format) {
        int size = dark.length;
        for (int i = 0; i <= 5; i++) {
            set(dark, function, i, 8, bit(format, i));
        }
        set(dark, function, 7, 8, bit(format, 6));
        set(dark, function, 8, 8, bit(format, 7));
        set(dark, function, 8, 7, bit(format, 8));
        for (int i = 9; i < 15; i++) {
            set(dark, function, 8, 14 - i, bit(format, i));
        }
        for (int i = 0; i < 8; i++) {
            set(dark, function, 8, size - 1 - i, bit(format, i));
        }
        for (int i = 8; i < 15; i++) {
            set(dark, function, size - 15 + i, 8, bit(format, i));
        }
    }

    /** A finder pattern with its top-left module at (top, left), and the light separator around it. */
    private static void finder(boolean[][] dark, boolean[][] function, int top, int left) {
        for (int dr = -1; dr <= 7; dr++) {
            for (int dc = -1; dc <= 7; dc++) {
                int row = top + dr;
                int col = left + dc;
                if (row < 0 || col < 0 || row >= dark.length || col >= dark.length) {
                    continue;
                }
                boolean inside = dr >= 0 && dr <= 6 && dc >= 0 && dc <= 6;
                boolean ring = dr == 0 || dr == 6 || dc == 0 || dc == 6;
                boolean core = dr >= 2 && dr <= 4 && dc >= 2 && dc <= 4;
                set(dark, function, row, col, inside && (ring || core));
            }
        }
    }

    private static void set(boolean[][] dark, boolean[][] function, int row, int col, boolean on) {
        dark[row][col] = on;
        function[row][col] = true;
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }
}
