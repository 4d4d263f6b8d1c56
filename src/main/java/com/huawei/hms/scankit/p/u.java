package com.huawei.hms.scankit.p;

/**
 * Cropped view over a luminance buffer stored row by row, with dataWidth (b_4) bytes per row; d
 * and e are the crop's left and top within that buffer.
 */
public final class u extends q
{
    private final byte[] a;
    private final int b_4;
    private final int c;
    private final int d;
    private final int e;

    public u(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal)
    {
        super(width, height);
        // Only the right and bottom edges are checked against the buffer size.
        if (left + width <= dataWidth && top + height <= dataHeight)
        {
            this.a = yuvData;
            this.b_4 = dataWidth;
            this.c = dataHeight;
            this.d = left;
            this.e = top;
            if (reverseHorizontal)
            {
                // Mirroring swaps bytes inside the caller's array, so anything else holding
                // yuvData sees the flipped pixels too.
                this.a(width, height);
            }

        }
        else
        {
            try {
                throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
            } catch (Exception e1) {
                throw e1;
            }
        }
    }

    @Override
    public byte[] a(int y, byte[] row)
    {
        if (y >= 0 && y < this.c())
        {
            int width = this.b();
            if (row == null || row.length < width)
            {
                row = new byte[width];
            }

            // Example: y=2, top=10, dataWidth=640, left=5 gives (2+10)*640+5 = 7685.
            int offset = (y + this.e) * this.b_4 + this.d;
            System.arraycopy(this.a, offset, row, 0, width);
            return row;
        }
        else
        {
            try {
                throw new IllegalArgumentException("Requested row is outside the image: " + y);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    @Override
    public byte[] a()
    {
        int width = this.b();
        int height = this.c();
        // When the crop spans the whole buffer, the backing array itself is returned, so writes to
        // it change this image.
        if (width == this.b_4 && height == this.c)
        {
            return this.a;
        }
        else
        {
            int area = width * height;
            byte[] matrix = new byte[area];
            int inputOffset = this.e * this.b_4 + this.d;
            int y;
            // A full-width crop occupies consecutive bytes, so a single copy is enough.
            if (width == this.b_4)
            {
                try {
                    System.arraycopy(this.a, inputOffset, matrix, 0, area);
                    return matrix;
                } catch (Exception e) {
                    // A copy that runs past the buffer yields null instead of an exception.
                    return null;
                }
            }
            else
            {
                for (y = 0; y < height; ++y)
                {
                    int outputOffset = y * width;

                    try {
                        System.arraycopy(this.a, inputOffset, matrix, outputOffset, width);
                    } catch (Exception e) {
                        return null;
                    }
                    inputOffset += this.b_4;
                }

                return matrix;
            }
        }
    }

    @Override
    public q a(int left, int top, int width, int height)
    {
        // The new crop's offsets are relative to this crop, and it shares the same buffer without
        // mirroring.
        return new u(this.a, this.b_4, this.c, this.d + left, this.e + top, width, height, false);
    }

    /**
     * Builds an opaque grey ARGB image at half size from every second pixel of every second row.
     * grey * 65793 (0x010101) copies grey into red, green and blue, and -16777216 is alpha
     * 0xFF000000; grey 0x80 gives 0xFF808080.
     */
    public int[] d()
    {
        int width = this.b() / 2;
        int height = this.c() / 2;
        int[] pixels = new int[width * height];
        byte[] yuv = this.a;
        int inputOffset = this.e * this.b_4 + this.d;

        for (int y = 0; y < height; ++y)
        {
            int outputOffset = y * width;

            for (int x = 0; x < width; ++x)
            {
                int grey = yuv[x * 2 + inputOffset] & 255;
                pixels[outputOffset + x] = -16777216 | grey * 65793;
            }

            inputOffset += this.b_4 * 2;
        }

        return pixels;
    }

    /**
     * e() and f() give the dimensions of the image returned by d().
     */
    public int e()
    {
        return this.b() / 2;
    }

    public int f()
    {
        return this.c() / 2;
    }

    // Mirrors each row of the cropped area horizontally
    private void a(int width, int height)
    {
        byte[] yuv = this.a;
        int rowStart = this.e * this.b_4 + this.d;

        for (int y = 0; y < height; ++y)
        {
            // With an odd width the centre byte stays put; for width 5, positions 0↔4 and 1↔3 are
            // swapped.
            int middle = rowStart + width / 2;
            int x2 = rowStart + width - 1;

            for (int x1 = rowStart; x1 < middle; --x2)
            {
                if (com.huawei.hms.scankit.util.b.a(yuv, x1) && com.huawei.hms.scankit.util.b.a(yuv, x2))
                {
                    byte temp = yuv[x1];
                    yuv[x1] = yuv[x2];
                    yuv[x2] = temp;
                }

                ++x1;
            }

            rowStart += this.b_4;
        }

    }

    @Override
    public q b(int width, int height, int offsetX, int offsetY)
    {
        u result;
        // Places the whole buffer, from row 0, into a new zero-filled array. A buffer taller than
        // it is wide is shifted right by offsetX in each row; otherwise it is moved down by
        // offsetY rows.
        if (this.c > this.b_4)
        {
            byte[] expanded = new byte[width * height];

            for (int y = 0; y < this.c; ++y)
            {
                System.arraycopy(this.a, y * this.b_4, expanded, y * width + offsetX, this.b_4);
            }

            result = new u(expanded, width, height, this.d, this.e, width, height, false);
        }
        else
        {
            byte[] expanded = new byte[width * height];
            System.arraycopy(this.a, 0, expanded, offsetY * width, this.c * this.b_4);
            result = new u(expanded, this.b_4, height, this.d, this.e, this.b_4, height, false);
        }

        return result;
    }
}
