package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/**
 * Button with the generated game-win background in the ColorTheme colors
 */
public class GameWinButton extends DimBackgroundButton {
    public GameWinButton(Context context, AttributeSet attrs)
    {
        // The generated bitmap replaces any background set through XML attributes.
        super(context, attrs);

        // allows us to generate our own background image for setup

        Bitmap bitmap = ButtonImageGenerator.imageForDefaultGameWin(context);

        //noinspection deprecation
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

        // disable automatic sound effect for buttons
        setSoundEffectsEnabled(false);
    }
}
