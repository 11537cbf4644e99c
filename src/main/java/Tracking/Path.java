/*
 * Package-private holder for a parent TrackedObject, with an empty Visualisation method.
 */
package Tracking;

class Path {
private TrackedObject Parent;

    public void Visualisation(){
    }
}
