/*
 * Generic callback that receives two values, of types T and D, together.
 */
package app.ui.dialog2;

public interface BiCallback<T, D> {
    void onResult(T t, D d);
}
