/*
 * Bundles two executors: runner hands tasks to the given I/O executor one at a time through
 * SerialExecutor, and mainExecutor posts each command to a Handler on the main looper, so it runs
 * later on the UI thread.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class MainThreadTaskExecutor implements TaskExecutor {

    public final SerialExecutor runner;
    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };


    public MainThreadTaskExecutor(@NonNull Executor ioExecutor) {
        runner=new SerialExecutor(ioExecutor);
    }

}
