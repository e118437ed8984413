/*
 * Gson type token capturing the generic type ArrayList of SortRequest.
 */
package app.sync;

import app.model.SortRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ListTypeToken extends TypeToken<ArrayList<SortRequest>
> {
}
