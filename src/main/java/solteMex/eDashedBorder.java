/*
 * A Swing border that strokes either a component's edge or a single horizontal line through its
 * middle, in one colour with an optional dash pattern. Every constructor first resets all fields
 * to defaults (a zero dash pattern, thickness 1, grey, rectangle mode) and then overwrites the
 * ones it was given. paintBorder builds a fresh BasicStroke from the fields on each paint, treats
 * an all-zero pattern as a solid line, and puts back the caller's colour afterwards.
 */
package solteMex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.ConstructorProperties;

import javax.swing.border.AbstractBorder;

public class eDashedBorder extends AbstractBorder
{
    /**
     * Alternating on and off dash lengths, handed straight to BasicStroke as its dash array. The
     * three-argument constructor stores the caller's array reference itself, and getLengthOnOff
     * returns that same reference.
     */
    protected float[] onoffLength;
    protected int thickness;
    protected Color lineColor;
    protected boolean hline;
    
    
    public eDashedBorder(Color lineColor)
    {
        this.onoffLength = new float[] {0f, 0f};
        this.thickness = 1;
        this.lineColor = Color.GRAY;
        this.hline = false;
        this.lineColor = lineColor;
    }
    
    public eDashedBorder(Color lineColor, int thickness)
    {
        this.onoffLength = new float[] {0f, 0f};
        this.thickness = 1;
        this.lineColor = Color.GRAY;
        this.hline = false;
        this.lineColor = lineColor;
        this.thickness = thickness;
    }
    
    @ConstructorProperties({"lineColor", "thickness", "onoffLength"})
    public eDashedBorder(Color lineColor, int thickness, float[] onoffLength)
    {
        this.onoffLength = new float[] {0f, 0f};
        this.thickness = 1;
        this.lineColor = Color.GRAY;
        this.hline = false;
        this.lineColor = lineColor;
        this.thickness = thickness;
        this.onoffLength = onoffLength;
    }
    
    public eDashedBorder(Color lineColor, int thickness, float on, float off)
    {
        this.onoffLength = new float[] {0f, 0f};
        this.thickness = 1;
        this.lineColor = Color.GRAY;
        this.hline = false;
        this.lineColor = lineColor;
        this.thickness = thickness;
        onoffLength[0] = on;
        onoffLength[1] = off;
    }
    
    public eDashedBorder(Color lineColor, int thickness, float on, float off, boolean hline)
    {
        this.onoffLength = new float[] {0f, 0f};
        this.thickness = 1;
        this.lineColor = Color.GRAY;
        this.hline = false;
        this.lineColor = lineColor;
        this.thickness = thickness;
        onoffLength[0] = on;
        onoffLength[1] = off;
        this.hline = hline;
    }
    
    public float getLengthOn()
    {
        return onoffLength[0];
    }
    
    public float getLengthOff()
    {
        return onoffLength[1];
    }
    
    public float[] getLengthOnOff()
    {
        return onoffLength;
    }
    
    public Color getLineColor()
    {
        return lineColor;
    }
    
    public int getThickness()
    {
        return thickness;
    }
    
    /**
     * True only for a non-empty array containing nothing but zeros. BasicStroke rejects an
     * all-zero dash array, so paintBorder swaps such a pattern for null, which gives a solid
     * stroke.
     */
    private static boolean isAllZero(float[] dash)
    {
        if(dash == null || dash.length == 0)
        {
            return false;
        }
        for(float d : dash)
        {
            if(d != 0f)
            {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2d = (Graphics2D) g;
        Color oldColor = g2d.getColor();
        g2d.setColor(lineColor);
        g2d.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, isAllZero(onoffLength) ? null : onoffLength, 0));
        // The stroke is centred on the path, so insetting by half the thickness and shrinking by
        // the whole thickness keeps it inside the border area. For example, thickness 4 on a
        // 100x50 area draws a rectangle at (x+2, y+2) sized 96x46.
        int offs = thickness / 2;
        int size = thickness;
        if(!hline)
        {
            g2d.drawRect(x + offs, y + offs, width - size, height - size);
        }
        else
        {
            // Spans the full width at the vertical middle, shifted by half the thickness. For
            // example, height 20 and thickness 2 put the line at y+11.
            g2d.drawLine(x, y + (height / 2) + offs, x + width, y + (height / 2) + offs);
        }
        g2d.setColor(oldColor);
    }
}
