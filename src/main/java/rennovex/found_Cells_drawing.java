/*
 * Declares an empty class with no fields or methods.
 */
package rennovex;

public class found_Cells_drawing {
}
