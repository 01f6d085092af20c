/*
 * Keeps the app's activities as a stack of ActivityControllers whose last element is the front
 * activity. run advances the main looper in 50 ms steps. After each step it redraws the screen
 * bitmap, opens the in-package activities the app started, prints outside intents, and removes
 * finished activities, resuming the one beneath. act carries out one action on the dialog if one
 * is open, otherwise on the front activity, then lets 300 ms pass. report prints the state after
 * the launch and after each action.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command. Android is the app's host; here Robolectric stands in for it. It launches the
 * manifest's launcher activity as Android does, lets the main looper run (on the app's clock, with
 * real time for the network) and draws the screen, brings each activity the app starts to the
 * front, and then does the
 * user's actions, given as -Dactions="a,b,...":
 * tap:TEXT (the view, or the link in a text, showing TEXT), grant, grant:N (the first N
 * permissions), deny, never (deny, don't ask again), back, launch (the launcher icon again),
 * js:OBJECT.METHOD:ARG:ARG (the page calls the app's JavaScript bridge), wait:SECONDS.
 * After each step it prints the activity in front, the texts on screen (an open dialog's too) and
 * the toasts; at the end it saves the screen to target/screen.png (-Dscreen=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back stack of launched activities; open pushes to it and run removes finished ones.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One bitmap redrawn by every frame and written out at the end.
     */
    private final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    /**
     * Number of toasts already printed, so report prints each toast once.
     */
    private int toastsShown;

    @Test
    public void start() throws Exception {
        launch();
        report();
        // An empty property splits to a single blank entry, which is skipped.
        for (String action : System.getProperty("actions", "").split(",")) {
            if (!action.isBlank()) {
                System.out.println("\n> " + action.trim());
                act(action.trim());
                report();
            }
        }
        String file = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + file);
    }

    private void act(String action) throws Exception {
        // tap takes the whole rest of the action, so its text may contain colons. js uses the
        // parts: "js:android.login:10001:tok-abc" gives the interface "android", the method login
        // and the String arguments "10001" and "tok-abc".
        String[] parts = action.split(":");
        Activity front = front();
        switch (parts[0]) {
            case "tap":
                tap(action.substring(4));
                break;
            case "grant":
            case "deny":
            case "never":
                // "grant" with no count passes -1, meaning all permissions; "grant:3" grants the
                // first three.
                answerPermissions(front, parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : -1);
                break;
            case "back":
                // A showing dialog gets the back press before the activity does.
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    front.onBackPressed();
                }
                break;
            case "launch":
                launch();
                break;
            case "js":
                Object bridge = shadowOf(find(front.getWindow().getDecorView(), WebView.class))
                        .getJavascriptInterface(parts[1].substring(0, parts[1].indexOf('.')));
                String method = parts[1].substring(parts[1].indexOf('.') + 1);
                Object[] args = Arrays.copyOfRange(parts, 2, parts.length);
                // A method is chosen by name and argument count only, and it receives Strings.
                for (Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        m.invoke(bridge, args);
                    }
                }
                break;
            case "wait":
                run((long) (Double.parseDouble(parts[1]) * 1000));
                // Returns at once, so wait:1.5 runs exactly 1500 ms with no extra 300 ms.
                return;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        // Gives the app 300 ms of its clock to react to the action.
        run(300);
    }

    /** Starts the launcher activity of the manifest, as a tap on the app's icon does. */
    private void launch() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        run(500);
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Only the first activity opened is a task root; a later launch comes up as a non-root
        // activity.
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        if (!stack.isEmpty()) {
            // The current front is paused and stopped before the new one is set up.
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(controller);
        controller.setup();
    }

    /** Lets the main looper run for that long, following the activities the app starts and finishes. */
    private void run(long millis) throws Exception {
        // Each 50 ms of looper time costs 10 ms of real sleep, giving network threads time to
        // answer; 300 ms takes six rounds.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Activities in the app's package join the stack; other intents, such as a
                // settings page or a browser view, are only printed.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                } else {
                    System.out.println("  opens " + next.getAction() + " " + next.getData());
                }
            }
            // Scans from the top. When the removed activity was the top one (i equals the new
            // size), it is paused and stopped and the new top is restarted and resumed. A finished
            // activity lower down is only destroyed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    stack.remove(i);
                    if (i == stack.size()) {
                        controller.pause().stop();
                        if (!stack.isEmpty()) {
                            stack.get(stack.size() - 1).restart().resume();
                        }
                    }
                    controller.destroy();
                }
            }
        }
    }

    private Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        // The most recently shown dialog that is still showing, or null.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Looks in the open dialog if there is one, otherwise in the front activity. An exact text
     * match clicks the nearest view, itself or an ancestor, that has a click listener. Otherwise
     * the first clickable span at the text's first occurrence in a spanned text is clicked, and it
     * throws if nothing matches.
     */
    private void tap(String text) {
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView view : texts) {
            if (view.getText().toString().equals(text)) {
                View target = view;
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
            if (view.getText() instanceof Spanned) {
                Spanned spanned = (Spanned) view.getText();
                int at = spanned.toString().indexOf(text);
                if (at >= 0) {
                    for (ClickableSpan span : spanned.getSpans(at, at + text.length(), ClickableSpan.class)) {
                        span.onClick(view);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("nothing on screen shows " + text);
    }

    /** Answers the permission request of the front activity as the user would in Android's dialog. */
    private void answerPermissions(Activity front, String answer, int grantedCount) {
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request is open");
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            // A negative count grants every permission; deny and never grant none.
            boolean granted = answer.equals("grant") && (grantedCount < 0 || i < grantedCount);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (granted) {
                // Also granted to the app, so later permission checks see them.
                shadowOf(app).grantPermissions(permission);
            }
            // The rationale flag is true only for "deny", so Android may ask again after deny but
            // not after never or grant.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, answer.equals("deny"));
        }
        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void report() {
        Activity front = front();
        System.out.println("front: " + (front == null ? "none (the app is closed)" : front.getClass().getSimpleName()));
        if (front != null) {
            printTexts("  screen", front.getWindow().getDecorView());
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            printTexts("  dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            // Reads the shadow's private "text" field through reflection.
            System.out.println("  toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        if (front != null) {
            WebView web = find(front.getWindow().getDecorView(), WebView.class);
            if (web != null) {
                System.out.println("  web page: " + shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    private void printTexts(String label, View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        StringBuilder line = new StringBuilder(label).append(':');
        for (TextView view : texts) {
            // Empty texts are skipped, and newlines are flattened so each report part stays on one
            // line.
            if (view.getText().length() > 0) {
                line.append(" [").append(view.getText().toString().replace('\n', ' ')).append(']');
            }
        }
        System.out.println(line);
    }

    private static void collect(View view, List<TextView> texts) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Shown, and not one of a pager's neighbour pages, whose fragments the pager keeps paused. */
    private static boolean onScreen(View view) {
        // A direct child of a ViewPager is a page root and counts only while its fragment is
        // resumed.
        return view.isShown() && (!(view.getParent() instanceof ViewPager) || FragmentManager.findFragment(view).isResumed());
    }

    /**
     * Depth-first search that skips hidden subtrees as collect does, returning the first match in
     * child order or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (!onScreen(view)) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws a frame of the 1080x1920 screen: the front activity, and an open dialog over it. */
    private void frame() {
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        // The canvas is cleared to white first, so a closed app leaves a blank screen.
        if (front() == null) {
            return;
        }
        View decor = front().getWindow().getDecorView();
        // Measured and laid out at exactly 1080x1920 on every frame, so changes made since the
        // last frame are drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            // Dims the activity with black at alpha 0x99. The dialog is measured 972 px wide and
            // placed 54 px in from the left, the same 54 px as (1080 - 972) / 2. It is centred
            // vertically: a 600 px dialog starts at (1920 - 600) / 2 = 660.
            canvas.drawColor(0x99000000);
            View view = dialog.getWindow().getDecorView();
            view.measure(View.MeasureSpec.makeMeasureSpec(972, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.translate(54, (1920 - view.getMeasuredHeight()) / 2f);
            view.draw(canvas);
        }
    }
}
