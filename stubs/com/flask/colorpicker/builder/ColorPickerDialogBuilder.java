// Stand-in for the colour picker library, which no registry here serves: a dialog with a palette
// of swatches, density hues in three shades and density greys from black to white. A tap on a
// swatch selects it and reports it; the positive button reports the selection.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor;
    private int density = 10;
    private OnColorSelectedListener onColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    /**
     * This stub ignores the wheel type and always draws a grid of swatches; the library's builder
     * uses the type to choose how its colour wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, selectedColor, new Integer[] {selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        LinearLayout palette = new LinearLayout(context);
        palette.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(context);
        preview.setBackgroundColor(selectedColor);
        palette.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 48);
        float[][] shades = {{1f, 1f}, {1f, 0.55f}, {0.35f, 1f}};
        for (int row = 0; row <= shades.length; row++) {
            LinearLayout swatches = new LinearLayout(context);
            for (int i = 0; i < density; i++) {
                int color = row < shades.length
                        ? Color.HSVToColor(new float[] {360f * i / density, shades[row][0], shades[row][1]})
                        : Color.HSVToColor(new float[] {0f, 0f, density > 1 ? (float) i / (density - 1) : 1f});
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setTag(color);
                swatch.setOnClickListener(v -> {
                    selectedColor = color;
                    preview.setBackgroundColor(color);
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(color);
                    }
                });
                swatches.addView(swatch, new LinearLayout.LayoutParams(0, 48, 1f));
            }
            palette.addView(swatches);
        }
        palette.setPadding(24, 24, 24, 24);
        return builder.setView(palette).create();
    }
}
