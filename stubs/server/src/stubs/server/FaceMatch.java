// Stand-in for the SDK's server, for tests and the example app (not part of the SDK):
// the face comparison it uses, a plain image similarity computed from the pixels.
package stubs.server;

import java.awt.image.BufferedImage;
import java.util.Arrays;

/**
 * Similarity of two face images in [0, 1]: each image's face region (the bounding box of the
 * pixels that differ from the background colour, taken as the median colour of the image border)
 * is reduced to a 24x32 grayscale thumbnail by area averaging; the result is the Pearson
 * correlation of the two thumbnails (negative values give 0). It is insensitive to image size,
 * position of the face, brightness and JPEG compression.
 */
final class FaceMatch {
    private static final int TW = 24, TH = 32;

    private FaceMatch() {}

    static double similarity(BufferedImage a, BufferedImage b) {
        double[] ta = thumbnail(a), tb = thumbnail(b);
        if (ta == null || tb == null) return 0;
        double ma = Arrays.stream(ta).average().orElse(0), mb = Arrays.stream(tb).average().orElse(0);
        double sab = 0, saa = 0, sbb = 0;
        for (int i = 0; i < ta.length; i++) {
            double x = ta[i] - ma, y = tb[i] - mb;
            sab += x * y;
            saa += x * x;
            sbb += y * y;
        }
        if (saa == 0 || sbb == 0) return 0;
        return Math.max(0, Math.min(1, sab / Math.sqrt(saa * sbb)));
    }

    /** The face region as a grayscale thumbnail, or null when no face region is found. */
    private static double[] thumbnail(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);

        int n = 2 * (w + h);
        int[] r = new int[n], g = new int[n], b = new int[n];
        int k = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[] {0, h - 1}) {
                int p = px[y * w + x];
                r[k] = (p >> 16) & 255; g[k] = (p >> 8) & 255; b[k] = p & 255; k++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[] {0, w - 1}) {
                int p = px[y * w + x];
                r[k] = (p >> 16) & 255; g[k] = (p >> 8) & 255; b[k] = p & 255; k++;
            }
        }
        int br = median(r), bg = median(g), bb = median(b);

        // Rows and columns holding enough non-background pixels bound the face region.
        int[] rows = new int[h], cols = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x];
                int d = Math.abs(((p >> 16) & 255) - br) + Math.abs(((p >> 8) & 255) - bg) + Math.abs((p & 255) - bb);
                if (d > 60) { rows[y]++; cols[x]++; }
            }
        }
        int min = Math.max(2, Math.min(w, h) / 100);
        int top = first(rows, min), bottom = last(rows, min), left = first(cols, min), right = last(cols, min);
        if (top < 0 || left < 0 || bottom - top < h / 10 || right - left < w / 10) return null;

        double[] t = new double[TW * TH];
        int bw = right - left + 1, bh = bottom - top + 1;
        for (int ty = 0; ty < TH; ty++) {
            for (int tx = 0; tx < TW; tx++) {
                int x0 = left + bw * tx / TW, x1 = left + bw * (tx + 1) / TW;
                int y0 = top + bh * ty / TH, y1 = top + bh * (ty + 1) / TH;
                double s = 0;
                int c = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        int p = px[y * w + x];
                        s += 0.299 * ((p >> 16) & 255) + 0.587 * ((p >> 8) & 255) + 0.114 * (p & 255);
                        c++;
                    }
                }
                t[ty * TW + tx] = c == 0 ? 0 : s / c;
            }
        }
        return t;
    }

    private static int median(int[] v) {
        int[] c = v.clone();
        Arrays.sort(c);
        return c[c.length / 2];
    }

    private static int first(int[] v, int min) {
        for (int i = 0; i < v.length; i++) if (v[i] >= min) return i;
        return -1;
    }

    private static int last(int[] v, int min) {
        for (int i = v.length - 1; i >= 0; i--) if (v[i] >= min) return i;
        return -1;
    }
}
