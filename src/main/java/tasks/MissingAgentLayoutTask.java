/*
 * Paints the no-agent avatar into a square bitmap sized from the view, then sets it on the view.
 * The badge circle sits in the bottom-right corner, touching the bitmap's right and bottom edges.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.model.Queue;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.QueueAvatar;

/**
 * The avatar of a queue without agents: the queue icon on a blue circle, with a small badge
 * showing 0 agents (circleDiameter wide, its digit fontSize high). Runs on the main thread.
 */
public final class MissingAgentLayoutTask implements Runnable {

    public final QueueAvatar view;
    public final int fontSize;
    public final int circleDiameter;
    public final Queue queue;

    public MissingAgentLayoutTask(QueueAvatar view, int fontSize, int circleDiameter, Queue queue) {
        this.view = view;
        this.fontSize = fontSize;
        this.circleDiameter = circleDiameter;
        this.queue = queue;
    }

    @Override
    public void run() {
        // Uses the larger side so the square covers the view. Before layout both sides are 0, so
        // the size falls back to four badge diameters, for example 40 px for a circleDiameter of
        // 10.
        int size = Math.max(view.getWidth(), view.getHeight());
        if (size <= 0) {
            size = circleDiameter * 4;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(ContextCompat.getColor(view.getContext(), R.color.dodger_blue));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        Drawable icon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_f_queue_white);
        if (icon != null) {
            // A quarter inset on every side gives the icon the middle half of the circle; a size
            // of 200 gives bounds 50 to 150.
            int inset = size / 4;
            icon.setBounds(inset, inset, size - inset, size - inset);
            icon.draw(canvas);
        }

        float radius = circleDiameter / 2f;
        float cx = size - radius;
        float cy = size - radius;
        paint.setColor(ContextCompat.getColor(view.getContext(), R.color.coral));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(ContextCompat.getColor(view.getContext(), R.color.pure_white));
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of descent plus ascent (ascent is negative) centres the digit
        // vertically on cy instead of putting its baseline there.
        canvas.drawText("0", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);

        view.setImageBitmap(bitmap);
    }
}
