package com.huawei.hms.scankit.p;

import com.google.zxing.LuminanceSource;

/**
 * A luminance image of width b() and height c(). ZXing reads it as a LuminanceSource: getRow,
 * getMatrix and crop hand on to a(...).
 */
public abstract class q extends LuminanceSource
{
    protected q(int width, int height)
    {
        super(width, height);
    }

    public final int b()
    {
        return this.getWidth();
    }

    public final int c()
    {
        return this.getHeight();
    }

    public abstract byte[] a(int y, byte[] row);

    public abstract byte[] a();

    public abstract q a(int left, int top, int width, int height);

    // Places the image in a larger one of width by height, offsetX and offsetY from its corner.
    public abstract q b(int width, int height, int offsetX, int offsetY);

    @Override
    public byte[] getRow(int y, byte[] row)
    {
        return this.a(y, row);
    }

    @Override
    public byte[] getMatrix()
    {
        return this.a();
    }

    @Override
    public boolean isCropSupported()
    {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height)
    {
        return this.a(left, top, width, height);
    }
}
