/*
 * Checks u, a subclass of q, against small images whose pixel values encode their coordinates, so
 * each expected byte can be read off its position. As used here, the constructor takes the data,
 * its width and height, the crop's left and top, the crop's width and height, and a mirror flag.
 */
package com.huawei.hms.scankit.p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * The luminance image u that the scanner's decode paths read: rows, matrix, crop, mirror, the
 * half-size picture and expand.
 */
public class LuminanceTest {

    // A 4 by 3 image whose pixel at (x, y) is 10 * y + x.
    static byte[] pixels() {
        byte[] data = new byte[12];
        for (int i = 0; i < 12; i++) {
            // i / 4 is the row and i % 4 the column; for example, i = 6 gives 10 * 1 + 2 = 12.
            data[i] = (byte) (10 * (i / 4) + i % 4);
        }
        return data;
    }

    @Test
    public void rowsAndMatrixOfACrop() {
        byte[] data = pixels();
        u whole = new u(data, 4, 3, 0, 0, 4, 3, false);
        // A crop covering the whole data gives back the very array it was built on.
        assertSame(data, whole.getMatrix());

        u crop = (u) whole.crop(1, 1, 2, 2);
        // Row 0 of the 2 by 2 crop at (1, 1) starts at pixel (1, 1), which is 11.
        assertArrayEquals(new byte[] {11, 12}, crop.getRow(0, null));
        assertArrayEquals(new byte[] {11, 12, 21, 22}, crop.getMatrix());
        assertArrayEquals(new byte[] {10, 11, 12, 13, 20, 21, 22, 23}, ((u) whole.crop(0, 1, 4, 2)).getMatrix());
        // Row 2 is past the crop's height of 2. A crop at x 3 with width 2 would reach x 5, past
        // the width of 4.
        assertThrows(IllegalArgumentException.class, () -> crop.getRow(2, null));
        assertThrows(IllegalArgumentException.class, () -> whole.crop(3, 0, 2, 1));
    }

    @Test
    public void mirrorSwapsEachRowOfTheCropInPlace() {
        byte[] data = new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        u mirrored = new u(data, 5, 2, 0, 0, 5, 2, true);
        // Mirroring happens in the constructor and rewrites the caller's array, reversing each
        // 5-byte row.
        assertArrayEquals(new byte[] {5, 4, 3, 2, 1, 10, 9, 8, 7, 6}, data);
        assertArrayEquals(new byte[] {5, 4, 3, 2, 1}, mirrored.getRow(0, null));
    }

    @Test
    public void halfSizePictureTakesEverySecondPixel() {
        u image = new u(pixels(), 4, 3, 0, 0, 4, 2, false);
        // e and f give half the crop's size: 4 / 2 = 2 and 2 / 2 = 1.
        assertEquals(2, image.e());
        assertEquals(1, image.f());
        // The one-pixel-high half picture samples (0, 0) = 0 and (2, 0) = 2. Each becomes an
        // opaque gray ARGB value whose red, green and blue all equal the luminance.
        assertArrayEquals(new int[] {0xff000000, 0xff020202}, image.d());
    }

    @Test
    public void expandPadsToASquare() {
        u wide = new u(pixels(), 4, 3, 0, 0, 4, 3, false);
        // With offset (0, 1), the 4 by 3 image sits one row down in a 4 by 4 frame, so the first
        // row is all zero.
        byte[] down = ((u) wide.b(4, 4, 0, 1)).getMatrix();
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 1, 2, 3, 10, 11, 12, 13, 20, 21, 22, 23}, down);

        u tall = new u(new byte[] {1, 2, 3, 4, 5, 6}, 2, 3, 0, 0, 2, 3, false);
        byte[] right = ((u) tall.b(3, 3, 1, 0)).getMatrix();
        // With offset (1, 0), each row of the 2-wide image is shifted right, leaving a zero column
        // on the left.
        assertArrayEquals(new byte[] {0, 1, 2, 0, 3, 4, 0, 5, 6}, right);
    }
}
