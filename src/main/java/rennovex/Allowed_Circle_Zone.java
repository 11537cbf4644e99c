/*
 * Check sets Case when Radius is at most half the distance from CENTER to the point. Case is never
 * reset, so Result stays true after any Check that sets it. Example: centre (0,0) and point (6,8)
 * give 5, so a radius of 5 sets Case.
 */
package rennovex;

public class Allowed_Circle_Zone
   {
    private double []CENTER;
    private double Radius;
    private boolean Case=false;
    public Allowed_Circle_Zone(double []Cent,double R)
        {
        CENTER=Cent;
        Radius=R;
        }
    public void Check(double [] XY)
        {
        double Parent_R=(Math.sqrt(Math.pow(XY[0]-CENTER[0], 2)+Math.pow(XY[1]-CENTER[1], 2)))/2;
        if(Radius<=Parent_R)Case=true;
        }
    public boolean Result()
        {
        return Case;
        }
}
