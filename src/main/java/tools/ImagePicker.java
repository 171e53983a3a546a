package tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;

import com.oh1.quatropaper.Editor.EditorActivity;

import model.GradeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a picture into the two grade lists: stops sampled evenly along its top and bottom edges.
 */
public class ImagePicker {
    public static final int SAMPLES = 3;
    public static ImagePicker instance;

    /**
     * Must be an EditorActivity; its lists are replaced.
     */
    public Host host;
    public final ContentResolver contentResolver;

    public interface Host {
    }

    public ImagePicker(Activity activity) {
        contentResolver = activity.getApplicationContext().getContentResolver();
    }

    public void onBitmapPicked(Bitmap bitmap) {
        EditorActivity activity = (EditorActivity) host;
        activity.replaceGrades(sampleRow(bitmap, 0), sampleRow(bitmap, bitmap.getHeight() - 1), activity.presetName);
    }

    public static List<GradeModel> sampleRow(Bitmap bitmap, int y) {
        List<GradeModel> grades = new ArrayList<>();
        for (int i = 0; i < SAMPLES; i++) {
            float position = i / (float) (SAMPLES - 1);
            grades.add(new GradeModel(bitmap.getPixel((int) (position * (bitmap.getWidth() - 1)), y), position));
        }
        return grades;
    }
}
