/*
 * A status line contribution that shows a text label preceded by a separator. The item starts
 * hidden and becomes visible on its first setText. fill caches the font metrics, creates the
 * separator and label if they are missing or disposed, and then applies the stored text and any
 * foreground color. Text and color set before fill therefore still appear once the widgets exist.
 */
package com.miremex.ui;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class StatusLineContributionItem extends ContributionItem {

    /**
     * Default width in characters for label.
     */
    public static final int DEFAULT_CHAR_WIDTH = 40;

    /**
     * Text in label.
     */
    private String text = "";

    /**
     * Current parent. If the parent is not set then {@link #getDisplayLocation()} returns null.
     */
    private Composite parent = null;

    /**
     * Label for the status line.
     */
    protected CLabel label;

    /**
     * Separator before label.
     */
    private Label separator;

    /**
     * Applied only in fill, so setting it later does not recolor a label that already exists.
     */
    private Color foregroundColor = null;

    /**
     * Computed width (in pixels) of the label.
     */
    private int labelWidth = -1;

    /**
     * Computed height (in pixels) of the label.
     */
    private int labelHeight = -1;

    /**
     * Width in characters for this label.
     */
    private int charWidth;

    public CLabel getLabel() {
        return label;
    }

    public StatusLineContributionItem(String id) {
        this(id, DEFAULT_CHAR_WIDTH);
    }

    /**
     * The label's width hint is charWidth times the font's average character width; for example,
     * 40 characters at 7 pixels each give 280 pixels.
     */
    public StatusLineContributionItem(String id, int charWidth) {
        super(id);
        this.charWidth = charWidth;
        setVisible(false);
    }

    @Override
    public void fill(Composite parent) {
        this.parent = parent;
        initFontMetrics();
        createLabels(parent);
        label.setText(text);
        if (foregroundColor != null) {
            label.setForeground(foregroundColor);
        }
    }

    private void initFontMetrics() {
        // Measured only once, on the first fill; later fills reuse the cached sizes even if the
        // parent's font has changed. The GC is disposed because it holds a native graphics
        // resource.
        if (labelWidth < 0 || labelHeight < 0) {
            GC gc = new GC(parent);
            gc.setFont(parent.getFont());
            FontMetrics fontMetrics = gc.getFontMetrics();
            labelWidth = charWidth * fontMetrics.getAverageCharWidth();
            labelHeight = fontMetrics.getHeight();
            gc.dispose();
        }
    }

    /**
     * Each widget is recreated only when it is missing or disposed, so a later fill rebuilds
     * disposed widgets but reuses a live label.
     */
    private void createLabels(Composite parent) {
        if (separator == null || separator.isDisposed()) {
            separator = new Label(parent, SWT.SEPARATOR);
            new StatusLineLayoutData().heightHint = labelHeight;

            StatusLineLayoutData labelLayData = new StatusLineLayoutData();
            labelLayData.heightHint = labelHeight;

            separator.setLayoutData(labelLayData);
        }
        if (label == null || label.isDisposed()) {
            label = new CLabel(this.parent, SWT.SHADOW_NONE);

            StatusLineLayoutData layData = new StatusLineLayoutData();
            layData.widthHint = labelWidth;
            label.setLayoutData(layData);
        }
    }

    /**
     * @return the top left corner of the current label in the display coordinate system (in pixels).
     *         Return null if the label is not created or the parent is not set.
     */
    public Point getDisplayLocation() {
        if (label != null && parent != null) {
            return parent.toDisplay(label.getLocation());
        } else {
            return null;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Rejects null with IllegalArgumentException. The text is stored even before any label exists,
     * so fill can show it later. The item is then made visible, and the owning manager, if there
     * is one, is asked to update with force set.
     */
    public void setText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Text must be not null");
        }
        this.text = text;
        if (label != null && !label.isDisposed()) {
            label.setText(text);
            label.update();
        }
        setVisible(true);

        IContributionManager contributionManager = getParent();
        if (contributionManager != null) {
            contributionManager.update(true);
        }
    }

    public void setImage(Image image) {

    }

    public void setForegroundColor(Color color) {
        this.foregroundColor = color;
    }

    @Override
    public void dispose() {
        System.out.println("StatusLineContributionItem.dispose()");
        super.dispose();
        // Exceptions thrown while disposing the widgets are caught and ignored, so once the
        // superclass call has returned, disposal errors do not propagate to the caller.
        try {
            if (label != null && !label.isDisposed()) {
                label.dispose();
            }
            if (separator != null && !separator.isDisposed()) {
                separator.dispose();
            }
        } catch (Throwable t) {

        }
    }

}
