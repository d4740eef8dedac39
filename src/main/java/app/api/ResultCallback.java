/*
 * Subclass of BaseCallback that adds no members; other callbacks extend it.
 */
package app.api;

public abstract class ResultCallback<T> extends BaseCallback<T> {
}
