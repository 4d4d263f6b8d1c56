// Stand-in for the colour picker library, which no registry here serves: only its wheel types.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
