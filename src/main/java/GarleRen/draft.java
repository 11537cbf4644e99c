/*
 * Declares an empty class with no fields or methods.
 */
package GarleRen;

public class draft 
{
}
