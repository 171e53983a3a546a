package model;

/**
 * One grade stop: a colour and its position (0 to 1) along its list.
 */
public class GradeModel {
    public int color;
    public float position;

    public GradeModel(int color, float position) {
        this.color = color;
        this.position = position;
    }
}
