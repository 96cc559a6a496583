package crash;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Runs submitted work on the given executor one at a time, in submission order: each piece starts
 * once the one before it has ended, whether that succeeded or failed.
 */
public final class SerialDispatcher {
    private final Executor executor;
    /**
     * Set only while run executes, so checkRunningOnThread passes only inside submitted work.
     */
    private final ThreadLocal<Boolean> running = new ThreadLocal<>();
    private final Object lock = new Object();
    private CompletableFuture<?> tail = CompletableFuture.completedFuture(null);

    public SerialDispatcher(Executor executor) {
        this.executor = executor;
    }

    public final <T> Future<T> submit(Callable<T> work) {
        // The lock orders the updates to tail, so two submits never chain onto the same step.
        synchronized (this.lock) {
            // handleAsync runs whether the previous step succeeded or failed, so one failure does
            // not stop the chain.
            CompletableFuture<T> next = this.tail.handleAsync((ignored, error) -> run(work), this.executor);
            this.tail = next;
            return next;
        }
    }

    private <T> T run(Callable<T> work) {
        this.running.set(Boolean.TRUE);
        try {
            return work.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions cannot leave the lambda, so they are wrapped and fail this future
            // instead.
            throw new CompletionException(e);
        } finally {
            this.running.remove();
        }
    }

    // Throws unless called from work that this dispatcher is running.
    public final void checkRunningOnThread() {
        if (!Boolean.TRUE.equals(this.running.get())) {
            throw new IllegalStateException("Not running on the dispatcher's thread");
        }
    }
}
