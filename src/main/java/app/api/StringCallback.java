/*
 * ResultCallback fixed to String results, adding no members of its own.
 */
package app.api;

public abstract class StringCallback extends ResultCallback<String> {
}
