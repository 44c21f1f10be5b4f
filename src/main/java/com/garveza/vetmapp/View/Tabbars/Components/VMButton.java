/*
 * Button subclass keeping its own copy of the Context, with constructors for layout inflation
 * (with attributes) and creation in code.
 */
package com.garveza.vetmapp.View.Tabbars.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class VMButton extends Button {

    private Context context;

    public VMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VMButton(Context context) {
        super(context);
        this.context = context;
    }
}
