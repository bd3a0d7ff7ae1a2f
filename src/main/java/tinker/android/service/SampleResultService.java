/*
 * A single mutable static flag, false until some code sets it, read and written from anywhere in
 * the process.
 */
package tinker.android.service;

/**
 * The hot patch's result: whether an applied patch asks for the process to start again (the home-like
 * screen ends the process when it closes).
 */
public class SampleResultService {

    public static boolean is_need_restartProcess = false;
}
