package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.tentimes.eapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start here, not a test: Robolectric stands in for the device and starts the app from
 * its manifest. The README's start command runs it through surefire with
 * -Dtest=Launcher -Dagenda_id=1 -Duser=42 -Devent=100 [-Doffline=true] [-Dactions=...]
 * [-Dpicture=target/agenda.png] [-Dwait=3000]. It signs the user in, opens AgendaDetailPage,
 * lets it run for "wait" ms and prints what the screen shows, then does each action and prints
 * the screen again, and saves a PNG of the last screen. Actions, comma-separated: the id of a view
 * to tap (agenda_description, second_button, no_internet, ...), stars=N on the "after" bar,
 * online, offline, note=TEXT into the notes field, choose=N in the open dialog, up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class Launcher {

    /**
     * Does the device's part that Robolectric leaves out, creating the providers that the
     * manifest declares (Picasso's among them), and keeps the user and the event where
     * AppController reads them.
     */
    static void startApp(String user, String event) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        app.getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"userID\":\"" + user + "\",\"event_id\":\"" + event + "\",\"encodeKey\":\"key" + user + "\"}")
                .putString("event", "{\"eventID\":\"" + event + "\",\"eventName\":\"Open Data Days\",\"eventStatus\":\"live\",\"tabName\":{\"speakerTab\":\"Speakers\"}}")
                .commit();
    }

    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static AgendaDetailPage open(String agendaId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgendaDetailPage.class).putExtra("agenda_id", agendaId);
        return Robolectric.buildActivity(AgendaDetailPage.class, intent).setup().get();
    }

    /**
     * Lets time pass on the main looper, where Volley and Picasso answer, and on Robolectric's
     * clock, which Picasso's delayed batches wait on, until done holds or ms pass.
     */
    static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The texts shown under a view, with the ids of their views. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(id + ((TextView) view).getText());
        } else if (view instanceof RatingBar) {
            texts.add(id + ((RatingBar) view).getRating() + " stars");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void tapUp(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void start() throws Exception {
        long wait = Long.getLong("wait", 3000);
        startApp(System.getProperty("user", "42"), System.getProperty("event", "100"));
        setOnline(!Boolean.getBoolean("offline"));
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(open(System.getProperty("agenda_id", "1")));
        waitFor(() -> false, wait);
        print("start", screens.peek());
        for (String action : System.getProperty("actions", "").split(",")) {
            Activity screen = screens.peek();
            String[] parts = action.split("=", 2);
            if (action.isEmpty() || screen == null) {
                continue;
            } else if (parts[0].equals("stars")) {
                ((RatingBar) screen.findViewById(R.id.rate_session_after)).setRating(Float.parseFloat(parts[1]));
            } else if (parts[0].equals("online") || parts[0].equals("offline")) {
                setOnline(parts[0].equals("online"));
            } else if (parts[0].equals("note")) {
                ((EditText) screen.findViewById(R.id.note)).setText(parts[1]);
            } else if (parts[0].equals("choose")) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Integer.parseInt(parts[1]), 0);
            } else if (parts[0].equals("up")) {
                tapUp(screen);
            } else {
                screen.findViewById(screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName())).performClick();
            }
            waitFor(() -> false, wait);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            } else if (screen.isFinishing()) {
                screens.pop();
            }
            print(action, screens.peek());
        }
        if (screens.peek() != null) {
            View root = screens.peek().getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("picture", "target/agenda.png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private int toasts;

    private void print(String step, Activity screen) {
        System.out.println("== after " + step + ": " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
        if (screen != null) {
            for (String text : texts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
