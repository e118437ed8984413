/*
 * Wraps one untyped data object whose kind is fixed by the constructor used: a presized ArrayList,
 * a HashSet, a SupportState, or the settings JSON file taken from a FileStore. Each accessor casts
 * data to the kind it expects, so callers must use only the methods that match their constructor.
 * For example, size2 on a set-backed instance throws ClassCastException. readCachedSettings turns
 * the file form into a JSONObject, or null.
 */
package app.crashlytics;

import app.ui.support.SupportState;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.crashlytics.internal.persistence.FileStore;

/**
 * Holds a list, a set, a support state or the settings cache file, depending on the constructor used.
 */
public class SettingsCache {
    /**
     * i only presizes the list. Its size still starts at zero.
     */
    public SettingsCache(int i) {
        this.data = new ArrayList<>(i);
    }

    public SettingsCache() {
        this.data = new HashSet<>();
    }

    public SettingsCache(SupportState supportState) {
        this.data = supportState;
    }

    public SettingsCache(FileStore fileStore) {
        // data becomes a File for this fixed name. readCachedSettings checks that the file exists
        // before reading it.
        this.data = fileStore.getCommonFile("com.crashlytics.settings.json");
    }

    public void add2(Object obj) {
        ((ArrayList) this.data).add(obj);
    }

    /**
     * Appends arrays, Collections, other Iterables and Iterators in iteration order. Null and
     * empty arrays add nothing, and any other type throws UnsupportedOperationException. For
     * example, a 3-element array added to a list of size 2 first ensures capacity 5.
     */
    public void addAll2(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Object[]) {
            Object[] objArr = (Object[]) obj;
            if (objArr.length > 0) {
                ((ArrayList) this.data).ensureCapacity(((ArrayList) this.data).size() + objArr.length);
                Collections.addAll((ArrayList) this.data, objArr);
                return;
            }
            return;
        }
        // Collection is tested before Iterable because every Collection is also an Iterable, and
        // this lets addAll copy it in one step.
        if (obj instanceof Collection) {
            ((ArrayList) this.data).addAll((Collection) obj);
        } else if (obj instanceof Iterable) {
            Iterator it = ((Iterable) obj).iterator();
            while (it.hasNext()) {
                ((ArrayList) this.data).add(it.next());
            }
        } else {
            if (!(obj instanceof Iterator)) {
                throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
            }
            // The iterator is consumed, so afterwards it has no elements left.
            Iterator it2 = (Iterator) obj;
            while (it2.hasNext()) {
                ((ArrayList) this.data).add(it2.next());
            }
        }
    }

    /**
     * Locks on the set itself while wrapping it. The returned view rejects changes but still
     * reflects later changes made to the underlying set.
     */
    public Set getSet() {
        Set unmodifiableSet;
        synchronized ((Set) this.data) {
            unmodifiableSet = Collections.unmodifiableSet((Set) this.data);
        }
        return unmodifiableSet;
    }

    /**
     * Returns null when the file does not exist or when reading or parsing throws. The stream is
     * handed to CommonUtils.closeOrLog on both the normal and the thrown path, and it is null if the file was
     * missing.
     */
    public JSONObject readCachedSettings() {
        Log.isLoggable("FirebaseCrashlytics", 3);
        FileInputStream fileInputStream = null;
        JSONObject jSONObject = null;
        try {
            try {
                File file = (File) this.data;
                if (!file.exists()) {
                    Log.isLoggable("FirebaseCrashlytics", 2);
                } else {
                    fileInputStream = new FileInputStream(file);
                    String m = CommonUtils.streamToString(fileInputStream);
                    // Any read or parse failure is caught below and leaves the result null.
                    jSONObject = new JSONObject(m);
                }
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            }
            CommonUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
            return jSONObject;
        } catch (Throwable th) {
            CommonUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
            throw th;
        }
    }

    public int size2() {
        return ((ArrayList) this.data).size();
    }

    public static volatile SettingsCache instance;

    public final Object data;
}
