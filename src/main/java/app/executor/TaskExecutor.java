/*
 * Declares no members; MainThreadTaskExecutor implements it.
 */
package app.executor;

public interface TaskExecutor {
}
