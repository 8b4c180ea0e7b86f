package solteMex;

/**
 * epaint takes no Graphics, and its name keeps it apart from AWT paint methods.
 */
public interface ePaint {
	public void epaint(); // epaint not equal to paint
}
