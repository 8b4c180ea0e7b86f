/*
 * Adds a second status and percent pair, drawn as another bar 24 pixels below the first after the
 * base panel has painted.
 */
package solteMex;

import java.awt.Graphics;

public class eProgress2 extends eProgress
{
    String status2 = "";
    double percent2 = 0;
    
    public
    void setStatus2(String status)
    {
        this.status2 = status;
    }
    
    public
    void setPercent2(double percent)
    {
        this.percent2 = percent;
    }
    
    @Override
    public
    void paint(Graphics g)
    {
        super.paint(g);
        paint_progress(g, status2, percent2, 30, 34, 340, 20);
    }
}
