package qa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.ui.support.AppExecutors;
import dk.valdatro.myfone.incomingcalls.CallOverlayService;
import dk.valdatro.myfone.utils.App;

/**
 * Background lookup of the caller's avatar for the incoming-call overlay. The cached photo is read
 * on this thread (a missing or old one is fetched again by the cache); when there is one, the
 * overlay shows it instead of the initials.
 */
public final class EmployeeLookupTask implements Runnable {
    public final CallOverlayService service;
    public final long employeeId;

    public EmployeeLookupTask(CallOverlayService service, long employeeId) {
        this.service = service;
        this.employeeId = employeeId;
    }

    @Override
    public void run() {
        byte[] bytes = App.getEmployeeStore().readPhotoBytes(employeeId);
        if (bytes == null || bytes.length == 0) {
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return;
        }
        AppExecutors.getMainHandler().post(() -> {
            service.profileImageView.setImageBitmap(bitmap);
            service.initialsView.setVisibility(View.INVISIBLE);
        });
    }
}
