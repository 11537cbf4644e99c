/*
 * Holds a volume, an id and a name. toString joins the name and the id with an underscore, e.g.
 * "a_3".
 */
package rennovex;

public class CellTest
{
    double volume;
    int id;
    String name;
    public CellTest(double v,int i,String n)
    {
    volume=v;
    id=i;
    name=n;
    }
    public String  toString()
    {
   
    return name+"_"+id;
    }
}
