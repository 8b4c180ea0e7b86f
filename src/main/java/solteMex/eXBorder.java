package solteMex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.border.AbstractBorder;

public class eXBorder extends AbstractBorder {

	  protected int thickness = 1;
	  protected Color lineColor = Color.GRAY;

	  public eXBorder(Color lineColor) {
	    this.lineColor = lineColor;
	  }

	  public eXBorder(Color lineColor, int thickness) {
	    this.lineColor = lineColor;
	    this.thickness = thickness;
	  }	 
	  
	  
	  public Color getLineColor() {
	    return lineColor;
	  }
	  
	  public int getThickness() {
		    return thickness;
	  }
	  
	 

	  @Override
	  public void paintBorder(Component comp, Graphics g, int x, int y,
	      int width, int height) {
	    Graphics2D g2d = (Graphics2D) g;
	    Color oldColor = g2d.getColor();
	    g2d.setColor(lineColor);
	    g2d.setStroke(new BasicStroke(thickness));
	    int offs = thickness / 2;
	    int size = thickness;
	    g2d.drawRect(x + offs, y + offs, width - size, height - size);
	    
	    // red cross over the whole area
	    g2d.setColor(Color.red);
	    g2d.drawLine(thickness, thickness, width-thickness, height-thickness);
	    g2d.drawLine(width-thickness, thickness, thickness, height-thickness);
	    
	    
	    
	    g2d.setColor(oldColor);
	  }


	
	
	
	
}
