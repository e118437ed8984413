/*
 * Mutable holder for one Cursor; both constructors leave it null.
 */
package dynamite.ipc;

import common.CursorToken;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder() {}

    public CursorHolder(CursorToken token) {}
}
