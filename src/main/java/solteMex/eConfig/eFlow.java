package solteMex.eConfig;

/**
 * A flow of config pages (the wizard or the advanced settings).
 */
public interface eFlow {

    /**
     * Writes every page of the flow to the config database.
     * @param sb receives the error messages.
     * @return true on success, false on error.
     */
    boolean configs_commit(StringBuilder sb);

    /**
     * Loads every page of the flow from the config database.
     */
    void configs_acquire();

    /**
     * Goes to the first page of the flow.
     * @return the first page.
     */
    eConfig start();

    /**
     * @return the page being shown.
     */
    eConfig curr();

    /**
     * Goes to the next page.
     * @param validate true to validate the current page.
     */
    void next(boolean validate);

    /**
     * Goes back to the previous page.
     */
    void prev();

    /**
     * @param validate true to validate the current page.
     * @return true if there is a next page.
     */
    boolean has_next(boolean validate);

    /**
     * @return true if there is a previous page.
     */
    boolean has_prev();
}
