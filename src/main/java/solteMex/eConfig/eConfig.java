package solteMex.eConfig;

import javax.swing.JPanel;

/**
 * Base class for config pages.
 */
public abstract class eConfig extends JPanel {
    
    /**
     * Holds a reference to a the parent Flow.
     */
    eFlow flow;
    
    /**
     * Holds the name of this config page.
     */
    String name;
    
    /**
     * Name of the device fo this config page.
     */
    String device;
    
    /**
     * Used to set the parent flow of this config page.
     * @param flow set to a valid flow to be used by this config page, or null for none.
     */
    public void set_flow(eFlow flow) {
        // Null is allowed and means the page has no parent flow.
        this.flow = flow;
    }
    
    /**
     * Sets a page name for this config page.
     * @param name the name for the page.
     */
    public void set_name(String name) {
        
        //set the name
        this.setName(name);
        // Keeps the Swing component name and the page's own name field equal; the subclass
        // constructors set both the same way.
        this.name = name;
    }
    
    /**
     * Sets the device name for this config page.
     * @param device device name.
     */
    public void set_device(String device) {
        this.device = device;
    }
    
    /**
     * Initialization hook; does nothing by default.
     */
    public void init() {
    }
    
    /**
     * Loads the settings for this config page from the config database.
     */
    public abstract void config_acquire();
    
    /**
     * Writes the settings of this config page to the config database.
     * @param errorBuffer Used to hold any error messages as a result of doing config_commit
     * @return true of success, false on error.
     */
    public abstract boolean config_commit(StringBuilder errorBuffer);
    
    /**
     * Gives the name of the next config page to show.
     * 
     * @return the name of the next config page, or null (the default) for none.
     */
    public String next() {
        // Subclasses override this to name a following page; null means there is none.
        return null;
    }
}
