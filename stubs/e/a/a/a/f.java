// Stand-in for the unidentified user-guide overlay library (not served), under the names the
// code uses: the builder of one guide step.
package e.a.a.a;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a guide step: its step label, a target to highlight (a view or a screen area), the
 * text, up to two buttons, the accent colour and the listeners; {@link #b()} shows it.
 */
public class f {
    /** Told which button closed the guide: a() the first button, b() the second. */
    public interface a {
        void a();

        void b();
    }

    private final Activity activity;
    private String step;
    private String text;
    private String positive;
    private String negative;
    private a buttonListener;
    View targetView;
    Rect targetRect;
    boolean targetOnly;
    int color = 0xFFFF9800;
    h targetListener;

    public f(Activity activity) {
        this.activity = activity;
    }

    /** The step label, e.g. "4/8". */
    public f d(String stepLabel) {
        step = stepLabel;
        return this;
    }

    public f a(View target) {
        targetView = target;
        return this;
    }

    /** A screen area to highlight (window coordinates); the view, when given, wins. */
    public f a(Rect area, View target) {
        targetRect = area;
        targetView = target;
        return this;
    }

    /** Shows no button: the guide then closes only through its target. */
    public f a() {
        targetOnly = true;
        return this;
    }

    public f c(String message) {
        text = message;
        return this;
    }

    /** The first button's label. */
    public f a(String label) {
        positive = label;
        return this;
    }

    /** The second button's label. */
    public f b(String label) {
        negative = label;
        return this;
    }

    /** The accent colour of the buttons and the highlight. */
    public f a(int accentColor) {
        color = accentColor;
        return this;
    }

    public f a(a listener) {
        buttonListener = listener;
        return this;
    }

    public f a(h listener) {
        targetListener = listener;
        return this;
    }

    /** Shows the guide over the activity and returns it. */
    public e_2 b() {
        e_2 guide = new e_2(activity, this);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(48, 48, 48, 48);
        TextView message = new TextView(activity);
        message.setTextColor(e_2.textColor());
        message.setText(step == null ? text : step + "\n" + text);
        panel.addView(message);
        if (!targetOnly) {
            LinearLayout buttons = new LinearLayout(activity);
            buttons.setGravity(Gravity.END);
            if (negative != null) {
                buttons.addView(button(guide, negative, false));
            }
            buttons.addView(button(guide, positive != null ? positive : activity.getString(android.R.string.ok), true));
            panel.addView(buttons);
        }
        guide.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        guide.show(activity);
        return guide;
    }

    private Button button(e_2 guide, String label, boolean first) {
        Button button = new Button(activity);
        button.setText(label);
        button.setBackgroundColor(color);
        button.setTextColor(e_2.textColor());
        button.setOnClickListener(v -> {
            guide.b();
            if (buttonListener != null) {
                if (first) {
                    buttonListener.a();
                } else {
                    buttonListener.b();
                }
            }
        });
        return button;
    }
}
