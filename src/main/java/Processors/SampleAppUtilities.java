package Processors;

import com.priberia.betterware.databinding.ActivityPvFirmaBinding;
import com.priberia.betterware.gui.activities.prospecto.FirmaProspectoActivity;

/**
 * UI steps around a FaceTec session on FirmaProspectoActivity: the main content fades out while
 * the session runs (the theme transition image covers the screen), and fades back in after it.
 * Every method may be called from OkHttp's thread, so the work is posted to the UI thread.
 * The activity's binding is read on each call because this object is created in the activity's
 * constructor, before onCreate has set the binding.
 */
public class SampleAppUtilities {

    private static final long DURACION_FADE = 300L;

    private final FirmaProspectoActivity activity;

    public SampleAppUtilities(FirmaProspectoActivity activity) {
        this.activity = activity;
    }

    /**
     * Main content visible, transition image and connection text hidden.
     */
    public void configureInitialUI() {
        activity.runOnUiThread(() -> {
            ActivityPvFirmaBinding b = activity.activityMainBinding;
            b.contentLayout.setAlpha(1f);
            b.themeTransitionImageView.setAlpha(0f);
            b.themeTransitionText.setAlpha(0f);
        });
    }

    /**
     * Fades the main content out and the transition image in, then runs callback.
     */
    public void fadeOutMainUIAndPrepareForFaceTecSDK(Runnable callback) {
        activity.runOnUiThread(() -> {
            ActivityPvFirmaBinding b = activity.activityMainBinding;
            b.themeTransitionImageView.animate().alpha(1f).setDuration(DURACION_FADE).start();
            b.contentLayout.animate().alpha(0f).setDuration(DURACION_FADE).withEndAction(callback).start();
        });
    }

    public void fadeInMainUI() {
        activity.runOnUiThread(() -> {
            ActivityPvFirmaBinding b = activity.activityMainBinding;
            b.themeTransitionText.animate().alpha(0f).setDuration(DURACION_FADE).start();
            b.themeTransitionImageView.animate().alpha(0f).setDuration(DURACION_FADE).start();
            b.contentLayout.animate().alpha(1f).setDuration(DURACION_FADE).start();
        });
    }

    /**
     * Shows the text telling the user the app is connecting to the server.
     */
    public void showSessionTokenConnectionText() {
        activity.runOnUiThread(() ->
                activity.activityMainBinding.themeTransitionText.animate().alpha(1f).setDuration(DURACION_FADE).start());
    }

    public void hideSessionTokenConnectionText() {
        activity.runOnUiThread(() -> {
            ActivityPvFirmaBinding b = activity.activityMainBinding;
            b.themeTransitionText.animate().cancel();
            b.themeTransitionText.setAlpha(0f);
        });
    }

    /**
     * No session token: the main content comes back and the user is told to try again.
     */
    public void handleErrorGettingServerSessionToken() {
        hideSessionTokenConnectionText();
        fadeInMainUI();
        activity.runOnUiThread(() -> FirmaProspectoActivity.showAlertDialog("Error",
                "No fue posible conectar con el servidor de validación de identidad. Por favor inténtalo de nuevo.",
                "Ok", activity));
    }
}
