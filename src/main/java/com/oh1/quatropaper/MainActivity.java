/*
 * Shows an animated gradient made of two rows of three colour stops, and on request sets it as the
 * wallpaper, opens it in the editor, opens the library or shows an about dialog. The stop lists
 * get random colours when the activity is constructed. onCreate seeds each middle stop from a
 * neighbour, hands both lists to the gradient view and starts one animator per stop that keeps
 * picking new targets. MainFragment reports button ids through onButtonClick, which reads the live
 * view state through buildPreset. onDestroy detaches and cancels all six animators.
 */
package com.oh1.quatropaper;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gigamole.quatrograde.QuatroGradeView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.oh1.quatropaper.Editor.EditorActivity;
import com.oh1.quatropaper.Library.LibraryActivity;

import colorint.ColorInts;
import colors.ColorValue;
import colorspaces.ColorSpaces;
import kotlin.random.Random;
import ui.AboutDialogListener;
import ui.MainFragment;
import ui.ColorUpdateListener;
import ui.SettingsStore;

import model.WallpaperSettings;
import model.GradeModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * This activity manages the MainFragment view.
 */
public final class MainActivity extends AppCompatActivity implements MainFragment.OnButtonClickListener {
    public static final int INITIAL_INDEX = 0;

    /**
     * Null until onCreate runs, so buildPreset and onButtonClick must not be reached before it.
     */
    public QuatroGradeView quatroAnim;

    // Returns the source color with its hue shifted by a random amount.
    public final int mutateColor(int source) {
        final ColorValue color = new ColorValue();

        ColorSpaces.converterFor(color.colorSpace).setArgb(color, source);

        // Kotlin's nextInt(from, until) excludes the upper bound, so the offset lies in -36..35.
        color.setHue(color.getHue() + Random.Default.nextInt(-36, 36));

        return ColorInts.toArgb(color);
    }
    public final int randomColor(boolean forced) { return ColorInts.toArgb(ColorValue.generator.random(forced)); }

    /**
     * Each leg starts at the stop's current colour. With a source, the target is a hue shift of
     * the source's colour at that moment, so a middle stop keeps tracking its neighbour. Without
     * one, the target is fully random.
     */
    public final void configureAnimator(final GradeModel source, ValueAnimator animator, GradeModel gradeModel) {
        if (source != null) animator.setIntValues(gradeModel.color, mutateColor(source.color));
        else animator.setIntValues(gradeModel.color, randomColor(true));

        // 4000 plus 0..999 gives 4000..4999 ms, so the six loops drift out of step with each
        // other.
        animator.setDuration(Random.Default.nextInt(1000) + 4000);
    }

