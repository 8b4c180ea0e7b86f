/*
 * Keeps a JScrollPane's vertical bar pinned to the bottom while content grows, unless the user
 * scrolls up. The shared autoscroll flag is cleared by wheeling up or by a left press on the bar.
 * It is set again when wheeling down or releasing the left button leaves the view within
 * scrollmult units of the bottom. An adjustment listener moves the bar to its maximum whenever the
 * flag is set. Each call to setAutoScrollTextArea adds a new set of listeners.
 */
package solteMex;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class eScrollPane
{
    /**
     * Starts true, so output is followed until the user first scrolls up.
     */
    private boolean autoscroll = true;
    /**
     * Serves as the multiplier for wheel units and as the tolerance for being at the bottom.
     */
    private final int scrollmult = 4;
    private final JScrollPane s;
    
    public eScrollPane(JScrollPane s)
    {
        this.s = s;
    }
    
    public
    void setAutoScrollTextArea(JTextArea t)
    {
        s.getVerticalScrollBar().addMouseWheelListener(new MouseWheelListener()
        {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e)
            {
                JScrollBar vscroll = s.getVerticalScrollBar();
                
                // Example: 3 wheel units move the value by 12. With maximum 1000 and visible
                // amount 200, a value of 790 leaves a gap of 10, which turns autoscroll off; a
                // value of 796 leaves a gap of 4, which turns it on.
                vscroll.setValue(vscroll.getValue() + e.getUnitsToScroll()*scrollmult);
                if(e.getUnitsToScroll() < 0)
                    autoscroll = false;
                else
                    autoscroll = (vscroll.getMaximum() - (vscroll.getValue() + vscroll.getVisibleAmount())) <= scrollmult;
            }
        });
        
        // Gives wheeling over the text area the same behavior as wheeling over the bar.
        t.addMouseWheelListener(new MouseWheelListener()
        {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e)
            {
                JScrollBar vscroll = s.getVerticalScrollBar();
                
                vscroll.setValue(vscroll.getValue() + e.getUnitsToScroll()*scrollmult);
                if(e.getUnitsToScroll() < 0)
                    autoscroll = false;
                else
                    autoscroll = (vscroll.getMaximum() - (vscroll.getValue() + vscroll.getVisibleAmount())) <= scrollmult;
            }
        });
        
        s.getVerticalScrollBar().addMouseListener(new MouseListener()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // not needed
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // Clearing the flag on press stops the adjustment listener from yanking the thumb
                // back while the user drags it.
                if(e.getButton() == MouseEvent.BUTTON1)
                    autoscroll = false;
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                JScrollBar vscroll = s.getVerticalScrollBar();
                
                // Autoscroll resumes only if the drag ended within scrollmult of the bottom.
                if(e.getButton() == MouseEvent.BUTTON1)
                    autoscroll = (vscroll.getMaximum() - (vscroll.getValue() + vscroll.getVisibleAmount())) <= scrollmult;
                    
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                // not needed
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                // not needed
            }
        });

        s.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                JScrollBar vscroll = s.getVerticalScrollBar();
                
                // The model clamps the value to the maximum minus the visible amount, so this
                // lands on the last page when the content grows and the maximum rises.
                if(autoscroll)
                    vscroll.setValue(vscroll.getMaximum());
            }
        });
    }
}
