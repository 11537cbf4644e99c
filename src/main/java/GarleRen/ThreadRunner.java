package GarleRen;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares the indices start..end-1 between worker threads. The caller fills threads, each worker
 * taking its next index from ai until it reaches end, then calls startAndJoin.
 */
public class ThreadRunner {
    public Thread[] threads;
    public AtomicInteger ai;
    public int end;

    /**
     * nThreads 0 gives one thread per available core.
     */
    public ThreadRunner(int start, int end, int nThreads) {
        this.end = end;
        ai = new AtomicInteger(start);
        if (nThreads == 0) {
            nThreads = Runtime.getRuntime().availableProcessors();
        }
        threads = new Thread[nThreads];
    }

    public void startAndJoin() {
        for (Thread thread : threads) {
            thread.start();
        }
        try {
            for (Thread thread : threads) {
                thread.join();
            }
        } catch (InterruptedException ie) {
            throw new RuntimeException(ie);
        }
    }
}
