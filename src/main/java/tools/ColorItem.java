/*
 * Carries one stop's colour, offset and list index through a Parcel. The constructor copies the
 * stop's two primitive values, so later edits to the GradeModel do not reach the item.
 */
package tools;

import android.os.Parcel;
import android.os.Parcelable;

import model.GradeModel;

/**
 * One stop handed to the colour picker: its colour, its position (offset) and its index in the
 * shown list.
 */
public class ColorItem implements Parcelable {
    public int color;
    public float offset;
    /**
     * The index records where the stop sat in the shown list, so the picker's result can be
     * applied to that row.
     */
    public int index;

    public ColorItem(GradeModel grade, int index) {
        this.color = grade.color;
        this.offset = grade.position;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeFloat(offset);
        dest.writeInt(index);
    }

    public static final Creator<ColorItem> CREATOR = new Creator<ColorItem>() {
        @Override
        public ColorItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads run int, float, int, the same
            // order writeToParcel writes them.
            return new ColorItem(new GradeModel(source.readInt(), source.readFloat()), source.readInt());
        }

        @Override
        public ColorItem[] newArray(int size) {
            return new ColorItem[size];
        }
    };
}
