package com.gigamole.quatrograde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import model.GradeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws two lists of grade stops as two linear gradients blended across the view: the top list
 * fades into the bottom one when vertical; when horizontal the lists are left and right and the
 * left one fades into the right one. The lists are held, not copied, so a change to a stop shows
 * at the next draw.
 */
public class QuatroGradeView extends View {
    public List<GradeModel> topGrades = new ArrayList<>(Arrays.asList(
            new GradeModel(Color.parseColor("#3F51B5"), 0), new GradeModel(Color.parseColor("#E91E63"), 1)));
    public List<GradeModel> bottomGrades = new ArrayList<>(Arrays.asList(
            new GradeModel(Color.parseColor("#FFC107"), 0), new GradeModel(Color.parseColor("#009688"), 1)));
    public Orientation orientation = Orientation.VERTICAL;

    public final Paint topPaint = new Paint();
    public final Paint bottomPaint = new Paint();

    public QuatroGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrades(List<GradeModel> topGrades, List<GradeModel> bottomGrades) {
        this.topGrades = topGrades;
        this.bottomGrades = bottomGrades;
        invalidate();
    }

    public List<GradeModel> getTopGrades() {
        return topGrades;
    }

    public List<GradeModel> getBottomGrades() {
        return bottomGrades;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        boolean horizontal = orientation.isHorizontal();
        // Each list runs along its own edge; the blend runs across to the other edge.
        float listX = horizontal ? 0 : width;
        float listY = horizontal ? height : 0;
        topPaint.setShader(gradient(topGrades, listX, listY));
        Shader fade = new LinearGradient(0, 0, horizontal ? width : 0, horizontal ? 0 : height,
                Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
        bottomPaint.setShader(new ComposeShader(gradient(bottomGrades, listX, listY), fade, PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, topPaint);
        canvas.drawRect(0, 0, width, height, bottomPaint);
    }

    // Stops are drawn in position order, whatever order the list holds them in.
    public static Shader gradient(List<GradeModel> grades, float x, float y) {
        List<GradeModel> sorted = new ArrayList<>(grades);
        Collections.sort(sorted, new Comparator<GradeModel>() {
            @Override
            public int compare(GradeModel a, GradeModel b) {
                return Float.compare(a.position, b.position);
            }
        });
        int[] colors = new int[sorted.size()];
        float[] positions = new float[sorted.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = sorted.get(i).color;
            positions[i] = sorted.get(i).position;
        }
        return new LinearGradient(0, 0, x, y, colors, positions, Shader.TileMode.CLAMP);
    }
}
