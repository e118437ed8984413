/*
 * Callback that receives true when a storage write succeeded, otherwise false.
 */
package app.storage;

public interface BooleanCallback {

  void onResult(boolean result);

}
