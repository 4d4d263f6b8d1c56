// Stand-in for the scan kit's drawing error, which no registry here serves: a code that can't be drawn.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {

    public WriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
