package model;

import com.gigamole.quatrograde.Orientation;

import data.Preset;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One wallpaper: its name, orientation and two grade lists, written to and read from the preset
 * JSON.
 */
public class WallpaperSettings {
    public String name;
    public Orientation orientation = Orientation.VERTICAL;
    public List<GradeModel> topGrades = new ArrayList<>();
    public List<GradeModel> bottomGrades = new ArrayList<>();

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Name", name);
        json.put("Horizontal", orientation.isHorizontal());
        json.put("Top grades", gradesToJson(topGrades));
        json.put("Bottom grades", gradesToJson(bottomGrades));
        return json.toString();
    }

    // A grades object holds the colours and the positions as two arrays of the same length.
    public static JSONObject gradesToJson(List<GradeModel> grades) throws JSONException {
        JSONArray colors = new JSONArray();
        JSONArray positions = new JSONArray();
        for (GradeModel grade : grades) {
            colors.put(grade.color);
            positions.put(grade.position);
        }
        return new JSONObject().put("Colors", colors).put("Positions", positions);
    }

    public List<GradeModel> parseGrades(JSONObject json) throws JSONException {
        JSONArray colors = json.getJSONArray("Colors");
        JSONArray positions = json.getJSONArray("Positions");
        List<GradeModel> grades = new ArrayList<>();
        for (int i = 0; i < colors.length(); i++) {
            grades.add(new GradeModel(colors.getInt(i), (float) positions.getDouble(i)));
        }
        return grades;
    }

    /**
     * Reads the preset's JSON; only "Name" may be missing, and falls back to "c" as the import
     * dialog does.
     */
    public void fromPreset(Preset preset) throws JSONException {
        JSONObject json = new JSONObject(preset.json);
        name = json.has("Name") ? json.getString("Name") : "c";
        orientation = json.getBoolean("Horizontal") ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        topGrades = parseGrades(json.getJSONObject("Top grades"));
        bottomGrades = parseGrades(json.getJSONObject("Bottom grades"));
    }

    public Preset toPreset() throws JSONException {
        return new Preset(toJson());
    }
}
