package ui;

import android.animation.ValueAnimator;

import com.oh1.quatropaper.MainActivity;

import model.GradeModel;

/**
 * Built on a grade, it writes each animated colour into that grade; built on MainActivity, it
 * redraws the animated view.
 */
public class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GradeModel grade;
    public final MainActivity activity;

    public ColorUpdateListener(GradeModel grade) {
        this.grade = grade;
        this.activity = null;
    }

    public ColorUpdateListener(MainActivity activity) {
        this.grade = null;
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (grade != null) {
            grade.color = (int) animation.getAnimatedValue();
        } else {
            activity.quatroAnim.invalidate();
        }
    }
}
