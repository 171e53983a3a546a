/*
 * Room maps each Preset to one PRESETS_TABLE row. writeToParcel and CREATOR carry the same two
 * values, the id and then the JSON, so a Preset rebuilt from a parcel keeps its row id.
 */
package data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved wallpaper as its JSON: a row of PRESETS_TABLE, and the parcel that travels between
 * screens.
 */
@Entity(tableName = "PRESETS_TABLE")
public class Preset implements Parcelable {
    /**
     * An id of 0 means the preset has never been inserted: the insert statement binds nullif(?,
     * 0), so SQLite assigns a fresh key instead of storing 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "PRESETS_COLUMN")
    public long id;

    @ColumnInfo(name = "JSONstring")
    public String json;

    public Preset(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(json);
    }

    public static final Creator<Preset> CREATOR = new Creator<Preset>() {
        @Override
        public Preset createFromParcel(Parcel source) {
            // The id is read first because writeToParcel writes it first; the constructor takes
            // only the JSON, so the id is set after construction.
            long id = source.readLong();
            Preset preset = new Preset(source.readString());
            preset.id = id;
            return preset;
        }

        @Override
        public Preset[] newArray(int size) {
            return new Preset[size];
        }
    };
}
