package grades;

import colorint.ColorInts;
import colors.ColorValue;

import model.GradeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fresh random lists for a new wallpaper: each list has the two end stops plus the given number of
 * evenly spaced middle stops, all in vivid random colours.
 */
public class GradeGenerator {
    public final int middleStops;

    public GradeGenerator(int middleStops) {
        this.middleStops = middleStops;
    }

    public List<GradeModel> getTopGrades() {
        return generate();
    }

    public List<GradeModel> getBottomGrades() {
        return generate();
    }

    public List<GradeModel> generate() {
        List<GradeModel> grades = new ArrayList<>();
        int count = middleStops + 2;
        for (int i = 0; i < count; i++) {
            grades.add(new GradeModel(ColorInts.toArgb(ColorValue.generator.random(true)), i / (float) (count - 1)));
        }
        return grades;
    }
}
