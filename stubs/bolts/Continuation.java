/*
 * Stand-in for Bolts tasks (bolts), which Fresco's disk cache runs its reads and writes on (not
 * served): what runs when a task is done.
 */
package bolts;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
