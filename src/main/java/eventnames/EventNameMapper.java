package eventnames;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the short internal names that measurement events carry to their public event names.
 */
public final class EventNameMapper {
    private static final Map<String, String> PUBLIC_NAMES = new HashMap<>();

    static {
        PUBLIC_NAMES.put("_ab", "app_background");
        PUBLIC_NAMES.put("_ae", "app_exception");
        PUBLIC_NAMES.put("_au", "app_update");
        PUBLIC_NAMES.put("_cd", "app_clear_data");
        PUBLIC_NAMES.put("_cmp", "firebase_campaign");
        PUBLIC_NAMES.put("_e", "user_engagement");
        PUBLIC_NAMES.put("_err", "error");
        PUBLIC_NAMES.put("_f", "first_open");
        PUBLIC_NAMES.put("_iap", "in_app_purchase");
        PUBLIC_NAMES.put("_nd", "notification_dismiss");
        PUBLIC_NAMES.put("_nf", "notification_foreground");
        PUBLIC_NAMES.put("_no", "notification_open");
        PUBLIC_NAMES.put("_nr", "notification_receive");
        PUBLIC_NAMES.put("_ou", "os_update");
        PUBLIC_NAMES.put("_s", "session_start");
        PUBLIC_NAMES.put("_ui", "app_remove");
        PUBLIC_NAMES.put("_ug", "app_upgrade");
        PUBLIC_NAMES.put("_v", "first_visit");
        PUBLIC_NAMES.put("_vs", "screen_view");
    }

    private EventNameMapper() {
    }

    /**
     * The public name for an internal one, or null when the name has no mapping.
     */
    public static String toPublicName(String name) {
        return name == null ? null : PUBLIC_NAMES.get(name);
    }
}
