/*
 * Static factories for executors: one shared direct executor, and a new serial wrapper around the
 * given delegate on each call.
 */
package executors;

import java.util.concurrent.Executor;

public abstract class Executors2 {
    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }

    public static Executor serialExecutor(Executor delegate) {
        return new SerialExecutor(delegate);
    }

    private enum DirectExecutor implements Executor {
        INSTANCE;

        @Override
        public void execute(Runnable command) {
            // Runs the command on the caller's thread, so its exceptions reach the caller.
            command.run();
        }
    }
}
