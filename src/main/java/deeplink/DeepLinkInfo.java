package deeplink;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A deep link the app was opened with: its kind (1 = relogin), the link itself and its query
 * parameters. Without explicit parameters they are read from the link's query.
 */
public class DeepLinkInfo {

    public final int type;
    public final Uri uri;
    public final Map<String, String> parameters;

    public DeepLinkInfo(int type, Uri uri, Map<String, String> parameters) {
        this.type = type;
        this.uri = uri;
        if (parameters == null) {
            parameters = new HashMap<>();
            if (uri != null && uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    parameters.put(name, uri.getQueryParameter(name));
                }
            }
        }
        this.parameters = parameters;
    }
}
