/*
 * Returns an upside-down copy of an image when the reported macOS major version is 14 and the
 * "MireMex.ForbidImageFlip" preference is off. Otherwise it returns the same image. The source
 * image is left as it is.
 */
package com.miremex.internal.util;

import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.preferences.MireMexPreferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

public class ImageFlipper {
    public static Image flipImageIfNeeded(Display display, Image image) {
        if (SharedUtils.getMacosxMajorVersion() == 14 &&
                !MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ForbidImageFlip")) {
            return flipImage(display, image);
        }

        return image;
    }

    private static Image flipImage(Display display, Image image) {
        Rectangle sourceBounds = image.getBounds();
        // When flipping happens, the caller receives this new image and owns it.
        Image flipped = new Image(display, sourceBounds.width, sourceBounds.height);
        GC gc = new GC(flipped);

        gc.setAdvanced(true);
        gc.setAntialias(SWT.ON);
        gc.setInterpolation(SWT.HIGH);

        Transform tr = new Transform(display);
        // The matrix negates y, and the translation is applied before the matrix, so y maps to
        // height - y: row 0 lands at the bottom and the last row at the top.
        tr.setElements( 1, 0, 0, -1, 0, 0 );
        tr.translate(0, -sourceBounds.height);

        gc.setTransform(tr);
        gc.drawImage(image,
                0, 0, sourceBounds.width, sourceBounds.height,
                0, 0, sourceBounds.width, sourceBounds.height);

        // Only the drawing tools are released here, while the flipped image stays live.
        gc.dispose();
        tr.dispose();

        return flipped;
    }
}
