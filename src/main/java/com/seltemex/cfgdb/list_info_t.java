package com.seltemex.cfgdb;

public class list_info_t 
{
    // list_info_t
	public String name;		// Public Name of List
    public String col;			// Public Name of Col
    public int row_num;			// Public Row # AFTER determined from reference
    public int num_rows;			// Requested Number of Rows
    
    /**
     * Strings start empty, not null, and counts at zero, so toString always prints usable text.
     */
    public list_info_t()
    {
        name = "";
        col = "";
        row_num = 0;
    	num_rows = 0;
    }
    
    public String toString() 
    {
        return String.format( "name = %s, col = %s, row_num = %d, num_rows = %s", name, col, row_num, num_rows );
    }
} // end list_info_t class
