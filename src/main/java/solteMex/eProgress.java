/*
 * A self-painted progress panel: a blue box with one progress bar and a centered Cancel JButton
 * that is drawn and hit-tested by hand rather than placed in a container. Every position or size
 * setter calls update_button, so the button always sits centered horizontally, 5 pixels above the
 * panel's bottom edge. The caller stores text with setStatus and a fraction with setPercent, then
 * calls paint with the Graphics whose origin matches bounds. The caller passes mouse events from
 * that same space to buttonClicked. The paint helpers all take coordinates relative to bounds.x
 * and bounds.y.
 */
package solteMex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class eProgress
{
    /**
     * The panel's rectangle in the caller's Graphics coordinate space; every paint offset and the
     * button position are derived from it.
     */
    private final Rectangle bounds = new Rectangle(0, 0, 0, 0);
    private String status = "";
    private double percent = 0;
    /**
     * The button is only painted and hit-tested here, never added to a container, so its location
     * comes only from update_button.
     */
    private final JButton button = new JButton("Cancel");

    public eProgress()
    {
        // The size has to be known before any setter runs, because update_button centers using the
        // button's width and height.
        button.setSize(90, 25);
    }

    public
    void setBounds(int x, int y, int width, int height)
    {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }
    
    public
    void setStatus(String status)
    {
        this.status = status;
    }
    
    public
    void setPercent(double percent)
    {
        this.percent = percent;
    }
   
    public
    Rectangle getBounds()
    {
        return(bounds);
    }
    
    public
    int getX()
    {
        return(bounds.x);
    }
    
    public
    int getY()
    {
        return(bounds.y);
    }
    
    private void update_button()
    {
        // Example: bounds (0,0,400,100) with the 90x25 button gives x = (400-90)/2 = 155 and y =
        // 100-25-5 = 70.
        button.setLocation((bounds.x + (bounds.width - button.getWidth())/2), (bounds.y + bounds.height - button.getHeight() - 5));
    }
    
    public
    void setX(int x)
    {
        bounds.x = x;
        update_button();
    }
    
    public
    void setY(int y)
    {
        bounds.y = y;
        update_button();
    }
    
    public
    int getWidth()
    {
        return(bounds.width);
    }
    
    public
    int getHeight()
    {
        return(bounds.height);
    }
    
    public
    void setWidth(int width)
    {
        bounds.width = width;
        update_button();
    }
    
    public
    void setHeight(int height)
    {
        bounds.height = height;
        update_button();
    }
    
    public
    Point getLocation()
    {
        return(bounds.getLocation());
    }
    
    public
    void setLocation(int x, int y)
    {
        setX(x);
        setY(y);
    }
    
    public
    void setSize(int width, int height)
    {
        setHeight(height);
        setWidth(width);
    }
    public
    boolean buttonClicked(MouseEvent evt)
    {
        // A 1x1 rectangle at the pointer is tested against the button bounds, so the event
        // coordinates must share the origin used for painting.
        Rectangle r1 = new Rectangle(evt.getX(), evt.getY(), 1, 1);
        
        return(button.getBounds().intersects(r1));
    }
    
    /**
     * Draws text in black inside a box given relative to bounds. Without centering, the text is
     * inset by the width of one 'F'. With centering, the character widths are summed and the spare
     * width is halved; for example, width 340 and text 100 wide give an inset of 120. Text wider
     * than the box gives a negative value that is clamped to 0, so it starts at the left edge.
     */
    public
    void paint_text(Graphics g, String text, int x, int y, int width, int height, boolean center)
    {
        Graphics2D g2d = (Graphics2D)g;
        Paint pOld = g2d.getPaint();
        Font f = g2d.getFont();
        int xx = bounds.x + x;
        int yy = bounds.y + y;
        int xoff = g.getFontMetrics(f).charWidth('F');;
        
        if(center)
        {
            xoff = 0;
            for(int i = 0; i < text.length(); i++)
                xoff += g.getFontMetrics(f).charWidth(text.charAt(i));
            
            xoff = (width - xoff)/2;
            
            if(xoff < 0)
                xoff = 0;
        }
        
        g2d.setPaint(Color.black);
        // drawString takes the baseline, so adding the font height moves the text down into the
        // box instead of above it.
        g2d.drawString(text, xx + xoff, yy + g.getFontMetrics(f).getHeight());
    }
            
    public
    void paint_textfield(Graphics g, String text, int x, int y, int width, int height, boolean center)
    {
        Graphics2D g2d = (Graphics2D)g;
        int xx = bounds.x + x;
        int yy = bounds.y + y;
                
        g2d.setPaint(Color.white);
        /* Background */
        g2d.fill(new Rectangle(xx, yy, width, height));
        
        /* border */
        g2d.draw3DRect(xx, yy, width, height, false);
        
        // The background and border are drawn first so the text lands on top of the white fill.
        paint_text(g, text, x, y, width, height, center);   
    }
    
    public
    void paint_progress(Graphics g, String text, double percent, int x, int y, int width, int height)
    {
        Graphics2D g2d = (Graphics2D)g;
        Paint pOld = g2d.getPaint();
        Font f = g2d.getFont();
        int xx = bounds.x + x;
        int yy = bounds.y + y;
        
        g2d.setPaint(Color.white);
        /* Background (clear) */
        g2d.fill(new Rectangle(xx, yy, width, height));
        
        g2d.draw3DRect(xx, yy, width, height, false);
        g2d.setPaint(Color.orange);
        g2d.draw3DRect(xx, yy, (int)(width*percent), height, true);
        g2d.fill(new Rectangle(xx, yy, (int)(width*percent), height));
        
        paint_text(g, text, x, y, width, height, true);
    }
    
    public
    void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        
        g2d.setPaint(Color.blue);
        /* Background (clear) */
        g2d.fill(bounds);
        
        g2d.setPaint(Color.gray);
        /* border */
        g2d.draw3DRect(bounds.x, bounds.y, bounds.width, bounds.height, true);
        
        // The bar spans x 30 to 370 relative to bounds, whatever the panel width is.
        paint_progress(g, status, percent, 30, 10, 340, 20);
        
        // JButton.paint draws at its own origin, so the Graphics is shifted to the button location
        // and then shifted back so later painting is not offset.
        g.translate(button.getX(), button.getY());
        button.paint(g);
        g.translate(-button.getX(), -button.getY());
    }
}
