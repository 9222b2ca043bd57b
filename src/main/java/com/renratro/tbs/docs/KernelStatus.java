package com.renratro.tbs.docs;

/**
 * State of the X5 kernel load: 0 ready (or the system web view in its place), 1 loading again.
 */
public class KernelStatus {
    public static int loadState = 0;
}
