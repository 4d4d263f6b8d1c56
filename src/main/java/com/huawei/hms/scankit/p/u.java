/*
 * Exposes a crop of a row-major luminance buffer as single rows, a packed matrix, nested crops, a
 * half-size ARGB preview and a padded copy. Each read starts at top * dataWidth + left and steps
 * dataWidth bytes per row. Crops made by a(int, int, int, int) share yuvData, while b(int, int,
 * int, int) copies it into a new zero-filled buffer. Mirroring in the constructor writes into the
 * caller's array, so every view over that array sees it.
 */
package com.huawei.hms.scankit.p;

/**
 * Cropped view over a luminance buffer stored row by row, with dataWidth bytes per row; left and
 * top place the crop within that buffer.
 */
public final class u extends q
{
    /**
     * Shared with the caller and with every crop made from this view, not copied.
     */
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public u(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal)
    {
        super(width, height);
        // Only the right and bottom edges are checked against the buffer size.
        if (left + width <= dataWidth && top + height <= dataHeight)
        {
            this.yuvData = yuvData;
            this.dataWidth = dataWidth;
            this.dataHeight = dataHeight;
            this.left = left;
            this.top = top;
            if (reverseHorizontal)
            {
                // Runs after the fields are set because the mirroring reads top, left and
                // dataWidth.
                this.reverseHorizontal(width, height);
            }

        }
        else
        {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
    }

    @Override
    public byte[] a(int y, byte[] row)
    {
        if (y >= 0 && y < this.c())
        {
            int width = this.b();
            // The caller's array is reused when it is long enough; otherwise a new one is
            // returned, so callers must use the return value.
            if (row == null || row.length < width)
            {
                row = new byte[width];
            }

            // With dataWidth 640, top 10, left 20 and y 2, the row starts at 12 * 640 + 20 = 7700.
            int offset = (y + this.top) * this.dataWidth + this.left;
            System.arraycopy(this.yuvData, offset, row, 0, width);
            return row;
        }
        else
        {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
    }

    @Override
    public byte[] a()
    {
        int width = this.b();
        int height = this.c();
        // When the view matches the buffer size, the backing array itself is returned, so writes
        // to the result change yuvData.
        if (width == this.dataWidth && height == this.dataHeight)
        {
            return this.yuvData;
        }
        else
        {
            int area = width * height;
            byte[] matrix = new byte[area];
            int inputOffset = this.top * this.dataWidth + this.left;
            // Rows of a full-width crop are contiguous, so one copy of width * height bytes is
            // enough.
            if (width == this.dataWidth)
            {
                try {
                    System.arraycopy(this.yuvData, inputOffset, matrix, 0, area);
                    return matrix;
                } catch (Exception e) {
                    return null;
                }
            }
            else
            {
                // A narrower crop is gathered row by row, skipping dataWidth - width bytes between
                // rows.
                for (int y = 0; y < height; ++y)
                {
                    int outputOffset = y * width;

                    try {
                        System.arraycopy(this.yuvData, inputOffset, matrix, outputOffset, width);
                    } catch (Exception e) {
                        return null;
                    }
                    inputOffset += this.dataWidth;
                }

                return matrix;
            }
        }
    }

    @Override
    public q a(int left, int top, int width, int height)
    {
        // Offsets add to this view's own, so the new crop is placed relative to this crop, not to
        // the whole buffer.
        return new u(this.yuvData, this.dataWidth, this.dataHeight, this.left + left, this.top + top, width, height, false);
    }

    public int[] d()
    {
        // Takes every second pixel of every second row, so a 640 by 480 crop gives 320 by 240.
        int width = this.b() / 2;
        int height = this.c() / 2;
        int[] pixels = new int[width * height];
        int inputOffset = this.top * this.dataWidth + this.left;

        for (int y = 0; y < height; ++y)
        {
            int outputOffset = y * width;

            for (int x = 0; x < width; ++x)
            {
                int grey = yuvData[x * 2 + inputOffset] & 255;
                // Multiplying by 0x010101 copies the grey value into red, green and blue, and
                // OR-ing 0xFF000000 makes it opaque; grey 128 becomes 0xFF808080.
                pixels[outputOffset + x] = -16777216 | grey * 65793;
            }

            inputOffset += this.dataWidth * 2;
        }

        return pixels;
    }

    /**
     * Matches the width of the array built by d().
     */
    public int e()
    {
        return this.b() / 2;
    }

    /**
     * Matches the height of the array built by d().
     */
    public int f()
    {
        return this.c() / 2;
    }

    // Mirrors each row of the cropped area horizontally
    private void reverseHorizontal(int width, int height)
    {
        int rowStart = this.top * this.dataWidth + this.left;

        for (int y = 0; y < height; ++y)
        {
            // For width 5, the pairs (0,4) and (1,3) are swapped and the middle pixel stays put.
            int middle = rowStart + width / 2;
            int x2 = rowStart + width - 1;

            for (int x1 = rowStart; x1 < middle; ++x1, --x2)
            {
                // A pair is swapped only when the check passes for both indices.
                if (com.huawei.hms.scankit.util.b.a(yuvData, x1) && com.huawei.hms.scankit.util.b.a(yuvData, x2))
                {
                    byte temp = yuvData[x1];
                    yuvData[x1] = yuvData[x2];
                    yuvData[x2] = temp;
                }
            }

            rowStart += this.dataWidth;
        }

    }

    @Override
    public q b(int width, int height, int offsetX, int offsetY)
    {
        // A tall buffer is placed column-shifted: each source row lands offsetX bytes into a row
        // width bytes long, so width must be at least dataWidth + offsetX.
        if (this.dataHeight > this.dataWidth)
        {
            byte[] expanded = new byte[width * height];

            for (int y = 0; y < this.dataHeight; ++y)
            {
                System.arraycopy(this.yuvData, y * this.dataWidth, expanded, y * width + offsetX, this.dataWidth);
            }

            return new u(expanded, width, height, this.left, this.top, width, height, false);
        }
        else
        {
            byte[] expanded = new byte[width * height];
            // A wide buffer is copied whole, starting offsetY rows down, and keeps its row length,
            // so only the height grows.
            System.arraycopy(this.yuvData, 0, expanded, offsetY * width, this.dataHeight * this.dataWidth);
            return new u(expanded, this.dataWidth, height, this.left, this.top, this.dataWidth, height, false);
        }
    }
}