    /**
     * ArgbEvaluator blends each channel separately; without it the animator would blend the packed
     * ints and produce wrong colours. One instance is shared by all six animators.
     */
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Each call adds a listener that starts a new leg whenever one ends, so call it once per
     * animator. The loop never stops on its own.
     * onDestroy stops it.
     */
    public final void startAnimation(final ValueAnimator animator, final GradeModel gradeModel, final GradeModel source) {
        configureAnimator(source, animator, gradeModel);
        animator.setInterpolator(new LinearInterpolator());
        animator.setEvaluator(argbEvaluator);
        // The listener retargets the captured outer animator, which is the same object as
        // endedAnimator, so each end of a leg begins the next one.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) { }
            @Override
            public void onAnimationEnd(Animator endedAnimator) {
                // Restart towards a new target color once finished
                configureAnimator(source, animator, gradeModel);
                animator.start();
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The per-frame colour goes to the listener built on this stop.
        animator.addUpdateListener(new ColorUpdateListener(gradeModel));

        animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come after setContentView, otherwise no view with this id exists yet.
        quatroAnim = findViewById(R.id.animated_quatrograde);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        MainFragment mainFragment = new MainFragment();
        // Set before commit so that buttons in the fragment reach onButtonClick.
        mainFragment.listener = this;
        // Operation 1 adds the fragment to the container
        transaction.add(R.id.main_fragment_container, mainFragment, null);
        transaction.commit();

        // The top middle stop follows stop 0 and the bottom middle stop follows stop 2, matching
        // the sources passed at the top-1 and bottom-1 startAnimation calls.
        topGradeList.get(1).color = mutateColor(topGradeList.get(0).color);
        bottomGradeList.get(1).color = mutateColor(bottomGradeList.get(2).color);

        // Has to precede the startAnimation calls, which fetch the stops back from the view.
        quatroAnim.setGrades(topGradeList, bottomGradeList);
        startAnimation(topAnimator0, quatroAnim.getTopGrades().get(0), null);
        startAnimation(topAnimator1, quatroAnim.getTopGrades().get(1), quatroAnim.getTopGrades().get(0));
        startAnimation(topAnimator2, quatroAnim.getTopGrades().get(2), null);
        startAnimation(bottomAnimator0, quatroAnim.getBottomGrades().get(0), null);
        startAnimation(bottomAnimator1, quatroAnim.getBottomGrades().get(1), quatroAnim.getBottomGrades().get(2));
        startAnimation(bottomAnimator2, quatroAnim.getBottomGrades().get(2), null);
        // Only the bottom middle animator gets this second update listener, built on the activity,
        // so it runs on every frame of that animator only.
        bottomAnimator1.addUpdateListener(new ColorUpdateListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners go first, or the cancelled legs would start new ones.
        for (ValueAnimator animator : Arrays.asList(topAnimator0, topAnimator1, topAnimator2, bottomAnimator0, bottomAnimator1, bottomAnimator2)) {
            // This removes only AnimatorListeners; the update listeners stay attached, but the
            // cancelled animator stops producing frames.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Field initialisers run at construction, before onCreate, so these random colours exist
     * before the view does. The stop at 0.33 is overwritten in onCreate.
     */
    public final List<GradeModel> topGradeList = new ArrayList<>(
            Arrays.asList(
                    new GradeModel(randomColor(true), 0),
                    new GradeModel(randomColor(true), 0.33f),
                    new GradeModel(randomColor(true), 1)
            )
    );

    /**
     * Mirrors the top row, with the middle stop at 0.66 instead of 0.33.
     */
    public final List<GradeModel> bottomGradeList = new ArrayList<>(
            Arrays.asList(
                    new GradeModel(randomColor(true), 0),
                    new GradeModel(randomColor(true), 0.66f),
                    new GradeModel(randomColor(true), 1)
            )
    );

    /**
     * Created without values; startAnimation sets their range, duration and evaluator.
     */
    public final ValueAnimator topAnimator0 = new ValueAnimator();
    public final ValueAnimator topAnimator1 = new ValueAnimator();
    public final ValueAnimator topAnimator2 = new ValueAnimator();
    public final ValueAnimator bottomAnimator0 = new ValueAnimator();
    public final ValueAnimator bottomAnimator1 = new ValueAnimator();
    public final ValueAnimator bottomAnimator2 = new ValueAnimator();

    /**
     * Reads the name, orientation and grade lists from the view as they are at call time. Because
     * the colours keep moving, callers convert the result straight away.
     */
    public final WallpaperSettings buildPreset() {
        WallpaperSettings preset = new WallpaperSettings();
        preset.name = getString(R.string.app_name);
        preset.orientation = quatroAnim.getOrientation();
        preset.topGrades = quatroAnim.getTopGrades();
        preset.bottomGrades = quatroAnim.getBottomGrades();

        return preset;
    }

    @Override
    public void onButtonClick(int id) {
        switch (id) {
            case R.id.insta_wall:
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                // Draw the gradient view into a bitmap
                if (!quatroAnim.isLaidOut()) {
                    throw new IllegalStateException("View needs to be laid out before calling drawToBitmap()");
                }
                Bitmap bmp = Bitmap.createBitmap(quatroAnim.getWidth(), quatroAnim.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // Shifts the canvas by the negative scroll offsets so that the visible area lands
                // at the bitmap's origin.
                canvas.translate(-quatroAnim.getScrollX(), -quatroAnim.getScrollY());
                quatroAnim.draw(canvas);
                try {
                    wallpaperManager.setBitmap(bmp);
                } catch (IOException e) {
                    // A failure to set the wallpaper escapes as an undeclared exception and is not
                    // handled here.
                    throw sneakyThrow(e);
                }

                // The wallpaper's JSON is taken now: the colours move on while the cover fades.
                final String json;
                try {
                    json = buildPreset().toPreset().json;
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }

                FrameLayout view = findViewById(R.id.cover);
                // Resets the cover to opaque first, so that repeated taps always replay the full
                // 600 ms fade.
                view.setAlpha(1f);
                view.animate()
                        .alpha(0f)
                        .setDuration(600)
                        .setInterpolator(new OvershootInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) { }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The shared store is created lazily, with this activity as its
                                // context, only if no other code has created it yet.
                                if (SettingsStore.instance == null) {
                                    SettingsStore.instance = new SettingsStore(MainActivity.this);
                                }
                                // The recent entry is saved only once the fade ends, not at the
                                // moment the wallpaper is set.
                                SettingsStore.instance.saveRecent(json);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                 break;
            case R.id.start_editor:
                Intent startEditor = new Intent(MainActivity.this, EditorActivity.class);

                Bundle bundle = new Bundle();
                WallpaperSettings settings = buildPreset();
                Parcelable pSettings;
                try {
                    pSettings = settings.toPreset();
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                // The preset travels as a Parcelable under "JSP", together with a true flag under
                // "KMA".
                bundle.putParcelable("JSP", pSettings);
                bundle.putBoolean("KMA", true);

                startEditor.putExtras(bundle);

                startActivity(startEditor);
                break;
            case R.id.start_library:
                Intent startLibrary = new Intent(MainActivity.this, LibraryActivity.class);
                startActivity(startLibrary);
                break;
            case R.id.start_about:
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog);
                // The dialog inflates dialog_about from the layout id.
                builder.setView(R.layout.dialog_about);
                builder.setTitle(R.string.app_name);
                builder.setCancelable(true);
                // With a null listener, the positive button only dismisses the dialog.
                builder.setPositiveButton(R.string.cool, null);
                // Because the dialog is cancelable, AboutDialogListener runs whether the dialog
                // closes through the button or through a cancel.
                builder.setOnDismissListener(new AboutDialogListener(this)); builder.create().show();
                break;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased at runtime, so this cast checks nothing and the original checked
        // exception is thrown unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(e), so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
