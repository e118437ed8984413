package dk.valdatro.myfone.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.support.AppExecutors;

import dk.valdatro.myfone.utils.App;

import java.util.Observable;
import java.util.Observer;

import app.contacts.ContactCache;

/**
 * Observes, while attached to a window, the employee store it captured at construction. Any
 * change, or a new employeeId, posts work to the main thread, so update may be called from any
 * thread.
 */
public class EmployeeProfileTextView extends AppCompatTextView implements Observer {

    public Long employeeId;

    public ContactCache employeeStore;

    public EmployeeProfileTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        employeeStore = App.getEmployeeStore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        employeeStore.addObserver(this);
        update(null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        employeeStore.deleteObserver(this);
        super.onDetachedFromWindow();
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
        update(null, null);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Shows the name of the employee's active profile, on the main thread.
        AppExecutors.getMainHandler().post(() -> setText(employeeId == null ? null : employeeStore.names.get(employeeId)));
    }
}
