package com.huawei.hms.scankit.util;

public final class b
{
    // Whether index lies inside the array.
    public static boolean a(byte[] array, int index)
    {
        return array != null && index >= 0 && index < array.length;
    }
}
